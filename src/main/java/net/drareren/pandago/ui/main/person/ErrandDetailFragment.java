/*
 * Displays one helper's profile as a header row and lists the comments left for that helper, with
 * an action button for picking this helper. parseArguments reads the helper map and ids from the
 * fragment arguments, and onCreateView sets the button state from openType and helperId.
 * loadPageData fetches comments through the user service with an ErrandCommentsCallback. Rows come
 * from the items list: getItemViewType reads each CommentItem's type, createViewHolder maps that
 * type to a holder, and bindViewHolder dispatches by holder class. The header row is filled from
 * the helper field, not from items.
 */
package net.drareren.pandago.ui.main.person;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.network.model.Comments;
import net.drareren.pandago.network.model.Helpers;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.NetUtils;
import net.drareren.pandago.widget.DividerItemDecoration;
import net.drareren.pandago.widget.adapter.SimpleTitleViewHolder;
import net.drareren.pandago.widget.adapter.SpacerViewHolder;
import net.drareren.pandago.ui.RecyclerFragment;

/**
 * Shows one helper as a header row followed by that helper's comments. The items list always holds
 * the header item at position 0, added in onCreate(Bundle).
 */
public class ErrandDetailFragment extends RecyclerFragment {
    int errandId;
    /**
     * Comes from the "helper" argument; a value above 0 shows the action button in its
     * already-chosen, disabled state.
     */
    int helperId;
    Helpers.HelperBase helper;
    /**
     * Rows in display order; the header item at position 0 carries a null comment.
     */
    List<CommentItem> items;
    /**
     * Comes from "openType", default 1; only 0 shows the action button.
     */
    private int openType;

    Button actionButton;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View types: 1 is the header, 0 a comment and 2 a spacer; every other value falls through
        // to a title row.
        if (viewType == 1) {
            View view = getInflater().inflate(R.layout.list_item_errands, parent, false);
            holder = new ErrandHeaderViewHolder(this, view);
        } else if (viewType == 0) {
            View view = getInflater().inflate(R.layout.list_item_comment_quick, parent, false);
            holder = new ErrandCommentViewHolder(this, view);
        } else if (viewType == 2) {
            holder = new SpacerViewHolder(getAppContext());
        } else {
            holder = new SimpleTitleViewHolder(getAppContext(), 20);
        }
        return holder;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (h instanceof ErrandHeaderViewHolder) {
            bindHeaderViewHolder((ErrandHeaderViewHolder)h, position);
        } else if (h instanceof ErrandCommentViewHolder) {
            bindCommentViewHolder((ErrandCommentViewHolder)h, position);
        } else if (h instanceof SimpleTitleViewHolder) {
            bindTitleViewHolder((SimpleTitleViewHolder)h, position);
        } else { // SpacerViewHolder
            SpacerViewHolder spacerHolder = (SpacerViewHolder) h;
            // Sets the spacer height to 64dp, converted to pixels, on every bind.
            spacerHolder.itemView.getLayoutParams().height = DialogUtils.dpToPx(64);
        }
    }

    private void bindHeaderViewHolder(
            final ErrandHeaderViewHolder holder, int position
    ) {
        // position is ignored: every value comes from the helper parsed in parseArguments, so
        // helper must be non-null before the header is bound.
        holder.nameText.setText(helper.getName());
        AvatarUtils.loadAvatarOrNotice(helper.getHelperId()).into(holder.avatarView);
        final int sexDrawableResId = helper.isMale() ? R.drawable.ic_sex_male : R.drawable.ic_sex_female;
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(
                null, null, getResources().getDrawable(sexDrawableResId), null
        );
        // A null or empty bank gives auth level 1; any non-empty bank gives level 2.
        final int authLevel = TextUtils.isEmpty(helper.getBank()) ? 1 : 2;
        holder.authLevelView.setImageResource(AppUtils.getAuthLevelIcon(authLevel));
        holder.expLevelView.setImageResource(AppUtils.getExpLevelIcon(helper.getExp()));
        holder.signatureText.setText(helper.getSignature());
    }

    private void bindCommentViewHolder(
            final ErrandCommentViewHolder holder, int position
    ) {
        // The item at this position must carry a comment; the header item's comment is null, which
        // is why only type 0 rows reach this method.
        final Comments.Comment comment = items.get(position).comment;
        holder.usernameText.setText(comment.getUserInfo().getName());
        holder.timestampText.setText(comment.getTimestamp());
        holder.contentText.setText(comment.getContent());
        holder.ratingBar.setRating(comment.getRate());
    }

    private void bindTitleViewHolder(
            SimpleTitleViewHolder h, int position
    ) {
        // Every title row shows the same string, whatever its position.
        h.setTitle(getString(R.string.title_comment_rate));
    }

    // Asks for confirmation before setting this errand runner as helper
    void showSetHelperDialog(View view) {
        // The callback is given this fragment so it can act on it once the user confirms.
        DialogUtils.confirmDialog(getAppContext(), R.string.title_alert, R.string.msg_set_helper)
                .callback(new ChooseHelperDialogCallback(this)).build().show();
    }

    @Override
    protected void loadPageData(int nextPage) {
        // nextPage is not sent; each call asks for the helper's comments by helper id alone.
        NetUtils.createUserService().getHelperComment(helper.getHelperId(), new ErrandCommentsCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        actionButton = ButterKnife.findById(view, R.id.detail_action_btn);
        // openType 0 shows the button; any other value, including the default 1, hides it.
        if (openType == 0) {
            actionButton.setVisibility(View.VISIBLE);
            // A helperId above 0 means a helper is already set, so the button shows the chosen
            // text and cannot be pressed.
            if (helperId > 0) {
                actionButton.setText(R.string.btn_chosen_errand);
                actionButton.setEnabled(false);
            } else {
                actionButton.setText(R.string.btn_choose_errand);
                actionButton.setEnabled(true);
            }
        } else {
            actionButton.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden or disabled.
        actionButton.setOnClickListener(new ErrandClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getAppContext(), 1));
    }

    @Override
    protected boolean shouldLoadData() {
        // Each call runs refresh and forceLoad before answering true, so asking this question also
        // starts a load.
        refresh();
        forceLoad();
        return true;
    }

    @Override
    protected int getItemCount() {
        // Null or empty items give 0 rows. After onCreate(Bundle) there is at least the header row.
        return (items != null && !(items.isEmpty())) ? items.size() : 0;
    }

    @Override
    protected int getItemViewType(int position) {
        // position must be below items.size(); the holder type for each row comes from the type
        // stored in its CommentItem.
        return items.get(position).type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutRes(R.layout.fragment_order_detail);
        items = new ArrayList<>();
        // The header item has type 1 and no comment; its row is filled from the helper field
        // instead.
        CommentItem headerItem = new CommentItem(this, 1, null);
        items.add(headerItem);
        setInfiniteScroll(false);
    }

    @Override
    public void parseArguments(Bundle args) {
        super.parseArguments(args);
        // Missing keys fall back to openType 1, errand id 0 and helper id 0, so a fragment without
        // these arguments hides the button.
        openType = args.getInt("openType", 1);
        errandId = args.getInt("id", 0);
        helperId = args.getInt("helper", 0);
        //noinspection unchecked
        Map helperData = (Map) args.getSerializable("data");
        helper = new Helpers.HelperBase(helperData);
    }

    static class ErrandHeaderViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        @Bind(R.id.errands_item_layout)
        LinearLayout itemLayout;
        @Bind(R.id.errands_item_contact_layout)
        LinearLayout contactLayout;
        @Bind(R.id.errands_item_avatar)
        ImageView avatarView;
        @Bind(R.id.errands_item_name)
        TextView nameText;
        @Bind(R.id.errands_item_exp_level)
        ImageView expLevelView;
        @Bind(R.id.errands_item_auth_level)
        ImageView authLevelView;
        @Bind(R.id.errands_item_distance)
        TextView distanceText;
        @Bind(R.id.errands_item_signature)
        TextView signatureText;
        @Bind(R.id.errands_item_message_btn)
        ImageView messageBtn;
        @Bind(R.id.errands_item_phone_btn)
        ImageView phoneBtn;

        final ErrandDetailFragment fragment;

        public ErrandHeaderViewHolder(ErrandDetailFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            ButterKnife.bind(this, view);
            // The header row does not react to taps; only the message and phone buttons get this
            // holder as their listener.
            itemLayout.setClickable(false);
            // Distance is hidden while the contact and signature areas are shown, so the errands
            // item layout serves as a profile header here.
            distanceText.setVisibility(View.GONE);
            contactLayout.setVisibility(View.VISIBLE);
            signatureText.setVisibility(View.VISIBLE);
            messageBtn.setOnClickListener(this);
            phoneBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id: the message button opens a chat built from the fragment's
            // helper, and the phone button calls the helper's number; other ids do nothing.
            int id = v.getId();

            if (id == R.id.errands_item_message_btn) {
                Conversation conversation = MessageUtils.conversationFromHelper(fragment.helper);
                MessageUtils.openChat(fragment.getAppContext(), conversation);
            } else if (id == R.id.errands_item_phone_btn) {
                AppUtils.callPhone(fragment.getAppContext(), fragment.helper.getHelperId(), fragment.helper.getPhone(), true);
            }
        }
    }

    static class ErrandCommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.comment_username)
        TextView usernameText;
        @Bind(R.id.comment_timestamp)
        TextView timestampText;
        @Bind(R.id.comment_content)
        TextView contentText;
        @Bind(R.id.comment_rate_bar)
        RatingBar ratingBar;

        final ErrandDetailFragment fragment;

        public ErrandCommentViewHolder(ErrandDetailFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            // Binding fills the four comment views before bindCommentViewHolder reads them.
            ButterKnife.bind(this, view);
        }
    }
}
