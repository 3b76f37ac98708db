/*
 * Fills the plaza detail screen's view fields from a layout source and clears them again. bind
 * looks up each required view by id, casts it and stores it in the matching field of the target.
 * The join button also gets a PlazaJoinClickListener built from this binder and the target. unbind
 * sets the same seven fields back to null.
 */
package net.drareren.pandago.ui.main.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class PlazaDetailActivity$$ViewBinder<T extends PlazaDetailActivity> implements ViewBinder<T> {
  /**
   * Each lookup carries a description string naming the field, which ButterKnife puts in its error
   * when a required view is absent from the source.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plaza_gallery_pager, "field 'mGalleryPager'");
    target.mGalleryPager = finder.castView(view, R.id.plaza_gallery_pager, "field 'mGalleryPager'");
    view = finder.findRequiredView(source, R.id.plaza_detail_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.plaza_detail_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.plaza_detail_info, "field 'mInfoText'");
    target.mInfoText = finder.castView(view, R.id.plaza_detail_info, "field 'mInfoText'");
    view = finder.findRequiredView(source, R.id.plaza_detail_money, "field 'mMoneyText'");
    target.mMoneyText = finder.castView(view, R.id.plaza_detail_money, "field 'mMoneyText'");
    view = finder.findRequiredView(source, R.id.plaza_detail_transfer_money, "field 'mTransferPriceText'");
    target.mTransferPriceText = finder.castView(view, R.id.plaza_detail_transfer_money, "field 'mTransferPriceText'");
    // The join button is both assigned to its field and given a click listener. Its description
    // names onJoinClick as well.
    view = finder.findRequiredView(source, R.id.plaza_detail_join_btn, "field 'mJoinBtn' and method 'onJoinClick'");
    target.mJoinBtn = finder.castView(view, R.id.plaza_detail_join_btn, "field 'mJoinBtn'");
    view.setOnClickListener(new PlazaJoinClickListener(this, target));
    view = finder.findRequiredView(source, R.id.plaza_detail_content, "field 'mDetailText'");
    target.mDetailText = finder.castView(view, R.id.plaza_detail_content, "field 'mDetailText'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the button
   * view.
   */
  @Override public void unbind(T target) {
    target.mGalleryPager = null;
    target.mTitleText = null;
    target.mInfoText = null;
    target.mMoneyText = null;
    target.mTransferPriceText = null;
    target.mJoinBtn = null;
    target.mDetailText = null;
  }
}
