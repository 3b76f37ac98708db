package net.drareren.pandago.ui.main.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.ui.main.person.OrderDetailActivity;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.widget.SpeakerView;

/**
 * One order row with take-order, message and detail actions.
 */
class OrdersFragment$OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final OrdersFragment fragment;
    @Bind(R.id.order_detail_layout) LinearLayout contentLayout;
    @Bind(R.id.order_detail_avatar) ImageView avatarView;
    @Bind(R.id.order_detail_title) TextView orderTitleText;
    @Bind(R.id.order_detail_note) TextView orderNoteText;
    @Bind(R.id.order_detail_speaker) SpeakerView speakerView;
    @Bind(R.id.order_detail_money) TextView moneyText;
    @Bind(R.id.order_detail_start) TextView startLocationText;
    @Bind(R.id.order_detail_end) TextView endLocationText;
    @Bind(R.id.order_detail_state) TextView orderStateText;
    @Bind(R.id.order_detail_contact_phone) Button phoneBtn;
    @Bind(R.id.order_detail_contact_msg) Button contactBtn;
    @Bind(R.id.order_detail_contact_layout) LinearLayout contactLayout;
    @Bind(R.id.order_detail_target_layout) LinearLayout targetLayout;

    public OrdersFragment$OrderViewHolder(OrdersFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        // The fields are null until this call, so setup must follow it.
        ButterKnife.bind(this, view);
        itemView.setClickable(true);
        // Restyles the row for this list: the contact row is shown, and the phone button becomes
        // the red take-order button.
        contactLayout.setVisibility(View.VISIBLE);
        orderStateText.setTextColor(fragment.getResources().getColor(R.color.text_input));
        orderStateText.setTextSize(14);
        phoneBtn.setText(R.string.title_take_orders);
        phoneBtn.setBackgroundResource(R.drawable.btn_red_rounded);
        phoneBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int position = getAdapterPosition();
        // -1 means the holder has no current row, and the click is dropped.
        if (position == -1)
            return;
        if (id == R.id.order_detail_contact_phone) {
            // pick order
            if (!AppUtils.checkHelperAuth(fragment.getAppContext()))
                return;

            // The position indexes orderItems directly. Only order rows carry these listeners, and
            // spacer rows have null orderInfo.
            Orders.OrderInfo orderInfo = fragment.orderItems.get(position).orderInfo;
            // Your own orders and orders already applied for are refused with a toast before any
            // dialog opens.
            if (orderInfo.getUserId() == AvatarUtils.getUserId()) {
                Toast.makeText(fragment.getAppContext(), R.string.msg_take_order_failed_self, Toast.LENGTH_SHORT).show();
            } else if (orderInfo.isApplied()) {
                Toast.makeText(fragment.getAppContext(), R.string.msg_take_order_failed_already, Toast.LENGTH_SHORT).show();
            } else {
                new MaterialDialog.Builder(fragment.getAppContext())
                        .title(R.string.title_take_orders)
                        .customView(R.layout.view_promise_time, true)
                        .positiveText(R.string.btn_ok)
                        .negativeText(R.string.btn_cancel)
                        .callback(new TakeOrderDialogCallback(fragment, position))
                        .build()
                        .show();
            }
        } else if (id == R.id.order_detail_contact_msg) {
            Conversation conversation = MessageUtils.conversationFromOrder(fragment.orderItems.get(position).orderInfo);
            MessageUtils.openChat(fragment.getAppContext(), conversation);
        } else if (id == R.id.order_detail_layout) {
            Intent intent = new Intent(fragment.getAppContext(), OrderDetailActivity.class);
            intent.putExtra("data", fragment.orderItems.get(position).orderInfo);
            fragment.startActivity(intent);
        }
    }
}
