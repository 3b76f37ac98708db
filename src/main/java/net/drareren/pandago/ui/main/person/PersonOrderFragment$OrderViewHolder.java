package net.drareren.pandago.ui.main.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.drareren.pandago.R;

/**
 * Holds one order row. A tap anywhere on itemLayout opens that order's detail.
 */
class PersonOrderFragment$OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{

    final PersonOrderFragment fragment;
    @Bind(R.id.order_item_title)
    TextView itemTitle;
    @Bind(R.id.order_item_date)
    TextView itemDate;
    @Bind(R.id.order_item_money)
    TextView itemMoney;
    @Bind(R.id.order_item_state)
    TextView itemState;
    @Bind(R.id.order_item_layout)
    RelativeLayout itemLayout;

    public PersonOrderFragment$OrderViewHolder(PersonOrderFragment fragment, View itemView)
    {
        super(itemView);
        this.fragment = fragment;
        // Views must be bound before itemLayout is used on the next line.
        ButterKnife.bind(this, itemView);
        itemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // A position of -1 is filtered out by openOrderDetail.
        fragment.openOrderDetail(getAdapterPosition());
    }

}
