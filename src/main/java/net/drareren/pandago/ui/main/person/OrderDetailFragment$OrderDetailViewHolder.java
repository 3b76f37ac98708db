package net.drareren.pandago.ui.main.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.widget.SpeakerView;

/**
 * Header row of the order detail list. It is not clickable itself, only the phone and message
 * buttons inside respond.
 */
class OrderDetailFragment$OrderDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind({R.id.order_detail_avatar})
        ImageView avatarView;
        @Bind({R.id.order_detail_title})
        TextView orderTitleText;
        @Bind({R.id.order_detail_note})
        TextView orderNoteText;
        @Bind({R.id.order_detail_speaker})
        SpeakerView speakerView;
        @Bind({R.id.order_detail_money})
        TextView moneyText;
        @Bind({R.id.order_detail_start})
        TextView startLocationText;
        @Bind({R.id.order_detail_end})
        TextView endLocationText;
        @Bind({R.id.order_detail_state})
        TextView orderStateText;
        @Bind({R.id.order_detail_contact_phone})
        Button phoneBtn;
        @Bind({R.id.order_detail_contact_msg})
        Button msgBtn;
        @Bind({R.id.order_detail_contact_layout})
        LinearLayout contactLayout;
        @Bind({R.id.order_detail_target_layout})
        LinearLayout targetLayout;
        final OrderDetailFragment fragment;

        public OrderDetailFragment$OrderDetailViewHolder(OrderDetailFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            ButterKnife.bind(this, view);
            itemView.setClickable(false);
            phoneBtn.setOnClickListener(this);
            msgBtn.setOnClickListener(this);
            // Default tag 0 means "call the owner" until bindOrderDetail sets a state-specific
            // tag.
            phoneBtn.setTag(0);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.order_detail_contact_phone) {
                // Taps are ignored until the fragment reports it is loaded.
                if (fragment.isLoaded()) {
                    // tag 0: contact the order owner, otherwise take the order
                    if (view.getTag() == Integer.valueOf(0)) {
                        boolean show = fragment.hasApplied ? false : true;
                        AppUtils.callPhone(fragment.getAppContext(), fragment.orderInfo.getUserId(),
                                fragment.orderInfo.getPhone(), show);
                    } else {
                        fragment.showPromiseDialog(view);
                    }
                }
            } else if (viewId == R.id.order_detail_contact_msg) {
                Conversation conversation = MessageUtils.conversationFromOrder(
                        fragment.orderInfo);
                MessageUtils.openChat(fragment.getAppContext(), conversation);
            }
        }
    }
