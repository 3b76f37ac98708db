/*
 * Stores system notices as Conversation arrays in SettingsStore under "notice" plus the user id,
 * apart from the chat list. loadNotices returns a mutable list that is empty when nothing is
 * stored or reading fails. saveNotices sorts the given list in place by Conversation's natural
 * order before writing, so the caller's list ends up sorted as well.
 */
package net.drareren.pandago.msg;

import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.util.AvatarUtils;

public class NoticeStore {
    public static List<Conversation> loadNotices() {
        try {
            final Conversation[] messages = SettingsStore.getInstance().getArray(
                    "notice" + AvatarUtils.getUserId(), Conversation.class);
            if (messages != null && messages.length > 0) {
                return new ArrayList<>(Arrays.asList(messages));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static void saveNotices(List<Conversation> notices) {
        try {
            Collections.sort(notices);
            final Conversation[] conversations = new Conversation[notices.size()];
            notices.toArray(conversations);
            SettingsStore.getInstance().put("notice" + AvatarUtils.getUserId(), conversations);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }
}
