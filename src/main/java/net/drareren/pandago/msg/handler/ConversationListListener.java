/*
 * Callback contract for receiving a loaded conversation list, whether it came from cache, and any
 * error.
 */
package net.drareren.pandago.msg.handler;

import com.avos.avoscloud.AVException;

import java.util.List;

import net.drareren.pandago.model.Conversation;

public interface ConversationListListener
{
    public void onConversationsLoaded(List<Conversation> conversations, boolean fromCache, AVException exception);
}
