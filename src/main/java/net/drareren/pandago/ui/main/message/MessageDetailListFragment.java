/*
 * Shows one chat conversation as a RecyclerView built from items, where each MessageItem's type
 * picks the row: 0 is a message bubble, -1 is a time divider and 2 is a spacer kept for the
 * quick-order header. loadPageData gets the backing conversation in one of three ways, each with a
 * callback object that holds this fragment; loadConversation then queries its messages. Received
 * messages (EventBus), sent text (SendTextEvent) and picked images (onActivityResult) all go
 * through appendMessage, followed by forceLoad and a scroll to the end. Order attributes on text
 * messages update orderInfo and the conversation and add the header row.
 */
package net.drareren.pandago.ui.main.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.ConversationManager;
import net.drareren.pandago.network.model.Orders.OrderInfo;
import net.drareren.pandago.ui.RecyclerFragment;
import net.drareren.pandago.ui.controller.InputBoxController;
import net.drareren.pandago.ui.controller.QuickOrderController;
import net.drareren.pandago.ui.main.ImageLoaderActivity;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.BitmapUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.widget.ConditionCheck;
import net.drareren.pandago.widget.adapter.SpacerViewHolder;

public class MessageDetailListFragment extends RecyclerFragment implements ConditionCheck {
    /**
     * Rebuilt from the "data" extra in parseArguments; its source sends messages and its chatter
     * id decides which side a message is drawn on.
     */
    Conversation conversation;
    /**
     * Rows in display order; getItemViewType and both bind methods index straight into this list.
     */
    List<MessageItem> items;
    ConversationManager messageManager;

    InputBoxController inputBox;

    private QuickOrderController quickOrder;
    /**
     * Timestamp in milliseconds of the most recent time divider; appendMessage measures the gap to
     * a new message from here.
     */
    private long lastTimestamp;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Starts from the conversation in onCreateView, is merged in updateOrderInfo and is cleared
     * when openType is -1.
     */
    OrderInfo orderInfo;

    public MessageDetailListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSwipeEnabled(false);
        super.onCreate(savedInstanceState);
        setLayoutRes(R.layout.fragment_message_list_detail);
        setInfiniteScroll(false);

        messageManager = ConversationManager.getInstance();
        items = new ArrayList<>();
    }

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        // The extra must hold a serializable Map, which Conversation is built from.
        conversation = new Conversation((Map) bundle.getSerializable("data"));
        if (conversation.getChatterName() != null) {
            getActivity().setTitle(conversation.getChatterName());
        }
        if (conversation.getChatterId() != null) {
            NotificationManager manager = (NotificationManager) (App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
            // The notification id is the chatter id parsed as an int, so a non-numeric id throws
            // NumberFormatException here.
            manager.cancel(Integer.parseInt(conversation.getChatterId()));
        }

        // openType -1 resets the screen: it drops the order, empties the list, reloads at once and
        // reports RESULT_OK to the calling activity.
        if (bundle.getInt("openType", 0) == -1) {
            orderInfo = null;
            if (quickOrder != null) {quickOrder.setOrder(null);}
            items.clear();
            shouldLoadData();
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    protected void loadPageData(int page) {
        // The page number is not used.
        // An existing source is queried directly. With only a chatter id, a conversation is
        // fetched or created. With neither, createConversation is used.
        if (conversation.getSource() != null) {
            loadConversation(conversation.getSource());
        } else if (conversation.getChatterId() != null) {
            messageManager.getOrCreateConversation(conversation, new CreateConversationCallback(this));
        } else {
            messageManager.createConversation(conversation, new CreateConversationNoRetryCallback(this));
        }
    }

    /**
     * When the fragment is not attached, getActivity() may be null, so nothing is done and no
     * query is made.
     */
    void loadConversation(AVIMConversation source) {
        if (isAdded()) {
            getActivity().setTitle(conversation.getChatterName());
            // 进入页面后清除新消息通知
            NotificationManager manager = (NotificationManager) (App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
            // Unlike parseArguments, there is no null check here, so the chatter id must be
            // present and numeric by this point.
            manager.cancel(Integer.parseInt(conversation.getChatterId()));
            source.queryMessages(new QueryMessagesCallback(this));
        }
    }

    /**
     * 内部使用，直接把消息记录添加到列表末尾
     * @param newMessage 新的消息
     */
    void appendMessage(AVIMTypedMessage newMessage) {
        // The first message of an empty list gets a spacer row when an order is shown, then a
        // divider. For example, with an order, the list becomes [spacer(2), divider(-1),
        // message(0)].
        if (items.size() == 0) {
            if (quickOrder.hasOrder()) {
                items.add(new MessageItem(this, 2, 0L, null));
            }
            items.add(new MessageItem(this, -1, newMessage.getTimestamp(), null));
            lastTimestamp = newMessage.getTimestamp();
        } else if ((newMessage.getTimestamp() - lastTimestamp) / 1000L > 10 * 60) {
            items.add(new MessageItem(this, -1, newMessage.getTimestamp(), null));
            lastTimestamp = newMessage.getTimestamp();
        }
        // The message row also carries the timestamp; only message rows have a non-null message.
        items.add(new MessageItem(this, 0, newMessage.getTimestamp(), newMessage));
    }

    void sendImage(File imageFile) {
        try {
            // Building an image message from a file can throw IOException, which the catch below
            // turns into a toast.
            AVIMImageMessage localImage = new AVIMImageMessage(imageFile);
            // A local timestamp is needed before sending, because appendMessage uses it to decide
            // on a divider.
            localImage.setTimestamp(Calendar.getInstance().getTimeInMillis());

            appendMessage(localImage);
            // The index of the row just appended; it is handed to NotifyItemCallback together with
            // the fragment.
            int lastOffset = getItemCount() - 1;

            conversation.getSource().sendMessage(localImage, new NotifyItemCallback(this, lastOffset));

            forceLoad();
            getRecyclerView().smoothScrollToPosition(getItemCount());

            getActivity().setResult(Activity.RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getAppContext(), R.string.msg_read_photo_error, Toast.LENGTH_SHORT).show();
        }
    }

    // 移除最后一条消息，以及它前面单独留下的时间提示
    void removeLastItem() {
        // [divider, msg] ends empty because the divider is now last, while [divider, msg1, msg2]
        // loses only msg2.
        if (getItemCount() > 0) {
            items.remove(getItemCount() - 1);
            if (getItemCount() > 0 && items.get(getItemCount() - 1).type == -1) {
                items.remove(getItemCount() - 1);
            }
            forceLoad();
        }
    }

    /**
     * The type check at index 0 keeps one header spacer however many text messages carry order
     * attributes.
     */
    void addOrderHeader() {
        quickOrder.setOrder(orderInfo);
        if (items.isEmpty() || items.get(0).type != 2) {
            items.add(0, new MessageItem(this, 2, 0L, null));
        }
    }

    /**
     * Null attrs change nothing. The first attrs create the OrderInfo; later ones are merged with
     * putAll, so repeated keys take the newer value. The price is stored on the conversation as a
     * string by appending "".
     */
    void updateOrderInfo(Map<String, Object> attrs) {
        if (attrs != null) {
            if (orderInfo == null) {
                orderInfo = new OrderInfo(attrs);
            } else {
                orderInfo.putAll(attrs);
            }
            conversation.setOrderInfo(orderInfo.getOrderId(), orderInfo.getDescription(), orderInfo.getPrice() + "");
        }
    }

    /**
     * Rows whose message has no sender are not touched here.
     */
    private void bindMessageItem(MessageListViewHolder holder, int position) {
        boolean isMine;
        MessageItem viewItem = items.get(position);
        AVIMTypedMessage message = viewItem.message;
        if (message.getFrom() != null) {
            // Any sender other than the chatter counts as the user, whose bubbles go on the right
            // in blue with white text.
            isMine = !message.getFrom().equals(conversation.getChatterId());
            // Only the image type is tested, so every other message type is cast to
            // AVIMTextMessage below.
            if (message.getMessageType() == AVIMReservedMessageType.ImageMessageType.getType()) {
                holder.contentText.setVisibility(View.GONE);
                holder.contentImage.setVisibility(View.VISIBLE);

                // The list uses a compressed 350-pixel thumbnail; onImageClick asks for a larger
                // one.
                String url = buildThumbnailUrl(message, 350, true);
                AppUtils.getPicasso().load(url).into(holder.contentImage);
                holder.contentImage.setBackgroundResource(isMine ? R.drawable.btn_bubble_blue : R.drawable.btn_bubble_white);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentImage.setVisibility(View.GONE);
                holder.contentText.setText(((AVIMTextMessage) message).getText());
                holder.contentText.setBackgroundResource(isMine ? R.drawable.btn_bubble_blue : R.drawable.btn_bubble_white);
            }

            if (isMine) {
                AvatarUtils.loadAvatarOrNotice(AvatarUtils.getUserId()).into(holder.rightAvatar);
                holder.leftAvatar.setVisibility(View.GONE);
                holder.rightAvatar.setVisibility(View.VISIBLE);
                holder.contentText.setTextColor(Color.WHITE);
            } else {
                AvatarUtils.loadAvatarOrNotice(Integer.parseInt(conversation.getChatterId())).into(holder.leftAvatar);
                holder.leftAvatar.setVisibility(View.VISIBLE);
                holder.rightAvatar.setVisibility(View.GONE);
                holder.contentText.setTextColor(Color.BLACK);
            }
        }
    }

    private String buildThumbnailUrl(AVIMTypedMessage message, int maxSize, boolean compressed) {
        // Both sides use maxSize as the bound, with quality 80 when compressed and 95 otherwise,
        // in png format.
        return ((AVIMImageMessage) message).getAVFile().getThumbnailUrl(true, maxSize, maxSize, compressed ? 80 : 95, "png");
    }

    private void bindToastItem(ToastViewHolder holder, int position) {
        MessageItem viewItem = items.get(position);
        // A divider row has no message; it only shows its timestamp.
        holder.toastText.setText(FormatUtils.formatTime(viewItem.timestamp));
    }

    @Override
    protected boolean shouldLoadData() {
        // The page argument is ignored by loadPageData, so this always reloads the whole
        // conversation.
        loadPageData(1);
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // A view type other than 0, -1 or 2 leaves the holder null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View convertView = getInflater().inflate(R.layout.list_item_message_detail, parent, false);
            holder = new MessageListViewHolder(this, convertView);
        } else if (viewType == -1) {
            View convertView = getInflater().inflate(R.layout.view_message_toast, parent, false);
            holder = new ToastViewHolder(this, convertView);
        } else if (viewType == 2) {
            holder = new SpacerViewHolder(getAppContext(), 64);
        }
        return holder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Both controllers are built on the freshly inflated root, and the quick-order panel and
        // orderInfo start from the conversation's order.
        inputBox = new InputBoxController(rootView);
        quickOrder = new QuickOrderController(rootView);
        orderInfo = conversation.getOrderInfo();
        quickOrder.setOrder(conversation.getOrderInfo());
        assert rootView != null;

        // It is removed again in onDestroyView().
        layoutListener = new KeyboardLayoutListener(this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Both request codes feed the resulting image to the same PhotoFileCallback, which
            // holds this fragment.
            PhotoFileCallback callback = new PhotoFileCallback(this);
            if (requestCode == 9166) {
                BitmapUtils.loadImageFromIntent(data, true, callback);
            } else if (requestCode == 9165) {
                BitmapUtils.loadScaledImage(AppUtils.getFullPhotoFile(), callback);
            }
        }
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageListViewHolder) {
            bindMessageItem((MessageListViewHolder) holder, position);
        } else if (holder instanceof ToastViewHolder) {
            bindToastItem((ToastViewHolder) holder, position);
        }
    }

    @Override
    protected int getItemCount() {
        // The null check covers calls made before onCreate creates the list.
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    @Override
    public boolean isSatisfied() {
        // The result is always true; the only effect is quitting the conversation once it is
        // loaded with at most one row. Because appendMessage adds a divider with the first
        // message, a list with any message has at least two rows.
        if (isLoaded() && items.size() <= 1) {
            // 对话中没有任何消息，退出该对话
            messageManager.quitConversation(conversation);
        }
        return true;
    }

    @Override
    protected int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerSticky also delivers the most recent sticky event of each handled type at once.
        EventBus.getDefault().registerSticky(this);
        // The scope is set only once the conversation id is known; onPause() clears it.
        if (conversation.getConversationId() != null) {
            messageManager.setCurrentScope(conversation.getConversationId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        messageManager.setCurrentScope(null);
    }

    // 来自 EventBus 的回调

    public void onEventMainThread(AVIMTypedMessage message) {
        // Each incoming message is appended first. addOrderHeader then runs for every text
        // message, whether or not it carried attrs.
        appendMessage(message);
        if (message instanceof AVIMTextMessage) {
            AVIMTextMessage textMessage = (AVIMTextMessage) message;
            updateOrderInfo(textMessage.getAttrs());
            addOrderHeader();
        }

        forceLoad();
        getRecyclerView().smoothScrollToPosition(getItemCount());

        getActivity().setResult(Activity.RESULT_OK);
    }

    public void onEventMainThread(SendTextEvent event) {
        AVIMTextMessage message = new AVIMTextMessage();
        // The text travels in a text message, tagged with the conversation's order when there
        // is one.
        message.setText(event.text);
        OrderInfo infoCopy = conversation.getOrderInfo();
        if (infoCopy != null) {
            message.setAttrs(infoCopy);
        }
        message.setTimestamp(Calendar.getInstance().getTimeInMillis());

        // The message is shown before it is sent; SendTextCallback receives both the fragment and
        // the original event.
        appendMessage(message);
        forceLoad();
        getRecyclerView().smoothScrollToPosition(getItemCount());
        // Sending goes through conversation.getSource(), so a source must exist by the time text
        // is sent.
        conversation.getSource().sendMessage(message, new SendTextCallback(this, event));
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is skipped when getView() is null or no listener was added.
        if (getView() != null && layoutListener != null) {
            getView().getViewTreeObserver().
                    removeGlobalOnLayoutListener(layoutListener);
        }
        // ButterKnife.unbind(this) clears any bindings made on the fragment itself; the row
        // holders were bound separately.
        inputBox.onDestroy();
        quickOrder.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * One message row. It keeps the fragment so it can read items and start activities from its
     * click handlers.
     */
    static class MessageListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.message_detail_left_avatar)
        ImageView leftAvatar;

        @Bind(R.id.message_detail_right_avatar)
        ImageView rightAvatar;

        @Bind(R.id.message_detail_content_text)
        TextView contentText;

        @Bind(R.id.message_detail_content_image)
        ImageView contentImage;

        final MessageDetailListFragment fragment;

        public MessageListViewHolder(MessageDetailListFragment fragment, View itemView) {
            super(itemView);
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.message_detail_content_image)
        public void onImageClick(View view) {
            // NO_POSITION occurs while the row is being removed or its layout is pending; the tap
            // is ignored then.
            int offset = getAdapterPosition();
            if (offset != RecyclerView.NO_POSITION) {
                // The cast relies on bindMessageItem making contentImage visible only for image
                // messages.
                AVIMImageMessage message = (AVIMImageMessage) fragment.items.get(offset).message;

                Intent intent = new Intent(fragment.getAppContext(), ImageLoaderActivity.class);
                intent.putExtra("imageUri", message.getFileUrl());
                // The viewer gets the full file URL and a 1080-pixel thumbnail at quality 95.
                intent.putExtra("thumbnailUri", fragment.buildThumbnailUrl(message, 1080, false));
                fragment.startActivity(intent);
            }
        }

        @OnLongClick(R.id.message_detail_content_text)
        public boolean onTextLongClick(View view) {
            TextView textView = (TextView) view;
            if (textView.getText() != null) {
                FormatUtils.copyToClipboard(textView.getText());
                // The long click is always reported as consumed, even when there is no text to
                // copy.
                view.cancelLongPress();

                Toast.makeText(fragment.getAppContext(), R.string.msg_copy_text, Toast.LENGTH_SHORT).show();
            }
            return true;
        }

    }
}
