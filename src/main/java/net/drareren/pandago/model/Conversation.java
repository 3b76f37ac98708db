/*
 * Models one chat list entry as a BaseData map keyed by conversationId, holding the other
 * participant, the last message and its timestamp, an optional order summary and an optional push
 * message. Entries are built from a cached AVIMConversation via setSource, from a plain map, or as
 * a notice placeholder. Sorting puts notices last and the rest newest first. Equality and hashing
 * both go by conversationId, so a Conversation matches any map carrying the same id.
 */
package net.drareren.pandago.model;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.List;
import java.util.Map;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.msg.ConversationManager;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.network.model.Orders;

@SuppressWarnings("unused")
public class Conversation extends BaseData implements Comparable<Conversation> {

	/**
	 * Chatter id that marks the customer service account; isServiceAccount falls back to comparing
	 * the chatter id against it.
	 */
	public static final String SERVICE_ACCOUNT = "6";

	public Conversation() {
	}

	public Conversation(AVIMConversation source) {
		setSource(source);
	}

	public Conversation(Map<String, Object> map) {
		super(map);
	}

	public Conversation(boolean hasNotice) {
		setIsNotice(hasNotice);
	}

	@Override
	public int compareTo(Conversation another) {
		int result;
		if (isNotice())
			result = 1; // Notice是最后一位
		else if (another.isNotice())
			result = -1;
		else {
			// Timestamps are stored as decimal text and parsed here, with "0" when missing, and
			// non-numeric text throws; comparing another before this gives descending order, so
			// 200 sorts ahead of 100.
			long timestamp = Long.parseLong(getLastTimestamp());
			long anotherTimestamp = Long.parseLong(another.getLastTimestamp());
			result = Long.compare(anotherTimestamp, timestamp);
		}
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Map<?, ?>))
			return false;
		Map<?, ?> conv = (Map<?, ?>) o;
		// A missing id on this side raises NullPointerException, caught to return false, so two
		// entries without ids are unequal unless they are the same object.
		try {
			return conv.containsKey("conversationId") && getConversationId().equals(conv.get("conversationId"));
		}
		catch (NullPointerException e) {
		}
		catch (ClassCastException e) {
		}
		return false;
	}

	public String getChatterId() {
		return getString("chatterId", "0");
	}

	public String getChatterName() {
		return getString("chatterName", "");
	}

	public String getConversationId() {
		return getString("conversationId");
	}

	public String getImageUrl() {
		return getString("imageUrl");
	}

	public String getLastMessage() {
		return getString("lastMessage");
	}

	public String getLastTimestamp() {
		return getString("lastTimestamp", "0");
	}

	public int getOrderId() {
		return getInt("orderId");
	}

	public Orders.OrderInfo getOrderInfo() {
		// A missing orderId also reads as 0, so both mean no order.
		if (getOrderId() == 0)
			return null;
		Orders.OrderInfo info = new Orders.OrderInfo();
		info.putInt("pk", getOrderId());
		info.putString("description", getString("description"));
		info.putString("price", getString("price"));
		return info;
	}

	public PushMessage getPushMessage() {
		return (PushMessage) get("pushMessage");
	}

	public AVIMConversation getSource() {
		return ConversationManager.getInstance().getAvimConversation(this.getConversationId());
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing the id alone; entries without an id fall back to the map's own
		// hash.
		if (this.getConversationId() == null)
			return super.hashCode();
		return this.getConversationId().hashCode();
	}

	public boolean isNotice() {
		return getBoolean("isNotice");
	}

	public boolean isServiceAccount() {
		// An explicit isServiceAccount flag wins; without one the chatter id decides.
		return getBoolean("isServiceAccount", SERVICE_ACCOUNT.equals(getChatterId()));
	}

	public void setChatterId(String chatterId) {
		putString("chatterId", chatterId);
	}

	public void setChatterName(String chatterName) {
		putString("chatterName", chatterName);
	}

	public void setConversationId(String conversationId) {
		putString("conversationId", conversationId);
	}

	public void setImageUrl(String imageUrl) {
		putString("imageUrl", imageUrl);
	}

	public void setIsNotice(boolean isNotice) {
		putBoolean("isNotice", isNotice);
	}

	public void setLastMessage(AVIMTypedMessage message) {
		if (message instanceof AVIMTextMessage) {
			setLastMessage(((AVIMTextMessage) message).getText());
		}
		else if (message instanceof AVIMImageMessage) {
			// Image messages show a localized title instead of their content; other non-text types
			// store their raw content.
			setLastMessage(App.getInstance().getString(R.string.title_image_message));
		}
		else {
			setLastMessage(message.getContent());
		}
	}

	public void setLastMessage(String lastMessage) {
		putString("lastMessage", lastMessage);
	}

	public void setLastTimestamp(String lastTimestamp) {
		putString("lastTimestamp", lastTimestamp);
	}

	public void setOrderId(int orderId) {
		putInt("orderId", orderId);
	}

	public void setOrderInfo(int orderId, String orderDescription, String orderPrice) {
		putInt("orderId", orderId);
		putString("description", orderDescription);
		putString("price", orderPrice);
	}

	public void setPushMessage(PushMessage msg) {
		put("pushMessage", msg);
	}

	public void setServiceAccount() {
		setChatterId(SERVICE_ACCOUNT);
		setChatterName("客服图图");
		putBoolean("isServiceAccount", true);
	}

	public void setSource(AVIMConversation source) {
		ConversationManager.getInstance().cacheAvimConversation(source);

		List<String> members = source.getMembers();
		// Only two-member conversations fill the id and chatter fields; otherwise the source is
		// cached but this entry keeps no conversationId.
		if (members.size() == 2) {
			String chatterId = MessageUtils.pickOtherMember(members);
			setConversationId(source.getConversationId());
			setChatterId(chatterId);
			// The display name is read from a conversation attribute keyed by the other member's
			// id.
			Object name = source.getAttribute(chatterId);
			setChatterName(name == null ? "" : name.toString());
		}
	}

}
