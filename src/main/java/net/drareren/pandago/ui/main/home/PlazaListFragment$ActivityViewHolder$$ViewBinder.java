/*
 * Fills an activity row holder's eight view fields from its item view. bind looks up each required
 * view by id, casts it and stores it in the target. The join button gets a JoinClickListener and
 * the whole item layout gets a CardClickListener, each built from this binder and the holder.
 * unbind nulls all eight fields again.
 */
package net.drareren.pandago.ui.main.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class PlazaListFragment$ActivityViewHolder$$ViewBinder<T extends PlazaListFragment.ActivityViewHolder> implements ViewBinder<T> {
  /**
   * The two views that also get listeners have descriptions naming both the field and the handler
   * method, so a missing-view error mentions both.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.activity_title, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.activity_money, "field 'moneyText'");
    target.moneyText = finder.castView(view, R.id.activity_money, "field 'moneyText'");
    view = finder.findRequiredView(source, R.id.activity_date, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.activity_date, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.activity_location, "field 'locationText'");
    target.locationText = finder.castView(view, R.id.activity_location, "field 'locationText'");
    view = finder.findRequiredView(source, R.id.activity_people, "field 'peopleText'");
    target.peopleText = finder.castView(view, R.id.activity_people, "field 'peopleText'");
    view = finder.findRequiredView(source, R.id.activity_join_btn, "field 'joinBtn' and method 'onJoinClick'");
    target.joinBtn = finder.castView(view, R.id.activity_join_btn, "field 'joinBtn'");
    view.setOnClickListener(new JoinClickListener(this, target));
    view = finder.findRequiredView(source, R.id.activity_picture, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.activity_picture, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.activity_layout, "field 'itemLayout' and method 'onCardClick'");
    target.itemLayout = finder.castView(view, R.id.activity_layout, "field 'itemLayout'");
    view.setOnClickListener(new CardClickListener(this, target));
  }

  /**
   * Clears the field references only; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.moneyText = null;
    target.dateText = null;
    target.locationText = null;
    target.peopleText = null;
    target.joinBtn = null;
    target.imageView = null;
    target.itemLayout = null;
  }
}
