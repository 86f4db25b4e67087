/*
 * Maps chat list items to row holders. getItemViewType turns a message's raw type into a view
 * type: it adds 1 when getIsSend() is not 1 and leaves local types from 10000000 up unchanged.
 * onCreateViewHolder then picks the holder class and layout for each view type. Items that are not
 * IMMessage, and view types with no case, go to BaseRVAdapter.
 */
package com.ixronix.chat.im.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.IMMessage;

public class ChatAdapter extends BaseRVAdapter {
    public static final int TYPE_NONE = 0;

    /**
     * Paired constants share one raw type: the send value is the raw type itself, and the receive
     * value is that type plus one, as computed in getItemViewType.
     */
    public static final int TYPE_TEXT_SEND = 10;
    public static final int TYPE_TEXT_RECEIVE = 11;

    public static final int TYPE_AUDIO_SEND = 30;
    public static final int TYPE_AUDIO_RECEIVE = 31;

    public static final int TYPE_VIDEO_SEND = 50;
    public static final int TYPE_VIDEO_RECEIVE = 51;

    public static final int TYPE_IMAGE_SEND = 70;
    public static final int TYPE_IMAGE_RECEIVE = 71;

    public static final int TYPE_LOCATION_SEND = 90;
    public static final int TYPE_LOCATION_RECEIVE = 91;

    // echo 语音的发送和接受
    public static final int TYPE_ECHO_VOICE_SEND = 100;
    public static final int TYPE_ECHO_VOICE_RECEIVE = 101;

    // 音乐专辑
    public static final int TYPE_MUSIC_ALBUM_SEND = 110;
    public static final int TYPE_MUSIC_ALBUM_RECEIVE = 111;

    // 加入新群成员
    public static final int TYPE_NEW_GROUP_MEMBER = 121;

    //配置管理员
    public static final int TYPE_ADD_MANAGER = 131;

    // 本地消息
    public static final int TYPE_LOCAL_NOT_FRIEND = 10000000;
    /**
     * Local types sit at or above 10000000, the threshold at which getItemViewType stops adding
     * the receive offset.
     */
    public static final int TYPE_LOCAL_LABEL = 10000002;

    // echo share
    public static final int TYPE_ECHO_SHARE_SEND = 160;
    public static final int TYPE_ECHO_SHARE_RECEIVE = 161;

    //红包
    public static final int TYPE_RED_PACKET_SEND = 150;
    public static final int TYPE_RED_PACKET_RECEIVE = 151;

    public ChatAdapter(IContext context) {
        super(context);
    }

    public int getItemCount() {
        return super.getItemCount();
    }

    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof IMMessage) {
            int type = ((IMMessage) obj).getType();
            int state = ((IMMessage) obj).getIsSend();
            // Example: a text message (10) with getIsSend() 0 becomes 11 and gets
            // TextReceiveHolder; a sent one stays 10; a local label at 10000002 stays as is and
            // gets ChatLabel.
            if (type < TYPE_LOCAL_NOT_FRIEND) {
                type += state == 1 ? 0 : 1;
            }
            return type;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Static counter shared by every adapter instance, raised and logged on each holder creation.
     */
    public static int count;

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logs.d("ChatAdapter", "onCreateViewHolder count = " + (++count));

        switch (viewType) {
            case TYPE_LOCAL_NOT_FRIEND:
                return new NotFriendHolder(parent);
            case TYPE_TEXT_SEND:
                return new TextSendHolder(parent);
            case TYPE_TEXT_RECEIVE:
                return new TextReceiveHolder(parent);
            case TYPE_AUDIO_SEND:
                return new VoiceSendHolder(parent);
            case TYPE_AUDIO_RECEIVE:
                return new VoiceReceiveHolder(parent);
            case TYPE_VIDEO_SEND:
                return new VideoSendHolder(parent);
            case TYPE_VIDEO_RECEIVE:
                return new VideoReceiveHolder(parent);
            case TYPE_IMAGE_SEND:
                return new ImageSendHolder(parent);
            case TYPE_IMAGE_RECEIVE:
                return new ImageReceiveHolder(parent);
            case TYPE_LOCATION_SEND:
                return new MapSendHolder(parent);
            case TYPE_LOCATION_RECEIVE:
                return new MapReceiveHolder(parent);
            case TYPE_ECHO_VOICE_SEND:
                return new EchoSoundHolder(parent, R.layout.item_echo_voice_send);
            case TYPE_ECHO_VOICE_RECEIVE:
                return new EchoSoundHolder(parent, R.layout.item_echo_voice_receiver);
            case TYPE_MUSIC_ALBUM_SEND:
                return new MusicAlbumHolder(parent, R.layout.item_music_album_send);
            case TYPE_MUSIC_ALBUM_RECEIVE:
                return new MusicAlbumHolder(parent, R.layout.item_music_album_receiver);
            // Raw types 120 and 130 become 120 and 130, or 121 and 131, depending on getIsSend(),
            // so all four view types share ChatLabel with the local label.
            case 120:
            case 130:
            case TYPE_ADD_MANAGER:
            case TYPE_NEW_GROUP_MEMBER:
            case TYPE_LOCAL_LABEL:
                return new ChatLabel(parent);
            case TYPE_ECHO_SHARE_SEND:
                return new EchoShareHolder(parent, R.layout.item_echo_share_send);
            case TYPE_ECHO_SHARE_RECEIVE:
                return new EchoShareHolder(parent, R.layout.item_echo_share_receiver);
            case TYPE_RED_PACKET_SEND:
                return new ChatRedPacketHolder(parent, R.layout.item_red_packet_send);
            case TYPE_RED_PACKET_RECEIVE:
                return new ChatRedPacketHolder(parent, R.layout.item_red_packet_receiver);
        }
        // Any other view type gets the base adapter's holder.
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is left to BaseRVAdapter, which passes the item to the holder.
        super.onBindViewHolder(holder, position);
    }
}
