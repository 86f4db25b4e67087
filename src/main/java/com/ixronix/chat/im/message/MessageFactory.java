/*
 * Builds outgoing IMMessage objects for each kind of chat content and converts received chat
 * envelopes into IMMessage. Most create methods put one payload (text, image, audio, video,
 * location, voice details, music album or share) into an ImChatContent. They serialize it to JSON
 * with JsonUtils as the message data and pass it through MessageBuilder with a generated local id,
 * direction 1, status 3, unread 0 and a send status fixed per content kind. The user and system
 * creators use direction 0 instead and take their message data as a string. convertToIMMessage
 * works the other way, setting fields directly on a new IMMessage from the received body.
 */
package com.ixronix.chat.im.message;

import android.graphics.Bitmap;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ixronix.android.utils.BitmapUtils;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.LocalMediaFile;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdUser;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.im.data.ChatShareContent;
import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImChat;
import com.ixronix.im.data.ImChatAudio;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.im.data.ImChatImage;
import com.ixronix.im.data.ImChatLocation;
import com.ixronix.im.data.ImChatVideo;

public class MessageFactory {
    public static IMMessage createLocationMessage(int type,String msgId,String from,String to,PoiInfo poiInfo,String imgPath)
    {

        ImChatContent content = new ImChatContent();
        ImChatLocation imChatLocation = new ImChatLocation();
        // Latitude and longitude are stored in their decimal text form and imgPath becomes the
        // preview image; poiInfo and its location must be non-null or this throws a
        // NullPointerException.
        imChatLocation.setLat(poiInfo.location.latitude + "");
        imChatLocation.setLng(poiInfo.location.longitude + "");
        imChatLocation.setName(poiInfo.name);
        imChatLocation.setPre_image(imgPath);
        content.setLocation(imChatLocation);

        // The local id is an underscore followed by the DateUtils.currentMicros() value;
        // sessionName carries the sender and toUserId the recipient.
        return new MessageBuilder().withLocalId("_" + DateUtils.currentMicros()).withMsgId(msgId).withType(type)
                .withUserId(DateUtils.currentMicros())
                .withDirection(1).withSessionName(from).withToUserId(to).withStatus(3).withUnread(0)
                .withMsgData(JsonUtils.jsonFromObject(content))
                .withSendStatus(90).build();
    }
    public static IMMessage createAudioMessage(int type,String msgId,String from,String to,String path,int duration)
    {

        ImChatContent content = new ImChatContent();
        // Only the local file path and the duration are recorded; no remote URL is set here.
        ImChatAudio audio = new ImChatAudio();
        audio.setLocalUri(path);
        audio.setDuration(duration);
        content.setAudio(audio);

        return new MessageBuilder().withLocalId("_" + DateUtils.currentMicros()).withMsgId(msgId).withType(type)
                .withUserId(DateUtils.currentMicros())
                .withDirection(1).withSessionName(from).withToUserId(to).withStatus(3).withUnread(0)
                .withMsgData(JsonUtils.jsonFromObject(content))
                .withSendStatus(30).build();
    }

    public static IMMessage createTextMessage(int type, String msgId, String from, String to, String content) {

        ImChatContent chatContent = new ImChatContent();
        chatContent.setText(content);

        MessageBuilder builder = new MessageBuilder();

        // Underscore, millisecond clock, then a random integer from 0 to 999 with no padding: at
        // 5000 ms and Math.random() 0.4567 this gives "_5000" + 456 = "_5000456", and a random 7
        // gives "_50007", so the random part has one to three digits.
        String localId = "_" + System.currentTimeMillis() + (int)(Math.random() * 1000);
        Logs.d("MSGINFO","msg local id = " + localId);


        return builder.withLocalId(localId).withMsgId(msgId).withType(type)
                .withUserId(DateUtils.currentMicros())
                .withDirection(1).withSessionName(from).withToUserId(to).withStatus(3).withUnread(0)
                .withMsgData(JsonUtils.jsonFromObject(chatContent))
                .withSendStatus(10).build();


    }

    public static IMMessage createTextMessageDefault(int type, String msgId, String from, String to, String content)
    {
        return createImageMessage(type,msgId,from,to,content,null,null);
    }


    public static IMMessage createImageMessage(int type, String msgId, String from, String to,
                                               String localUri,String url,String imageId){

        // The bitmap is decoded only to read its size, and a null result falls back to 100 by 100.
        Bitmap bitmap = BitmapUtils.decodeBitmap(localUri, 0);

        ImChatContent content = new ImChatContent();
        ImChatImage image = new ImChatImage();
        // imageId goes through StringUtils.parseInt before being stored as the numeric image id.
        image.setId(StringUtils.parseInt(imageId));
        image.setLocalUri(localUri);
        image.setUrl(url);
        image.setW(bitmap == null ? 100 :bitmap.getWidth());
        image.setH(bitmap == null ? 100 :bitmap.getHeight());
        content.setImage(image);


        IMMessage temp = new MessageBuilder().withLocalId("_" + DateUtils.currentMicros()).withMsgId(msgId).withType(type)
                .withUserId(DateUtils.currentMicros())
                .withDirection(1).withSessionName(from).withToUserId(to).withStatus(3).withUnread(0)
                .withMsgData(JsonUtils.jsonFromObject(content))
                .withSendStatus(70).build();


        // Recycled after the message is built, because only the width and height were copied out
        // and the message holds no reference to the bitmap.
        if (bitmap != null)
        {
            bitmap.recycle();
        }

        return temp;
    }


    public static IMMessage createVideoMessage(int type, String msgId, String from, String to,
                                               LocalMediaFile file){

        ImChatContent content = new ImChatContent();
        ImChatVideo video = new ImChatVideo();
        // LocalMediaFile values are used as they stand: getKey is the local video uri, getPath the
        // local preview uri, getPosition the width, getOffset the height and getState the
        // duration; a zero width or height becomes 100, and the remote and preview urls start
        // null.
        video.setLocalUri(file.getKey());
        video.setLocal_pre_uri(file.getPath());
        video.setUrl(null);
        video.setPre_url(null);
        video.setW(file.getPosition() == 0 ? 100 : file.getPosition());
        video.setH(file.getOffset() == 0 ? 100 : file.getOffset());
        video.setDuration(file.getState());

        content.setVideo(video);


       return new MessageBuilder().withLocalId("_" + DateUtils.currentMicros()).withMsgId(msgId).withType(type)
                .withUserId(DateUtils.currentMicros())
                .withDirection(1).withSessionName(from).withToUserId(to).withStatus(3).withUnread(0)
                .withMsgData(JsonUtils.jsonFromObject(content))
                .withSendStatus(50).build();


    }

    /**
     * The local id has no underscore prefix, direction is 0, the session name is to and toUserId
     * is from, and the GdUser is passed to the builder.
     */
    public static IMMessage createUserMessage(int type,String msgId,String from,String to,GdUser user)
    {

        return new MessageBuilder().withLocalId(DateUtils.currentMicros() + "")
                .withMsgId(msgId)
                .withType(type)
                .withUserId(DateUtils.currentMicros())
                .withDirection(0)
                .withSessionName(to)
                .withToUserId(from)
                .withUser(user)
                .withStatus(3)
                .withUnread(0)
                .withMsgData("")
                .withSendStatus(10000000).build();

    }

    /**
     * Both id and msgId become the body's m_id as text and seq comes from the envelope; status is
     * set to 1 and unread to 1.
     */
    public static IMMessage convertToIMMessage(EchoBaseImMessage<ImChat> paramsWrapper) {
        paramsWrapper.getOp();
        ImChat params = paramsWrapper.getBody();
        int category = params.getCategory();
        IMMessage msg = new IMMessage();
        msg.setId(String.valueOf(params.getM_id()));
        msg.setMsgId(params.getM_id() + "");
        msg.setSeq(paramsWrapper.getSeq());
        msg.setM_time(params.getM_time());
        msg.setCategory(category);
        msg.setS_id(String.valueOf(params.getS_id()));
        msg.setSr_id(String.valueOf(params.getSr_id()));
        // The conversation key uses sr_id when it is nonzero and the sender s_id otherwise: sr_id
        // 0 with s_id 42 builds from "42", while sr_id 7 builds from "7" whatever s_id is.
        String conversationId = ChatManager.buildConversationId(category,params.getSr_id() != 0 ? params.getSr_id() + "":params.getS_id() + "");
        msg.setConversationId(conversationId);
        msg.setStatus(1);
        // isSend is 1 when the sender id equals the current account id parsed as an int, otherwise
        // 0.
        msg.setIsSend(paramsWrapper.getBody().getS_id() == StringUtils.parseInt(AccountManager.getUserId()) ? 1 : 0);
        msg.setUnread(1);

        msg.setType(params.getC_t());
        // The body's content object is serialized back to JSON for msgData, while the message type
        // comes from c_t on the line above.
        msg.setMsgData(JsonUtils.jsonFromObject(params.getC()));
        msg.setT_id(params.getT_id() + "");

        return msg;

    }

    public static IMMessage createVoiceMessage(int type, String msgId, String from, String to,
                                          MVoiceDetails voiceDetails){

        ImChatContent content = new ImChatContent();


        content.setSound(voiceDetails);

        MessageBuilder builder = new MessageBuilder();

        // Millisecond clock followed by a random integer from 0 to 999, without the underscore
        // prefix used by the text creator; 5000 ms with a random 456 gives "5000456".
        String localId = System.currentTimeMillis() + "" + (int)(Math.random() * 1000);
        Logs.d("MSGINFO","msg local id = " + localId);


        return builder.withLocalId(localId).withMsgId(msgId).withType(type)
                .withUserId(DateUtils.currentMicros())
                .withDirection(1).withSessionName(from)
                .withToUserId(to).withStatus(3).withUnread(0)
                .withMsgData(JsonUtils.jsonFromObject(content))
                .withSendStatus(100).build();


    }


    public static IMMessage createMusicAlbumMessage(int type, String msgId, String from, String to,
                                               MMusicAlbum musicAlbum)
    {

        ImChatContent content = new ImChatContent();

        content.setMusic_album(musicAlbum);

        MessageBuilder builder = new MessageBuilder();

        // Same local id scheme as voice messages: millisecond clock then a random integer from 0
        // to 999 with no prefix.
        String localId = System.currentTimeMillis() + "" + (int)(Math.random() * 1000);

        Logs.d("MSGINFO","msg local id = " + localId);

        return builder.withLocalId(localId).withMsgId(msgId).withType(type)
                .withUserId(DateUtils.currentMicros())
                .withDirection(1).withSessionName(from).withToUserId(to).withStatus(3).withUnread(0)
                .withMsgData(JsonUtils.jsonFromObject(content))
                .withSendStatus(110).build();


    }

    public static IMMessage createShareMessage(int type, String msgId, String from, String to,
                                                    ChatShareContent shareContent)
    {

        ImChatContent content = new ImChatContent();

        content.setShare(shareContent);

        MessageBuilder builder = new MessageBuilder();

        // Same local id scheme as voice and music album messages.
        String localId = System.currentTimeMillis() + "" + (int)(Math.random() * 1000);

        Logs.d("MSGINFO","msg local id = " + localId);

        return builder.withLocalId(localId).withMsgId(msgId).withType(type)
                .withUserId(DateUtils.currentMicros())
                .withDirection(1).withSessionName(from).withToUserId(to).withStatus(3).withUnread(0)
                .withMsgData(JsonUtils.jsonFromObject(content))
                .withSendStatus(160).build();


    }

    public static IMMessage createSystemMessage(int type,String msgId,String from,String msg)
    {
        // The raw msg string becomes the message data unchanged, with status 1 and direction 0,
        // and no session name or recipient is set through the builder.
        IMMessage m =   new MessageBuilder().withLocalId(DateUtils.currentMicros() + "")
                .withMsgId(msgId)
                .withType(type)
                .withUserId(DateUtils.currentMicros())
                .withDirection(0)
                .withStatus(1)
                .withUnread(0)
                .withMsgData(msg)
                .withSendStatus(10000002)
                .build();

        // For type 10, from is stored as T_id; for any other type it goes to Sr_id.
        if(type==10)
        {
            m.setT_id(from);
        }else
        {
            m.setSr_id(from);
        }

        return m;

    }



}
