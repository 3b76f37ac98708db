/*
 * Lists orders around the current location in a paged, swipe-refreshable list where order rows
 * alternate with spacer rows. From each order row a helper can take the order, chat about it or
 * open its detail. In the entries built here, orderItems holds a spacer (type 2) before and after
 * each order (type 0), and counts, positions and the load-more cursor are computed with that
 * layout in mind. A first load with an empty list fills it from cached orders before querying the
 * server, and OrdersCallback receives the reply. While resumed, the fragment listens on EventBus
 * for a sticky StringValue that reloads the list and an Orders.Order that is inserted at the top.
 */
package net.drareren.pandago.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.model.GeoLocation;
import net.drareren.pandago.model.navigation.StringValue;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.ui.RecyclerFragment;
import net.drareren.pandago.ui.main.person.OrderDetailActivity;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;
import net.drareren.pandago.widget.DividerItemDecoration;
import net.drareren.pandago.widget.SpeakerView;
import net.drareren.pandago.widget.adapter.SpacerViewHolder;

public class OrdersFragment extends RecyclerFragment {
    /**
     * Flat row list in which entries with null orderInfo are spacers. It is created in onCreate
     * and again wherever it is found null.
     */
    List<OrderListItem> orderItems;
    /**
     * Reset to false at every load and set true only when loadPageData has just filled the list
     * from the cache.
     */
    boolean fromCache;

    /**
     * Voice orders hide the target layout and note and show the speaker set to the voice length
     * and order id. Text orders show the description, and the note only when the remark is
     * non-empty.
     */
    private void bindOrder(OrderViewHolder holder, int position) {
        Orders.OrderInfo order = orderItems.get(position).orderInfo;
        AvatarUtils.loadAvatarOrNotice(order.getUserId()).tag(getAppContext()).into(holder.avatarView);
        boolean hasVoice = order.getVoice() != null;
        if (hasVoice) {
            holder.targetLayout.setVisibility(View.GONE);
            holder.orderTitleText.setText(getString(R.string.title_voice_order));
            holder.orderNoteText.setVisibility(View.GONE);
            holder.speakerView.setVisibility(View.VISIBLE);
            holder.speakerView.setVoiceLength(order.getVoiceLength());
            holder.speakerView.setVoiceOrder(order.getOrderId());
        } else {
            holder.targetLayout.setVisibility(View.VISIBLE);
            holder.speakerView.setVisibility(View.GONE);
            holder.orderTitleText.setText(order.getDescription());
            String remark = order.getRemark();
            holder.orderNoteText.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
            holder.orderNoteText.setText(order.getRemark());
        }
        // The state text is reused to show the formatted distance; OrderViewHolder restyles it for
        // that.
        holder.orderStateText.setText(FormatUtils.formatNumber(order.getDistance()));
        holder.moneyText.setText(FormatUtils.formatNumber(order.getPrice()));
        holder.startLocationText.setText(order.getFromPlace());
        holder.endLocationText.setText(order.getToPlace());
    }

    @Override
    protected int getLoadMorePage() {
        // The last entry is a spacer, so index getItemCount() - 2 is the last order: [S, O1, S,
        // O2, S] has count 5, index 3 is O2, and O2's id becomes the cursor. An empty list gives
        // null and therefore -1.
        Orders.OrderInfo order = getOrderInfo(getItemCount() - 2);
        return order == null ? -1 : order.getOrderId();
    }

    @Override
    protected int getFirstPage() {
        return -1;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup container, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType 0 gives an order row; every other type gives a spacer whose height is set at
        // bind time.
        if (viewType == 0) {
            View v = getInflater().inflate(R.layout.list_header_order_detail, container, false);
            holder = new OrderViewHolder(this, v);
        } else {
            holder = new SpacerViewHolder(getAppContext());
        }
        return holder;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof OrderViewHolder) {
            bindOrder((OrderViewHolder) viewHolder, pos);
        } else {
            // Height is reset on every bind because holders are recycled. The last row gets 96dp
            // of clearance and spacers between orders get 8dp; the cast relies on createViewHolder
            // making every non-order holder a SpacerViewHolder.
            ViewGroup.LayoutParams params = ((SpacerViewHolder) viewHolder).itemView.getLayoutParams();
            if (pos == getItemCount() - 1)
                params.height = DialogUtils.dpToPx(96);
            else
                params.height = DialogUtils.dpToPx(8);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getAppContext(), android.support.v7.widget.LinearLayoutManager.VERTICAL));
    }

    @Override
    protected int getItemCount() {
        // Spacers are included in the count, so there is no separate footer.
        return orderItems == null ? 0 : orderItems.size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Flags are set before super.onCreate; the list is created after it.
        setSwipeEnabled(true);
        setPendingLoad(true);
        super.onCreate(savedInstanceState);
        orderItems = new ArrayList<>();
    }

    @Override
    protected void loadPageData(int mode) {
        if (orderItems == null)
            orderItems = new ArrayList<>();
        int size = 20;
        fromCache = false;
        if (mode == 0) {
            // n orders occupy 2n + 1 entries, so (size - 1) / 2 recovers n. For example, 51
            // entries give 25 orders, so the request asks for 25; above 100 orders the request is
            // capped at 100.
            int currentSize = (orderItems.size() - 1) / 2;
            if (orderItems != null && currentSize > size) {
                size = currentSize <= 100 ? currentSize : 100;
            }
        } else {
            // When the list is empty in any other mode, cached orders are shown at once in the
            // same spacer layout, and the server request below still goes out.
            if (orderItems.isEmpty()) {
                // load from cache
                List<Orders.Order> data = NetUtils.loadCachedOrders();
                if (data != null && !data.isEmpty()) {
                    orderItems.add(new OrderListItem(this, null, 2));
                    for (int i = 0; i < data.size(); i++) {
                        orderItems.add(new OrderListItem(this, AppUtils.buildOrderInfo(data.get(i)), 0));
                        orderItems.add(new OrderListItem(this, null, 2));
                    }
                    fromCache = true;
                }
            }
        }
        GeoLocation location = AppUtils.getCurrentLocation();
        // Unlike the errand request, page comes before size here, and the location comes from
        // AppUtils.
        NetUtils.createOrderService().getAroundOrders(getCurrentPage(), size, 1, "" + location.latitude, "" + location.longitude, new OrdersCallback(this, mode));
    }

    @Override
    protected int getItemViewType(int position) {
        // Each entry stores its own view type, so spacers and orders can sit at any position.
        return orderItems.get(position).viewType;
    }

    public Orders.OrderInfo getOrderInfo(int position) {
        // Returns null for a spacer entry or an empty list; a non-empty list still needs a
        // position within its range.
        return orderItems == null || orderItems.isEmpty() ? null : orderItems.get(position).orderInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerSticky also delivers sticky events posted while the fragment was paused. The
        // unregister in onPause keeps the fragment from receiving events while it is not in the
        // foreground.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(StringValue value) {
        // The sticky event is removed first so the next registerSticky does not deliver it again.
        // Only a value equal to this class's simple name triggers the reload.
        EventBus.getDefault().removeStickyEvent(value);
        if (value.value.equals(getClass().getSimpleName())) {
            // Resetting to the first page (-1) makes loadData(0) start from the top rather than
            // append after the current cursor.
            currentPage = getFirstPage();
            loadData(0);
        }
    }

    /**
     * Runs on the main thread, so it can change the list the adapter reads. Inserting the order
     * and then a spacer at index 0 gives [S, O, ...existing], which keeps the alternating layout
     * because existing lists start with a spacer.
     */
    public void onEventMainThread(Orders.Order order) {
        EventBus.getDefault().removeStickyEvent(order);
        Orders.OrderInfo orderInfo = AppUtils.buildOrderInfo(order);
        if (orderItems == null)
            orderItems = new ArrayList<>();
        orderItems.add(0, new OrderListItem(this, orderInfo, 0));
        orderItems.add(0, new OrderListItem(this, null, 2));
        forceLoad();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

        public OrderViewHolder(OrdersFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            ButterKnife.bind(this, view);
            itemView.setClickable(true);
            // Order rows show the contact area, and the phone button becomes a red take-order
            // button.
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
            // NO_POSITION means the row is no longer in the adapter; returning avoids indexing
            // orderItems with -1.
            if (position == RecyclerView.NO_POSITION)
                return;
            if (id == R.id.order_detail_contact_phone) {
                // pick order
                if (!AppUtils.checkHelperAuth(fragment.getAppContext()))
                    return;

                Orders.OrderInfo orderInfo = fragment.orderItems.get(position).orderInfo;
                // A helper cannot take their own order or one already applied for; otherwise a
                // dialog with a promise-time view opens, and TakeOrderDialogCallback gets the
                // fragment and row position.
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
                // Order holders are bound only to type 0 entries, so orderInfo here is an order,
                // not a spacer.
                Conversation conversation = MessageUtils.conversationFromOrder(fragment.orderItems.get(position).orderInfo);
                MessageUtils.openChat(fragment.getAppContext(), conversation);
            } else if (id == R.id.order_detail_layout) {
                Intent intent = new Intent(fragment.getAppContext(), OrderDetailActivity.class);
                // The order info is passed to OrderDetailActivity as the "data" extra.
                intent.putExtra("data", fragment.orderItems.get(position).orderInfo);
                fragment.startActivity(intent);
            }
        }
    }
}
