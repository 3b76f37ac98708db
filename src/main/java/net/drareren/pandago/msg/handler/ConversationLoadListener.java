/*
 * Callback contract that delivers one loaded conversation or the error that stopped it loading.
 */
package net.drareren.pandago.msg.handler;

import com.avos.avoscloud.AVException;

import net.drareren.pandago.model.Conversation;

public interface ConversationLoadListener
{
    public void onConversationResult(Conversation conversation, AVException exception);
}
