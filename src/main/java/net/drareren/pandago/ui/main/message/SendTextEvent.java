package net.drareren.pandago.ui.main.message;

/**
 * Holds the text that SendTextCallback puts back into the input box after a failed send.
 */
public class SendTextEvent {
    public String text;
}
