/*
 * Builds each outgoing protocol message (login, room join and leave, room list, chat,
 * acknowledgement and heartbeat) as an EchoBaseImMessage. Each gets a fixed op number and the next
 * value of one shared static sequence counter. Bodies are filled from the arguments plus app state
 * read at build time, such as the account held by ConfigStore and FriendManager's friend check.
 * toJson serializes a built message and strips zero s_id and err_code entries.
 */
package com.ixronix.im.data;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ConfigStore;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.manager.FriendManager;

import java.util.ArrayList;

public class ImMessageFactory {
    /**
     * Starts at 0 and is read only through nextSeq, so messages get 0, 1, 2 and so on in build
     * order.
     */
    private static int seq;

    public static EchoBaseImMessage<ImLogin> loginMessage(String token, int roomId) {
        EchoBaseImMessage<ImLogin> im = new EchoBaseImMessage<>();
        im.setOp(50);
        im.setSeq(nextSeq());
        ImLogin login = new ImLogin();
        ImLogin.TokenBean tb = new ImLogin.TokenBean();
        tb.setLg_source(30);
        tb.setSess_id(token);
        tb.setRoom_id(roomId);
        // The value held by ConfigStore must be an MAccount, or this cast throws
        // ClassCastException.
        tb.setNickname(((MAccount) ConfigStore.getInstance().getValue()).getName());
        tb.setLanguage(LanguageManager.getAppLan());
        tb.setPlatform_version(APPConfig.getVersionCode()+"");
        tb.setX_c(2);
        login.setToken(tb);
        im.setBody(login);
        return im;
    }

    public static EchoBaseImMessage<ImJoinRoom> joinRoomMessage(int roomId) {
        EchoBaseImMessage<ImJoinRoom> im = new EchoBaseImMessage<>();
        im.setOp(70);
        im.setSeq(nextSeq());
        ImJoinRoom imJoinRoom = new ImJoinRoom();
        ArrayList<Integer> rooms = new ArrayList<>();
        rooms.add(roomId);
        imJoinRoom.setRooms(rooms);
        im.setBody(imJoinRoom);
        return im;
    }

    public static EchoBaseImMessage<ImJoinRoom> leaveRoomMessage(int roomId) {
        EchoBaseImMessage<ImJoinRoom> im = new EchoBaseImMessage<>();
        im.setOp(80);
        im.setSeq(nextSeq());
        ImJoinRoom imJoinRoom = new ImJoinRoom();
        ArrayList<Integer> rooms = new ArrayList<>();
        rooms.add(roomId);
        imJoinRoom.setRooms(rooms);
        im.setBody(imJoinRoom);
        return im;
    }

    /**
     * The op 96 message carries no body.
     */
    public static EchoBaseImMessage<ImJoinRoom> roomsMessage() {
        EchoBaseImMessage<ImJoinRoom> im = new EchoBaseImMessage<>();
        im.setOp(96);
        im.setSeq(nextSeq());
        return im;
    }

    public static EchoBaseImMessage<ImChat> chatMessage(int category, int c_t, int t_id, ImChatContent content) {
        EchoBaseImMessage<ImChat> im = new EchoBaseImMessage<>();
        im.setOp(30);
        im.setSeq(nextSeq());
        ImChat chat = new ImChat();
        chat.setC_t(c_t);
        chat.setCategory(category);
        chat.setT_id(t_id);
        // Example: category 30 with t_id 42 also sets sr_id to 42. Category 10 with t_id 42
        // becomes 11 when 42 is neither a friend nor the current user. Other categories pass
        // through unchanged.
        if (category == 30) {
            chat.setSr_id(t_id);
        } else {
            // private chat with someone who is not a friend goes as category 11
            if (category == 10 && !FriendManager.isFriendOrSelf(t_id + "")) {
                chat.setCategory(11);
            }
        }
        chat.setM_time(DateUtils.currentMicros());

        chat.setC(content);
        im.setBody(chat);
        return im;
    }

    public static EchoBaseImMessage<ImAck> ackMessage(ArrayList<Long> ack) {
        EchoBaseImMessage<ImAck> im = new EchoBaseImMessage<>();
        im.setOp(61);
        im.setSeq(nextSeq());
        ImAck imAck = new ImAck();
        imAck.setAck(ack);
        im.setBody(imAck);
        return im;
    }

    /**
     * One shared instance: each getHeartbeat call overwrites its seq, so a reference kept from an
     * earlier call sees the new value.
     */
    static EchoBaseImMessage heartbeat = new EchoBaseImMessage();

    public static EchoBaseImMessage getHeartbeat() {
        heartbeat.setSeq(nextSeq());
        heartbeat.setOp(10);
        return heartbeat;
    }

    /**
     * Post-increment returns the current value, then advances the counter.
     */
    public static int nextSeq() {
        return seq++;
    }

    // drops the default s_id and err_code entries from the payload
    public static String toJson(EchoBaseImMessage message) {
        // replaceAll removes every match anywhere in the string, nested bodies included, but only
        // where the comma in the pattern fits. For example, '{"s_id":0,"seq":3}' becomes
        // '{"seq":3}', while a zero s_id written last in its object stays.
        return JsonUtils.jsonFromObject(message).replaceAll("\"s_id\":0,","").replaceAll(",\"err_code\":0","");
    }

}
