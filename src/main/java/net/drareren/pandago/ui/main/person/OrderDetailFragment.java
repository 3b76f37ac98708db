/*
 * Shows one errand order as a list: a header row with the order's details, then the helpers who
 * applied for it. The arguments give either the whole order or only its id. loadPageData fetches
 * the order first when only the id is known, then the applicants, through callback objects that
 * receive this fragment. bindOrder turns the order into orderState, noHelper and hasVoice, and
 * these flags, together with hasApplied, decide what the header, the title row and the bottom
 * action button show. Header buttons call or message the owner or open the take-order dialog, and
 * a helper row opens that helper's detail screen, whose OK result reloads the page.
 */
package net.drareren.pandago.ui.main.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.model.navigation.StringValue;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.network.model.Helpers;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.ui.RecyclerFragment;
import net.drareren.pandago.ui.main.home.OrdersFragment;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;
import net.drareren.pandago.widget.DividerItemDecoration;
import net.drareren.pandago.widget.SpeakerView;
import net.drareren.pandago.widget.adapter.SimpleTitleViewHolder;
import net.drareren.pandago.widget.adapter.SpacerViewHolder;

/**
 * The list is driven by errands. Each HelperItem carries a view type, so the rows come out in list
 * order as header, title, helpers or spacers.
 */
public class OrderDetailFragment extends RecyclerFragment {
    /**
     * View types used by createViewHolder: 1 is the order header, 0 a helper row, -1 the title
     * row, and any other value a spacer.
     */
    static final int ITEM_TYPE_TITLE = -1;

    static final int TYPE_ERRANDS = 0;
    /**
     * This is set only from the "id" argument, and is used only while orderInfo is still null.
     */
    private int requestedOrderId;
    Button actionBtn;
    List<HelperItem> errands;
    Orders.OrderInfo orderInfo;
    // 1 / -1: own order, 2 / -2: someone else's order; negative while not finished
    int orderState = 1;
    /**
     * When true, the header's phone button calls the owner even on an open order, and the action
     * button shows the taken or done text instead of the take-order button.
     */
    boolean hasApplied = false;
    /**
     * True when the order has no helper id of 1 or more. It selects the no-helper texts in the
     * header, the title row and the action button.
     */
    boolean noHelper = false;
    private boolean hasVoice;

    /**
     * Counts the minutes between a promised time and now. An overdue gap is cut down, so 150000 ms
     * late gives "2". A gap still ahead gets one extra minute, so 150000 ms to go gives "3", and a
     * gap of exactly 0 gives "1".
     */
    private String formatMinutes(long time, long now) {
        long gap = (time - now);
        return gap < 0 ? ("" + (-gap / 60000L)) : ("" + (gap / 60000L + 1));
    }

    /**
     * Uses the same finishOrder request as confirmFinish. Only the callback differs, and the
     * dialog shown here is left for that callback to handle.
     */
    void closeOrder(View view) {
        getDialog().show();
        NetUtils.createOrderService().finishOrder(orderInfo.getOrderId(),
                new OrderClosedCallback(this));
    }


    /**
     * Example: if the current user owns an unfinished order, orderState becomes -1; if someone
     * else's order is finished, it becomes 2. Call this before binding rows, because all three
     * flags depend on it.
     */
    void bindOrder(Orders.OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        if (this.orderInfo.getUserId() == AvatarUtils.getUserId()) {
            orderState = this.orderInfo.isFinished() ? 1 : -1;
        } else {
            orderState = this.orderInfo.isFinished() ? 2 : -2;
        }
        this.noHelper = this.orderInfo.getHelperId() < 1;
        this.hasVoice = orderInfo.getVoice() == null ? false : true;
    }

    /**
     * The position indexes errands directly, so the HelperItem there must carry a helper.
     */
    private void bindErrand(ErrandsViewHolder holder, int position) {
        Helpers.HelperBase helper = errands.get(position).helper;
        holder.nameText.setText(helper.getName());
        AvatarUtils.loadAvatarOrNotice(helper.getHelperId()).into(holder.avatarView);
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(helper.isMale() ? R.drawable.ic_sex_male
                        : R.drawable.ic_sex_female), null);
        // The auth icon is level 2 when the helper has a non-empty bank value and level 1
        // otherwise.
        holder.authLevelView.setImageResource(AppUtils.getAuthLevelIcon(TextUtils.isEmpty(helper.getBank()) ? 1 : 2));
        holder.expLevelView.setImageResource(AppUtils.getExpLevelIcon(helper.getExp()));
        holder.distanceText.setText(FormatUtils.formatCompact(helper.getDistance()));
        long promiseTime = helper.getPromiseTime();
        // A promise is shown only when it is set and the order is still open. A finished order
        // (positive state) hides it.
        boolean showPromise = promiseTime > 0 && orderState < 0;
        if (showPromise) {
            Date pTime = new Date(promiseTime);
            Date now = Calendar.getInstance().getTime();
            String timeStr = formatMinutes(promiseTime, now.getTime());
            // A future promise uses the remaining-minutes text, and a past one uses the overdue
            // text. Both get their count from formatMinutes.
            if (pTime.after(now)) {
                holder.promiseTimeText.setText(getString(R.string.title_promise_time, timeStr));
            } else {
                holder.promiseTimeText.setText(getString(R.string.title_promise_time_over, timeStr));
            }
        }

        // Visibility is set on every bind, so a recycled row that showed a promise hides it when
        // this helper has none.
        holder.promiseTimeText.setVisibility(showPromise ? View.VISIBLE : View.GONE);
    }

    /**
     * The header is bound from the order fields. While orderInfo is null it only shows the loading
     * text, and the other views keep what they had.
     */
    private void bindOrderDetail(OrderDetailViewHolder holder, int position) {
        if (orderInfo == null) {
            holder.orderStateText.setText(R.string.msg_loading);
        } else {
            switch (orderState) {
                // Someone else's open order: the phone button's tag picks its action in
                // OrderDetailViewHolder.onClick, where 0 calls the owner and 1 opens the
                // take-order dialog. Only an unassigned order the user has not applied to gets tag
                // 1.
                case -2:
                    holder.contactLayout.setVisibility(View.VISIBLE);
                    if (noHelper) {
                        if (hasApplied) {
                            holder.orderStateText.setText(R.string.title_order_state_errand_apply);
                            holder.phoneBtn.setText(R.string.btn_phone);
                            holder.phoneBtn.setBackgroundResource(R.drawable.btn_blue_rounded);
                            holder.phoneBtn.setTag(0);
                        } else {
                            holder.orderStateText.setText(R.string.title_order_state_no_helper);
                            holder.phoneBtn.setText(R.string.title_take_orders);
                            holder.phoneBtn.setBackgroundResource(R.drawable.btn_red_rounded_small);
                            holder.phoneBtn.setTag(1);
                        }
                    } else {
                        holder.orderStateText.setText(R.string.title_order_state_ongoing);
                        holder.phoneBtn.setText(R.string.btn_phone);
                        holder.phoneBtn.setBackgroundResource(R.drawable.btn_blue_rounded);
                        holder.phoneBtn.setTag(0);
                    }
                    break;
                case -1:
                    holder.contactLayout.setVisibility(View.GONE);
                    holder.orderStateText.setText(noHelper ? R.string.title_order_state_no_helper
                            : R.string.title_order_state_ongoing);
                    break;
                // No assignment in bindOrder produces 0.
                case 0:
                    holder.contactLayout.setVisibility(View.GONE);
                    holder.orderStateText.setText(R.string.title_order_state_closed);
                    break;
                case 1:
                    holder.contactLayout.setVisibility(View.GONE);
                    holder.orderStateText.setText(R.string.title_order_state_done);
                    break;
                case 2:
                    holder.contactLayout.setVisibility(View.VISIBLE);
                    holder.orderStateText.setText(R.string.title_order_state_done);
                    holder.phoneBtn.setText(R.string.btn_phone);
                    holder.phoneBtn.setBackgroundResource(R.drawable.btn_blue_rounded);
                    holder.phoneBtn.setTag(0);
                    break;
                default:
                    break;
            }

            // A voice order replaces the description, note and route with the voice player. The
            // player gets the length and the order id to play from.
            if (hasVoice) {
                holder.targetLayout.setVisibility(View.GONE);
                holder.orderTitleText.setText(getString(R.string.title_voice_order));
                holder.orderNoteText.setVisibility(View.GONE);
                holder.speakerView.setVisibility(View.VISIBLE);
                holder.speakerView.setVoiceLength(orderInfo.getVoiceLength());
                holder.speakerView.setVoiceOrder(orderInfo.getOrderId());
            } else {
                holder.targetLayout.setVisibility(View.VISIBLE);
                holder.speakerView.setVisibility(View.GONE);
                holder.orderTitleText.setText(orderInfo.getDescription());
                String remark = orderInfo.getRemark();
                // An empty or null remark hides the note line instead of leaving a blank row.
                holder.orderNoteText.setVisibility(TextUtils.isEmpty(remark) ? View.GONE
                        : View.VISIBLE);
                holder.orderNoteText.setText(orderInfo.getRemark());
            }

            holder.moneyText.setText(FormatUtils.formatNumber(orderInfo.getPrice()));
            holder.startLocationText.setText(orderInfo.getFromPlace());
            holder.endLocationText.setText(orderInfo.getToPlace());
            AvatarUtils.loadAvatarOrNotice(orderInfo.getUserId()).into(holder.avatarView);
        }
    }

    /**
     * The title row asks for applicants while the order has no helper, and otherwise introduces
     * the assigned helper.
     */
    private void bindTitle(SimpleTitleViewHolder holder, int position) {
        holder.setTitle(getString(noHelper ? R.string.title_errands_apply_helper
                : R.string.title_errands_helper));
        holder.setSummary(getString(noHelper ? R.string.title_errands_apply_helper_summary
                : R.string.title_errands_helper_summary));
    }

    /**
     * The button is enabled first, so the disabled "taken" state from an earlier call does not
     * carry over. Only open orders, where the state is negative, show the button; every other
     * state hides it.
     */
    final void updateActionButton() {
        actionBtn.setEnabled(true);
        switch (orderState) {
            case -2:
                // After applying, the button either shows a disabled "taken" label while no helper
                // is set, or the done action once one is assigned.
                if (hasApplied) {
                    actionBtn.setVisibility(View.VISIBLE);
                    if (noHelper) {
                        actionBtn.setText(R.string.title_order_taken);
                        actionBtn.setEnabled(false);
                    } else {
                        actionBtn.setText(R.string.title_order_action_done);
                    }
                } else {
                    if (noHelper) {
                        actionBtn.setVisibility(View.VISIBLE);
                        actionBtn.setText(R.string.title_take_orders);
                    } else {
                        actionBtn.setVisibility(View.GONE);
                    }
                }
                break;
            case -1:
                actionBtn.setVisibility(View.VISIBLE);
                // The owner sees close while no helper is set, and confirm once a helper is
                // assigned.
                actionBtn.setText(noHelper ? R.string.btn_close_order
                        : R.string.title_order_action_confirm);
                break;
            default:
                // hide button
                actionBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The dialog opens only when checkHelperAuth returns true. Its buttons are handled by
     * TakeOrderDialogCallback, which holds this fragment.
     */
    void showPromiseDialog(View view) {
        if (AppUtils.checkHelperAuth(getAppContext())) {
            new MaterialDialog.Builder(getAppContext())
                    .title(R.string.title_take_orders)
                    .customView(R.layout.view_promise_time, true)
                    .positiveText(R.string.btn_ok)
                    .negativeText(R.string.btn_cancel)
                    .callback(new TakeOrderDialogCallback(this))
                    .build()
                    .show();
        }
    }

    /**
     * This pushes an "arrived" message to the order's owner before the state flips. Flipping -2 to
     * 2 makes updateActionButton fall into its default branch and hide the button.
     */
    void markArrived(View view) {
        MessageUtils.pushOrderToUser(orderInfo.getUserId(),
                "" + orderInfo.getOrderId(), "arrived");
        Toast.makeText(getAppContext(), R.string.msg_order_arrived_helper, Toast.LENGTH_SHORT)
                .show();
        orderState = -orderState;
        updateActionButton();
    }

    /**
     * Finishing goes through the same server call as closeOrder, but its RateOrderDialogCallback
     * leads on to rating.
     */
    void confirmFinish(View view) {
        getDialog().show();
        NetUtils.createOrderService().finishOrder(orderInfo.getOrderId(),
                new RateOrderDialogCallback(this));
    }

    /**
     * The posted event carries OrdersFragment's simple name. When hasApply is true the order is
     * reloaded from the server; otherwise the list is only redrawn.
     */
    void refreshAfterChange(boolean hasApply) {
        postEvent(new StringValue(OrdersFragment.class.getSimpleName()));
        if (hasApply) {
            refresh();
        } else {
            forceLoad();
        }
    }

    /**
     * Each time data should load, this starts a full refresh and always reports true.
     */
    @Override
    protected boolean shouldLoadData() {
        refresh();
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        // Type 1 is the header placed first in errands by onCreate.
        if (type == 1) {
            holder = new OrderDetailViewHolder(this,
                    getInflater().inflate(R.layout.list_header_order_detail, parent, false));
        } else {
            if (type == TYPE_ERRANDS) {
                holder = new ErrandsViewHolder(this,
                        getInflater().inflate(R.layout.list_item_errands, parent, false));
            } else if (type == ITEM_TYPE_TITLE) {
                // The helper rows reuse list_item_errands, while the title row is built in code
                // with no layout.
                holder = new SimpleTitleViewHolder(getAppContext(), 20);
            } else {
                holder = new SpacerViewHolder(getAppContext());
            }
        }

        return holder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = super.onCreateView(inflater, container, state);
        // The button is looked up in the view returned by super, which comes from the layout set
        // in onCreate, so it must be called after super.onCreateView.
        actionBtn = ButterKnife.findById(view, R.id.detail_action_btn);
        actionBtn.setOnClickListener(new OrderActionClickListener(this));
        return view;
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Any RESULT_OK reloads the page, whatever the request code. The helper row opens
        // ErrandDetailActivity with request 1, which answers with the chosen helper's id.
        if (result == Activity.RESULT_OK) {
            // orderInfo must already be set here. Setting the helper id and clearing noHelper
            // first makes the header and title use the assigned-helper texts when the reload binds
            // them.
            orderInfo.putInt("helper", data.getIntExtra("helper", 0));
            noHelper = false;
            refreshAfterChange(true);
        }
    }

    /**
     * The binder is chosen by holder class, not by view type. Any holder that is none of the three
     * named ones is treated as a spacer and set to 64 dp high.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ErrandsViewHolder) {
            bindErrand((ErrandsViewHolder) holder, position);
        } else if (holder instanceof OrderDetailViewHolder) {
            bindOrderDetail((OrderDetailViewHolder) holder, position);
        } else if (holder instanceof SimpleTitleViewHolder) {
            bindTitle((SimpleTitleViewHolder) holder, position);
        } else {
            ((SpacerViewHolder) holder).itemView.getLayoutParams().height = DialogUtils.dpToPx(64);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getAppContext(), 1));
    }

    @Override
    protected int getItemCount() {
        // After onCreate the list holds at least the header item, so the count is 1 or more unless
        // errands is replaced with an empty list.
        return errands == null ? 0 : errands.size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutRes(R.layout.fragment_order_detail);
        setInfiniteScroll(false);
        errands = new ArrayList<>();
        // The header placeholder, type 1 with no helper, sits at position 0, so the loading header
        // shows before any data arrives.
        errands.add(new HelperItem(this, null, 1));
    }

    @Override
    protected void loadPageData(int currentPage) {
        if (orderInfo != null) {
            NetUtils.createOrderService().getApplicants(orderInfo.getOrderId(),
                    new ApplicantsCallback(this));
        } else if (requestedOrderId > 0) {
            NetUtils.createOrderService().getOrder(requestedOrderId,
                    new OrderDetailCallback(this));
        }
    }

    @Override
    protected int getItemViewType(int position) {
        return errands.get(position).type;
    }

    @Override
    public void parseArguments(Bundle args) {
        super.parseArguments(args);
        if (args.containsKey("data")) {
            this.bindOrder(new Orders.OrderInfo((Map) args.getSerializable("data")));
        } else if (args.containsKey("id")) {
            requestedOrderId = args.getInt("id");
        }
    }

    /**
     * Holds the header views and handles its two contact buttons. Phone taps do nothing until the
     * fragment reports it has loaded.
     */
    static class OrderDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

        public OrderDetailViewHolder(OrderDetailFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            ButterKnife.bind(this, view);
            // The row itself is not clickable, so only the buttons react to taps.
            itemView.setClickable(false);
            phoneBtn.setOnClickListener(this);
            msgBtn.setOnClickListener(this);
            // The default tag 0 means call the owner until bindOrderDetail sets another value.
            phoneBtn.setTag(0);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.order_detail_contact_phone) {
                if (fragment.isLoaded()) {
                    // tag 0: contact the order owner, otherwise take the order
                    if (view.getTag() == Integer.valueOf(0)) {
                        // The flag passed to callPhone is true only when the user has not applied.
                        boolean show = fragment.hasApplied ? false : true;
                        AppUtils.callPhone(fragment.getAppContext(), fragment.orderInfo.getUserId(),
                                fragment.orderInfo.getPhone(), show);
                    } else {
                        fragment.showPromiseDialog(view);
                    }
                }
            } else if (viewId == R.id.order_detail_contact_msg) {
                // Unlike the phone button, messaging is not gated on isLoaded.
                Conversation conversation = MessageUtils.conversationFromOrder(
                        fragment.orderInfo);
                MessageUtils.openChat(fragment.getAppContext(), conversation);
            }
        }
    }

    /**
     * A helper row. Tapping it opens ErrandDetailActivity for that helper.
     */
    static class ErrandsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind({R.id.errands_item_layout})
        LinearLayout itemLayout;
        @Bind({R.id.errands_item_avatar})
        ImageView avatarView;
        @Bind({R.id.errands_item_name})
        TextView nameText;
        @Bind({R.id.errands_item_signature})
        TextView promiseTimeText;
        @Bind({R.id.errands_item_exp_level})
        ImageView expLevelView;
        @Bind({R.id.errands_item_auth_level})
        ImageView authLevelView;
        @Bind({R.id.errands_item_distance})
        TextView distanceText;
        final OrderDetailFragment fragment;

        public ErrandsViewHolder(OrderDetailFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            ButterKnife.bind(this, view);
            // The avatar is resized to 42 dp on each new holder, whatever size the layout gives
            // it.
            int size = DialogUtils.dpToPx(42);
            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
            params.width = size;
            params.height = size;
            itemLayout.setOnClickListener(this);
            promiseTimeText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // NO_POSITION comes up while the row is being removed or re-laid out. Without the
            // guard, errands.get would receive -1.
            if (viewId == R.id.errands_item_layout && getAdapterPosition() != RecyclerView.NO_POSITION) {
                Intent intent = new Intent(fragment.getAppContext(), ErrandDetailActivity.class);
                intent.putExtra("data", fragment.errands.get(getAdapterPosition()).helper);
                // Only the order's owner gets the order and helper extras. A result sent back with
                // RESULT_OK under request code 1 is handled in onActivityResult.
                if (AvatarUtils.getUserId() == fragment.orderInfo.getUserId()) {
                    intent.putExtra("openType", 0);
                    intent.putExtra("id", fragment.orderInfo.getOrderId());
                    intent.putExtra("helper", fragment.orderInfo.getHelperId());
                }
                fragment.startActivityForResult(intent, 1);
            }
        }
    }
}
