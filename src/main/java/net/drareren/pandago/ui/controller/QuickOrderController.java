/*
 * Shows at most one order as a card in the message list. setOrder is the only way in: a null order
 * hides the card, and any other order fills in the title and the formatted price and then shows
 * the card. A click on the card's layout goes to a QuickOrderClickListener built with this
 * controller.
 */
package net.drareren.pandago.ui.controller;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Orders.OrderInfo;
import net.drareren.pandago.util.FormatUtils;

public class QuickOrderController extends BaseController {

    @Bind(R.id.message_list_order_text)
    TextView mTitleText;

    @Bind(R.id.message_list_order_money)
    TextView mMoneyText;

    @Bind(R.id.message_list_order_card)
    CardView mOrderCard;

    @Bind(R.id.message_list_order_layout)
    RelativeLayout mLayout;

    /**
     * Null until setOrder receives an order; hasOrder reports exactly this.
     */
    OrderInfo order;

    public QuickOrderController(View view) {
        super(view);
        ButterKnife.bind(this, view);
        mLayout.setOnClickListener(new QuickOrderClickListener(this));
    }

    public boolean hasOrder() {
        return order != null;
    }

    public void setOrder(OrderInfo o) {
        this.order = o;
        // On null only the visibility changes, so the old title and price text stay in the hidden
        // card.
        if (order == null) {
            mOrderCard.setVisibility(View.GONE);
        } else {
            // A voice order shows a fixed title string in place of its description.
            if (order.getVoice() != null) {
                mTitleText.setText(getContext().getString(R.string.title_voice_order));
            } else {
                mTitleText.setText(order.getDescription());
            }
            // The price goes through FormatUtils.formatNumber for voice and text orders alike.
            mMoneyText.setText(FormatUtils.formatNumber(order.getPrice()));
            mOrderCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        clearContext();
    }
}
