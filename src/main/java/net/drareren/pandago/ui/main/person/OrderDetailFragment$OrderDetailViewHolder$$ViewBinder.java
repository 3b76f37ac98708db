/*
 * Wires the twelve views of the order header into the fields of an OrderDetailViewHolder and
 * clears them again on unbind. Each lookup pairs findRequiredView, which needs the id to exist
 * under source, with castView, which converts the view to the field's type. The order, title,
 * note, voice player, price, route, state text, both contact buttons and the two layouts that hide
 * groups of them all come from this one header layout. The holder's constructor binds these views
 * before it sets click listeners on the phone and message buttons, so every field here must be
 * filled first.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;

import butterknife.ButterKnife;

import net.drareren.pandago.R;

public class OrderDetailFragment$OrderDetailViewHolder$$ViewBinder<T extends OrderDetailFragment.OrderDetailViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The string passed with each id only labels the field in the error raised when the view
        // is missing or has the wrong type.
        view = finder.findRequiredView(source, R.id.order_detail_avatar, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.order_detail_avatar, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.order_detail_title, "field 'orderTitleText'");
        target.orderTitleText = finder.castView(view, R.id.order_detail_title, "field 'orderTitleText'");
        view = finder.findRequiredView(source, R.id.order_detail_note, "field 'orderNoteText'");
        target.orderNoteText = finder.castView(view, R.id.order_detail_note, "field 'orderNoteText'");
        // The cast target is the holder field's type, so this view must be a SpeakerView in the
        // layout or the cast fails.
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
        // The phone button is bound like the others. Its tag, set later by the fragment, decides
        // whether a tap calls the owner or opens the take-order dialog.
        view = finder.findRequiredView(source, R.id.order_detail_contact_phone, "field 'phoneBtn'");
        target.phoneBtn = finder.castView(view, R.id.order_detail_contact_phone, "field 'phoneBtn'");
        view = finder.findRequiredView(source, R.id.order_detail_contact_msg, "field 'msgBtn'");
        target.msgBtn = finder.castView(view, R.id.order_detail_contact_msg, "field 'msgBtn'");
        view = finder.findRequiredView(source, R.id.order_detail_contact_layout, "field 'contactLayout'");
        target.contactLayout = finder.castView(view, R.id.order_detail_contact_layout, "field 'contactLayout'");
        view = finder.findRequiredView(source, R.id.order_detail_target_layout, "field 'targetLayout'");
        target.targetLayout = finder.castView(view, R.id.order_detail_target_layout, "field 'targetLayout'");
      }

  /**
   * These assignments must mirror bind, field for field, so no view stays referenced after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.avatarView = null;
    target.orderTitleText = null;
    target.orderNoteText = null;
    target.speakerView = null;
    target.moneyText = null;
    target.startLocationText = null;
    target.endLocationText = null;
    target.orderStateText = null;
    target.phoneBtn = null;
    target.msgBtn = null;
    target.contactLayout = null;
    target.targetLayout = null;
  }
}
