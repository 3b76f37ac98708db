/*
 * Looks up each view of an order row by its resource id in the row view and casts it to the type
 * of the matching OrderViewHolder field. It stores each view in that field, and unbind clears the
 * same thirteen fields. The OrderViewHolder constructor triggers this through ButterKnife.bind, so
 * the fields are set before it styles the buttons and attaches listeners. findRequiredView fails
 * when an id is absent from the row layout, so every id listed must exist there.
 */
package net.drareren.pandago.ui.main.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class OrdersFragment$OrderViewHolder$$ViewBinder<T extends OrdersFragment.OrderViewHolder> implements ViewBinder<T> {
  /**
   * source is the view handed to ButterKnife.bind; each lookup is immediately followed by the cast
   * into its field.
   */
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_detail_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.order_detail_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.order_detail_avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.order_detail_avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.order_detail_title, "field 'orderTitleText'");
    target.orderTitleText = finder.castView(view, R.id.order_detail_title, "field 'orderTitleText'");
    view = finder.findRequiredView(source, R.id.order_detail_note, "field 'orderNoteText'");
    target.orderNoteText = finder.castView(view, R.id.order_detail_note, "field 'orderNoteText'");
    // castView's result type is inferred from the field, so the view under this id must be a
    // SpeakerView; otherwise binding fails here with the given field description.
    view = finder.findRequiredView(source, R.id.order_detail_speaker, "field 'speakerView'");
    target.speakerView = finder.castView(view, R.id.order_detail_speaker, "field 'speakerView'");
    view = finder.findRequiredView(source, R.id.order_detail_money, "field 'moneyText'");
    target.moneyText = finder.castView(view, R.id.order_detail_money, "field 'moneyText'");
    view = finder.findRequiredView(source, R.id.order_detail_start, "field 'startLocationText'");
    target.startLocationText = finder.castView(view, R.id.order_detail_start, "field 'startLocationText'");
    view = finder.findRequiredView(source, R.id.order_detail_end, "field 'endLocationText'");
    target.endLocationText = finder.castView(view, R.id.order_detail_end, "field 'endLocationText'");
    view = finder.findRequiredView(source, R.id.order_detail_state, "field 'orderStateText'");
    target.orderStateText = finder.castView(view, R.id.order_detail_state, "field 'orderStateText'");
    // The field named phoneBtn is bound to the contact phone id; OrderViewHolder relabels and
    // restyles it as the take-order button, so its name, id and role differ.
    view = finder.findRequiredView(source, R.id.order_detail_contact_phone, "field 'phoneBtn'");
    target.phoneBtn = finder.castView(view, R.id.order_detail_contact_phone, "field 'phoneBtn'");
    view = finder.findRequiredView(source, R.id.order_detail_contact_msg, "field 'contactBtn'");
    target.contactBtn = finder.castView(view, R.id.order_detail_contact_msg, "field 'contactBtn'");
    view = finder.findRequiredView(source, R.id.order_detail_contact_layout, "field 'contactLayout'");
    target.contactLayout = finder.castView(view, R.id.order_detail_contact_layout, "field 'contactLayout'");
    view = finder.findRequiredView(source, R.id.order_detail_target_layout, "field 'targetLayout'");
    target.targetLayout = finder.castView(view, R.id.order_detail_target_layout, "field 'targetLayout'");
  }

  /**
   * Nulls every field bound above so the holder stops referencing the row's views; any method call
   * through these fields afterwards throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.contentLayout = null;
    target.avatarView = null;
    target.orderTitleText = null;
    target.orderNoteText = null;
    target.speakerView = null;
    target.moneyText = null;
    target.startLocationText = null;
    target.endLocationText = null;
    target.orderStateText = null;
    target.phoneBtn = null;
    target.contactBtn = null;
    target.contactLayout = null;
    target.targetLayout = null;
  }
}
