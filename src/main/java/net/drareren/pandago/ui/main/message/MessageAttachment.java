package net.drareren.pandago.ui.main.message;

/**
 * Holds the text that ConversationJoinCallback puts back into the input box after a failed join.
 */
public class MessageAttachment {
    public String url;
}
