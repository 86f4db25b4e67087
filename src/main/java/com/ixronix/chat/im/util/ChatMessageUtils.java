/*
 * Works on a conversation's stored messages in two ways: one routine deletes them along with the
 * cached image files they refer to, and the other estimates how much storage they use. Both page
 * through the message database fifty rows at a time, starting at page 1 and stopping at the first
 * empty page. Both pick the cached image path the same way, from each message's parsed JSON
 * content.
 */
package com.ixronix.chat.im.util;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.db.MsgDBHelper;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;

import java.io.File;
import java.util.List;

public class ChatMessageUtils {

    public static void clearMessages(String conversationId) {
        int page = 1;
        List<IMMessage> list;
        // The page counter advances after every read, and rows are deleted only after the loop, so
        // each page is read from an unchanged table.
        while (CollectionUtils.isNotEmpty(list = MsgDBHelper.getInstance().getList(conversationId, page++, 50))) {
            for (IMMessage message : list) {
                ImChatContent chatContent = JsonUtils.objectFromJson(message.getMsgData(), ImChatContent.class);
                if (chatContent != null) {
                    String path = null;
                    if (chatContent.getImage() != null) {
                        // Only images with id 0 are treated as cached local files; other images
                        // are skipped.
                        if (chatContent.getImage().getId() == 0) {
                            path = chatContent.getImage().getUrl();
                        }
                    }
                    // A location preview path overrides an image path when a message has both.
                    if (chatContent.getLocation() != null) {
                        path = chatContent.getLocation().getPre_image();
                    }
                    if (path != null) {
                        File file = ImageLoadUtils.getCachedFile(path);
                        if (file != null) {
                            file.delete();
                        }
                    }
                }
            }
        }
        // Removes every row of the conversation in one call, after the cached files are gone.
        MsgDBHelper.getInstance().deleteByConversationId(conversationId);
    }

    public static long getMessagesSize(String conversationId) {
        int page = 1;
        int size = 0;
        List<IMMessage> list;
        // Each page adds its own estimate; an empty first page yields 0.
        while (CollectionUtils.isNotEmpty(list = MsgDBHelper.getInstance().getList(conversationId, page++, 50))) {
            long total = calculateSize(list);
            size += total;
        }
        return size;
    }

    /**
     * Estimate per message: the UTF-8 byte length of each string field, plus 24, plus the size of
     * its cached image file when one exists. For example, fields totalling 200 bytes and a
     * 10,000-byte file give 10,224.
     */
    private static long calculateSize(List<IMMessage> list) {
        int size = 0;
        for (IMMessage message : list) {
            size += utf8Length(message.getId());
            size += utf8Length(message.getMsgData());
            size += utf8Length(message.getConversationId());
            size += utf8Length(message.getS_id());
            size += utf8Length(message.getT_id());
            size += utf8Length(message.getSr_id());
            size += utf8Length(message.getMsgId());
            // fixed allowance for the non-string fields
            size += 24;
            ImChatContent chatContent = JsonUtils.objectFromJson(message.getMsgData(), ImChatContent.class);
            if (chatContent != null) {
                String path = null;
                if (chatContent.getImage() != null) {
                    if (chatContent.getImage().getId() == 0) {
                        path = chatContent.getImage().getUrl();
                    }
                }
                if (chatContent.getLocation() != null) {
                    path = chatContent.getLocation().getPre_image();
                }
                if (path != null) {
                    File file = ImageLoadUtils.getCachedFile(path);
                    if (file != null) {
                        size += file.length();
                    }
                }
            }
        }
        return size;
    }

    private static int utf8Length(String msg) {
        int length = 0;
        try {
            // A null string throws here and is counted as 0 bytes; multi-byte characters count in
            // full, so "é" is 2 bytes.
            length = msg.getBytes("utf-8").length;
        } catch (Throwable ignore) {
        }
        return length;
    }


}
