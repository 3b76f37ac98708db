/*
 * Lists the user's conversations in a swipeable RecyclerView, whose rows can reveal a delete
 * button. The conversations list is the adapter's data. loadPageData fills it through the manager,
 * syncMessages runs ConversationLoader on a background HandlerThread, and saveConversations writes
 * the list back to the manager's cache and store. While the fragment is resumed, EventBus delivers
 * changed conversations on the main thread, and onEventMainThread places each one by kind. A row
 * tap opens a chat, or a detail screen for notices.
 */
package net.drareren.pandago.ui.main.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.ConversationManager;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.ui.RecyclerFragment;
import net.drareren.pandago.ui.main.Refreshable;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.widget.SectionDividerDecoration;

public class MessageFragment extends RecyclerFragment implements Refreshable {
    /**
     * This is static, so all instances share it; onDestroyView() resets it together with the thread.
     */
    private static Handler syncHandler;
    /**
     * The adapter's rows in order; getItemCount, bindViewHolder and onItemClick all index straight
     * into it.
     */
    List<Conversation> conversations;
    ConversationManager messageManager;

    com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl swipeHelper;
    private HandlerThread syncThread;
    int pendingLoads;

    public MessageFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swipe flag and adapter are set before super.onCreate, and the list is created after
        // it.
        setSwipeEnabled(true);
        setRecyclerAdapter(new MessageSwipeAdapter(this));
        super.onCreate(savedInstanceState);
        conversations = new ArrayList<>();
        messageManager = ConversationManager.getInstance();
        setInfiniteScroll(false);
    }

    @Override
    public void onSelected() {
        // Before the first load this does nothing; after it, page 0 takes the query path in
        // loadPageData.
        if (isLoaded()) {loadPageData(0);}
    }

    private void onItemClick(View view, int offset) {
        int viewId = view.getId();
        if (offset != RecyclerView.NO_POSITION) {
            if (view.getId() == R.id.message_item_delete_btn) {
                swipeHelper.closeAllItems();
                Conversation conversation = conversations.get(offset);
                // Service accounts cannot be deleted. For them the delete button only calls
                // swipeHelper.closeAllItems().
                if (!conversation.isServiceAccount()) {
                    messageManager.quitConversation(conversation);
                    conversations.remove(offset);
                    getRecyclerView().getAdapter().notifyItemRemoved(offset);
                }
            } else if (swipeHelper.getOpenItems().size() > 1) {
                swipeHelper.closeAllItems();
            } else if (viewId == R.id.message_item_layout) {
                Conversation conversation = conversations.get(offset);
                // 点击的普通对话
                if (!conversation.isNotice()) {
                    MessageUtils.openChat(getAppContext(), conversation);
                } else {
                    // 点击的通知对话
                    Intent intent = new Intent(getAppContext(), MessageDetailActivity.class);
                    // Notice conversations open with openType 1 and request code 1, but onActivityResult()
                    // reloads only for code 17.
                    intent.putExtra("data", conversation);
                    intent.putExtra("openType", 1);
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    /**
     * An existing list is cleared in place, so the same instance stays shared.
     */
    void clearConversations() {
        if (conversations == null) {
            conversations = new ArrayList<>();
        }
        conversations.clear();
    }

    /**
     * Because syncHandler is static, it is built on the first syncThread's looper and reused until
     * onDestroyView clears it.
     */
    synchronized void syncMessages() {
        // The thread starts once and is reused until onDestroyView() quits it.
        if (syncThread == null) {
            syncThread = new HandlerThread("syncMessage");
            syncThread.start();
        }

        if (syncHandler == null) {
            syncHandler = new Handler(syncThread.getLooper());
        }
        // ConversationLoader runs on the sync thread, not the main thread.
        syncHandler.post(new ConversationLoader(this));
    }

    synchronized void saveConversations() {
        if (conversations != null) {
            // The cache is rebuilt from scratch in list order before the whole list is saved.
            messageManager.clearCache();
            int totalSize = conversations.size();
            for (int i = 0; i < totalSize; ++i) {
                messageManager.cacheConversation(conversations.get(i));
            }

            messageManager.saveConversations(conversations);
        }

        // The list is redrawn even when conversations is null.
        forceLoad();
    }

    @Override
    protected boolean shouldLoadData() {
        refresh();
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View convertView = getInflater().inflate(R.layout.list_item_message, parent, false);
        return new MessageViewHolder(this, convertView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 17 with RESULT_OK triggers a refresh.
        if (requestCode == 17
                && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;

            Conversation conversation = conversations.get(position);
            // The chatter id must be numeric, or parseInt throws while the row is bound.
            AvatarUtils.loadAvatarOrNotice(Integer.parseInt(conversation.getChatterId())).into(viewHolder.avatarView);
            viewHolder.titleText.setText(conversation.getChatterName());
            viewHolder.previewText.setText(conversation.getLastMessage());

            String lastTimestamp = FormatUtils.formatTimeString(conversation.getLastTimestamp());
            viewHolder.timestampText.setText(lastTimestamp);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new SectionDividerDecoration(getAppContext(), 1));
    }

    @Override
    protected int getItemCount() {
        return (conversations == null || conversations.isEmpty()) ? 0 : conversations.size();
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected void loadPageData(int page) {
        // Page 1 does a full load through ConversationListCallback; any other page number queries
        // through ConversationQueryCallback.
        if (page == 1) {
            messageManager.loadConversations(new ConversationListCallback(this));
        } else {
            messageManager.queryConversations(new ConversationQueryCallback(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    // 来自 EventBus 消息分发被触发的回调 //

    public void onEventMainThread(Conversation conversation) {
        // 服务号固定在第 0 项，通知在第 1 项，普通对话排在它们之后
        if (conversation.isServiceAccount()) {
            // A service account replaces whatever is at index 0, so the list must not be empty
            // here.
            conversations.set(0, conversation);
            getAdapter().notifyItemChanged(0);
        } else if (conversation.isNotice() && conversations.size() > 1) {
            if (conversations.get(1).isNotice()) {
                conversations.set(1, conversation);
                getAdapter().notifyItemChanged(1);
            } else {
                conversations.add(1, conversation);
                forceLoad();
            }
        } else {
            // indexOf relies on Conversation.equals. For example, updating B in [svc, notice, A,
            // B] removes B and reinserts it at 2, giving [svc, notice, B, A].
            int index = conversations.indexOf(conversation);
            if (index > -1) {
                conversations.remove(index);
            }

            if (conversations.size() > 1 && conversations.get(1).isNotice()) {
                conversations.add(2, conversation);
            } else {
                conversations.add(1, conversation);
            }
            forceLoad();
        }
        // Every update, whatever its branch, is cached and saved as recent.
        messageManager.cacheConversation(conversation);
        messageManager.saveRecentConversation(conversation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both fields lets the next syncMessages call start a new thread and bind a new
        // handler to it.
        if (syncThread != null) {
            syncThread.quit();
            syncThread = null;
            syncHandler = null;
        }
    }

    /**
     * Row for a conversation. The layout and the delete button both report to onItemClick with
     * getAdapterPosition().
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.message_item_avatar)
        ImageView avatarView;

        @Bind(R.id.message_item_content_title)
        TextView titleText;

        @Bind(R.id.message_item_content_preview)
        TextView previewText;

        @Bind(R.id.message_item_timestamp)
        TextView timestampText;

        @Bind(R.id.message_item_delete_btn)
        Button deleteBtn;

        @Bind(R.id.message_item_layout)
        RelativeLayout itemLayout;

        final MessageFragment fragment;

        public MessageViewHolder(MessageFragment fragment, View itemView) {
            super(itemView);
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);
            // The listeners are set after ButterKnife.bind, because that call is what fills
            // itemLayout and deleteBtn.
            itemLayout.setOnClickListener(this);
            deleteBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            fragment.onItemClick(v, getAdapterPosition());
        }
    }
}
