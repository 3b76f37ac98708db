/*
 * Lists a user's orders in a RecyclerFragment: one list holds either posted or taken orders,
 * depending on the openType argument. parseArguments reads that type and creates the empty items
 * list, so it must run before any adapter hook reads items. loadPageData sends the matching
 * user-service request with an OrdersCallback that holds this fragment. Each item carries a view
 * type (0 for an order row, -1 for a date title row) that decides which holder is created and how
 * it is bound. Clicking an order row opens OrderDetailActivity with that item's order info.
 */
package net.drareren.pandago.ui.main.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.ui.RecyclerFragment;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;
import net.drareren.pandago.widget.DividerItemDecoration;
import net.drareren.pandago.widget.adapter.SimpleTitleViewHolder;

public class PersonOrderFragment extends RecyclerFragment
{

    /**
     * Read by position in getItemCount, getItemViewType, the bind methods and openOrderDetail, so
     * a position must index this list at the moment it is used.
     */
    List<OrderItem> items;
    /**
     * A value of 1 loads the user's own orders; any other value loads the orders the user has
     * taken.
     */
    private int orderType;

    private void bindOrderItem(OrderViewHolder holder, int position)
    {
        final Orders.OrderInfo orderInfo = items.get(position).info;
        // Voice orders are recognised by their model string and get a fixed title, because the
        // description is shown only for other orders.
        if (orderInfo.getString("model").equals("orders.voiceorder"))
        {
            holder.itemTitle.setText(getString(R.string.title_voice_order));
        }
        else
        {
            holder.itemTitle.setText(orderInfo.getDescription());
        }
        holder.itemDate.setText(orderInfo.getShortTime());
        holder.itemMoney.setText(FormatUtils.formatNumber(orderInfo.getPrice()));
        // The state label has two cases: done when the order is finished, not done otherwise.
        holder.itemState.setText(getString(orderInfo.isFinished() ? R.string.title_order_state_done
                : R.string.title_order_state_not_done));
    }

    private void bindTitleItem(SimpleTitleViewHolder holder, int position)
    {
        final Orders.OrderInfo orderInfo = items.get(position).info;
        // A title row uses only the date of the order info stored at its position.
        holder.setDate(orderInfo.getDate());
    }

    void openOrderDetail(int position)
    {
        // getAdapterPosition returns NO_POSITION when the holder is no longer tied to a position,
        // and using it would index the list at -1.
        if (position == RecyclerView.NO_POSITION)
            return;
        Intent intent = new Intent(getAppContext(), OrderDetailActivity.class);
        // The whole order info goes to the detail screen as the "data" extra.
        intent.putExtra("data", items.get(position).info);
        startActivity(intent);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder = null;
        View v = null;
        // Only view types 0 and -1 are handled; for any other type the method returns null.
        if (viewType == 0)
        {
            v = getInflater().inflate(R.layout.list_item_order, parent, false);
            viewHolder = new OrderViewHolder(this, v);
        }
        else if (viewType == -1)
        {
            viewHolder = new SimpleTitleViewHolder(getAppContext(), 8);
        }
        return viewHolder;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The holder's class decides which bind method runs, and that class was chosen from the
        // view type in createViewHolder.
        if (holder instanceof OrderViewHolder)
        {
            bindOrderItem((OrderViewHolder) holder, position);
        }
        else if (holder instanceof SimpleTitleViewHolder)
        {
            bindTitleItem((SimpleTitleViewHolder) holder, position);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getAppContext(), 1));
    }

    @Override
    protected int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Both flags are set before super.onCreate is called.
        setSwipeEnabled(true);
        setInfiniteScroll(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadPageData(int start)
    {
        // A new callback is made for every page request. Both requests are keyed only by the
        // current user id.
        OrdersCallback userCallback = new OrdersCallback(this);
        if (orderType == 1)
        {
            NetUtils.createUserService().getUserOrders(AvatarUtils.getUserId(), userCallback);
        }
        else
        {
            NetUtils.createUserService().getTakenOrders(AvatarUtils.getUserId(), userCallback);
        }
    }

    @Override
    protected int getItemViewType(int position)
    {
        return items.get(position).viewType;
    }

    @Override
    public void parseArguments(Bundle args)
    {
        super.parseArguments(args);
        // If the argument is missing, the type falls back to 1, so the fragment shows the user's
        // own orders.
        orderType = args.getInt("openType", 1);
        // The list is made empty here and filled later through the callback.
        items = new ArrayList<>();
    }

    /**
     * Binds the order row views through ButterKnife and sends clicks on the row layout back to the
     * fragment.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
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

        public OrderViewHolder(PersonOrderFragment fragment, View itemView)
        {
            super(itemView);
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // The position is read when the click happens, so it matches the adapter's current
            // data and not the position at bind time.
            fragment.openOrderDetail(getAdapterPosition());
        }

    }
}
