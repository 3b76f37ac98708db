/*
 * Fills the five widget fields of an OrderViewHolder by finding each required view by id in the
 * source and casting it to the field's type. The unbind method clears all five fields so the
 * holder stops referring to the views.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class PersonOrderFragment$OrderViewHolder$$ViewBinder<T extends PersonOrderFragment.OrderViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source view, and the quoted text names the
    // field in that error message; castView gets its target type from the field being assigned.
    view = finder.findRequiredView(source, R.id.order_item_title, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.order_item_title, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.order_item_date, "field 'itemDate'");
    target.itemDate = finder.castView(view, R.id.order_item_date, "field 'itemDate'");
    view = finder.findRequiredView(source, R.id.order_item_money, "field 'itemMoney'");
    target.itemMoney = finder.castView(view, R.id.order_item_money, "field 'itemMoney'");
    view = finder.findRequiredView(source, R.id.order_item_state, "field 'itemState'");
    target.itemState = finder.castView(view, R.id.order_item_state, "field 'itemState'");
    view = finder.findRequiredView(source, R.id.order_item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.order_item_layout, "field 'itemLayout'");
  }

  /**
   * Clears exactly the fields that bind set, so a stale holder does not keep its old views.
   */
  @Override public void unbind(T target) {
    target.itemTitle = null;
    target.itemDate = null;
    target.itemMoney = null;
    target.itemState = null;
    target.itemLayout = null;
  }
}
