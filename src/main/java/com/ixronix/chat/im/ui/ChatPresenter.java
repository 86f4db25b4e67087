/*
 * Drives one chat screen. It loads stored messages from the local database a page at a time and
 * sends new text, voice, image, video, location, music album, voice detail and shared messages.
 * Each sender builds an IMMessage, shows it through addMessage, then passes it to send, which for
 * groups first fetches the member alias and then calls sendMsg. sendMsg rewrites the message
 * payload and makes the request. A SendResultReceiver records the outcome in the local store and
 * reports it to the static sNotifyChatUI listener. setConversationId and setFriendUid must run
 * before any send, because the message factories and the request read both values.
 */
package com.ixronix.chat.im.ui;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ixronix.android.data.model.Model;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.chat.im.message.MessageFactory;
import com.ixronix.chat.im.util.GroupRepository;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.LocalMediaFile;
import com.ixronix.echo.data.model2.MShareInfo;
import com.ixronix.echo.data.model2.emoji.MEmoji;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.AliasDbHelper;
import com.ixronix.echo.db.MsgDBHelper;
import com.ixronix.echo.db.UserDbHelper;
import com.ixronix.echo.gdmodel.IMAlias;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.manager.EmojiManager;
import com.ixronix.echo.manager.FriendManager;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.im.connection.EchoImManager;
import com.ixronix.im.connection.ImException;
import com.ixronix.im.connection.ImResultCallback;
import com.ixronix.im.message.ChatMessageRequest;
import com.ixronix.im.data.ChatShareContent;
import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImChat;
import com.ixronix.im.data.ImChatContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChatPresenter extends ListPresenter<ChatFragment, List<IMMessage>> {
    private static final String TAG = "ChatPresenter";

    /**
     * Set through setConversationId and used for outgoing messages and for paging in
     * scrollToAtMessage; loadData takes the conversation id from the fragment instead.
     */
    private String mConversationId;
    /**
     * In group chats the same value also becomes the message's sr_id and is the key for the local
     * alias lookup in sendMsg.
     */
    private String mFriendUid;

    /**
     * Static, so one listener is shared by every presenter and by the static SendResultReceiver.
     * Each use checks it for null, so with no listener set, status changes are still saved but
     * nobody is told.
     */
    public static ImMessageListener sNotifyChatUI;

    @Override
    protected boolean needNetwork() {
        return false;
    }

    @Override
    public void takeView(ChatFragment nChatFragment) {
        super.takeView(nChatFragment);
    }

    @Override
    protected void onDropView() {
        super.onDropView();
    }

    @Override
    public Observable<List<IMMessage>> loadData() {
        return view().flatMap(new Func1<ChatFragment, Observable<List<IMMessage>>>() {
            @Override
            public Observable<List<IMMessage>> call(ChatFragment nChatFragment) {
                final String conversationId = nChatFragment.getConversationId();
                return Observable.create(new Observable.OnSubscribe<List<IMMessage>>() {
                    @Override
                    public void call(Subscriber<? super List<IMMessage>> subscriber) {
                        List<IMMessage> list = MsgDBHelper.getInstance().getList(conversationId, mRequestResponseManager.getPage(), 20);
                        try {
                            for (IMMessage message : list) {
                                // a message still marked as sending that the IM connection no longer holds has failed
                                if (message.getStatus() == 3) {
                                    // Status 3 is only rewritten to 2 when the IM connection no
                                    // longer holds the message, and the change is saved so that
                                    // the next load sees it as failed.
                                    if (!EchoImManager.getInstance().containsMessage(message)) {
                                        message.setStatus(2);
                                        MsgDBHelper.getInstance().saveOrUpdate(message);
                                    }
                                }
                                // Replaces each sender with the full user record from the local
                                // user table. A sender missing from the table is left as it is.
                                if (UserDbHelper.getInstance().getItem(message.getSender().getId()) != null) {
                                    message.setSender(UserDbHelper.getInstance().getItem(message.getSender().getId()).getGdUser());
                                }
                            }
                            Thread.sleep(300);
                        } catch (InterruptedException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        subscriber.onNext(list);
                    }
                })
                        .map(new Func1<List<IMMessage>, List<IMMessage>>() {
                            @Override
                            public List<IMMessage> call(List<IMMessage> iMMessages) {
                                return iMMessages;
                            }
                        })
                        .compose(RxFunctions.<List<IMMessage>>applyNetSchedulers());
            }
        });
    }

    protected void sendText(String content) {
        // Same three steps as the other single-message senders: build, show in the list, then
        // send.
        IMMessage message = MessageFactory.createTextMessage(getCategory(), getConversationId(),
                getSelfUid(), getFriendUid(), content);
        addMessage(message);
        send(message);
    }

    /**
     * Works in two calls. The first call, with message null, builds the audio message, marks it as
     * sending (status 3), shows it and returns it without sending. A second call that passes that
     * message back sends it. A duration below one second returns null and does nothing, so
     * sendVoice(path, 0, null) yields null.
     */
    protected IMMessage sendVoice(String path, int duration, IMMessage message) {
        Logs.d(TAG, "sendVoice" + path + " duration:" + duration);
        if (duration < 1) {
            return null;
        }
        if (message == null) {
            message = MessageFactory.createAudioMessage(getCategory(), getConversationId(),
                    getSelfUid(), getFriendUid(), path, duration);
            message.setStatus(3);
            addMessage(message);
        } else {
            send(message);
        }
        return message;
    }

    /**
     * Sends an emoji as an image message pointing at the locally cached effect image.
     */
    protected void sendImage(final MEmoji emoji) {
        ArrayList<String> paths = new ArrayList<>();
        final String path = FilePathManager.getEffectImage(emoji.getUrl());
        paths.add(path);

        // A zero-length file counts as missing, so an empty cached image is downloaded again.
        if (new File(path).exists() && new File(path).length() > 0) {
            IMMessage message = MessageFactory.createImageMessage(getCategory(),
                    getConversationId(), getSelfUid(), getFriendUid(), path, emoji.getUrl(), emoji.getId());

            addMessage(message);
            send(message);
        } else {
            EmojiManager.downloadEmojiImage(emoji, new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // If the download reports false, nothing is shown or sent and the emoji is
                    // dropped without notice.
                    if (aBoolean) {
                        IMMessage message = MessageFactory.createImageMessage(getCategory(),
                                getConversationId(), getSelfUid(), getFriendUid(), path, emoji.getUrl(), emoji.getId());

                        addMessage(message);
                        send(message);
                    }
                }
            });
        }
    }

    /**
     * Builds one message per path with createTextMessageDefault. A null or empty list returns
     * without doing anything.
     */
    protected void sendImage(ArrayList<String> path) {
        if (CollectionUtils.isEmpty(path)) {
            return;
        }
        IMMessage[] messages = new IMMessage[path.size()];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = MessageFactory.createTextMessageDefault(getCategory(), getConversationId(), getSelfUid(), getFriendUid(), path.get(i));
        }
        // All messages are shown in a single call before the first send starts, so they appear
        // together in list order.
        addMessage(messages);

        for (IMMessage message : messages) {
            ChatPresenter.this.send(message);
        }

    }

    protected void sendVideo(ArrayList<LocalMediaFile> path) {
        // Same batch pattern as sendImage: show every video message at once, then send each in
        // order.
        if (CollectionUtils.isNotEmpty(path)) {
            IMMessage[] messages = new IMMessage[path.size()];
            for (int i = 0; i < messages.length; i++) {
                messages[i] = MessageFactory.createVideoMessage(getCategory(), getConversationId(), getSelfUid(), getFriendUid(), path.get(i));
            }
            addMessage(messages);

            for (IMMessage message : messages) {
                ChatPresenter.this.send(message);
            }
        }
    }

    protected void sendLocation(PoiInfo info, String address) {
        // Without a point of interest there is nothing to send, so a null info returns early.
        if (info == null) {
            return;
        }
        IMMessage message = MessageFactory.createLocationMessage(getCategory(), getConversationId(), getSelfUid(), getFriendUid(), info, address);
        addMessage(message);
        send(message);
    }

    public void sendMusicAlbum(MMusicAlbum info) {
        // Only name, cover url, score and id are copied into the album that goes into the message;
        // other fields of the given album are not carried.
        MMusicAlbum musicAlbum = new MMusicAlbum();
        musicAlbum.setName(info.getName());
        musicAlbum.setCover_url(info.getCover_url());
        musicAlbum.setScore(info.getScore());
        musicAlbum.setId(info.getId());
        IMMessage message = MessageFactory.createMusicAlbumMessage(getCategory(), getConversationId(), getSelfUid(), getFriendUid(), musicAlbum);
        addMessage(message);
        send(message);
    }

    public void sendEchoVoice(MVoiceDetails voice) {
        IMMessage message = MessageFactory.createVoiceMessage(getCategory(), getConversationId(), getSelfUid(), getFriendUid(), voice);
        addMessage(message);
        send(message);
    }

    /**
     * Sends a message of the same type as a source IMMessage, or routes voice details and albums
     * to their own senders. Any other model, including a null model with a non-null info, becomes
     * a share message. Returns only when both model and info are null.
     */
    public void share(Model model, MShareInfo info, String text) {
        if (model == null && info == null) {
            return;
        }
        if (model instanceof IMMessage) {
            // Builds the copy by hand instead of through MessageFactory: the payload, type and
            // category come from the source, and the sender, target and conversation come from
            // this chat.
            IMMessage message = new IMMessage();
            message.setT_id(mFriendUid);
            message.setS_id(AccountManager.getUserId());
            if (getView().isGroup()) {
                message.setSr_id(mFriendUid);
            }
            // msgId and id each read the clock separately, so the two ids can differ by a few
            // microseconds.
            message.setMsgId(DateUtils.currentMicros() + "");
            message.setM_time(DateUtils.currentMicros());
            message.setConversationId(getConversationId());
            message.setIsSend(1);
            message.setUnread(1);
            IMMessage srcMsg = (IMMessage) model;
            message.setMsgData(srcMsg.getMsgData());
            message.setId(DateUtils.currentMicros() + "");
            message.setType(srcMsg.getType());
            message.setCategory(srcMsg.getCategory());
            message.setStatus(3);
            // Unlike the factory-built paths, this copy is written to the database before it is
            // shown and sent.
            MsgDBHelper.getInstance().saveOrUpdate(message);
            addMessage(message);
            send(message);
        } else if (model instanceof MVoiceDetails) {
            sendEchoVoice((MVoiceDetails) model);
        } else if (model instanceof MMusicAlbum) {
            sendMusicAlbum((MMusicAlbum) model);
        } else {
            IMMessage message = MessageFactory.createShareMessage(getCategory(), getConversationId(), getSelfUid(), getFriendUid(), ChatShareContent.create(model, info));
            addMessage(message);
            send(message);
        }
        // The accompanying text goes out as a separate text message after the shared item.
        if (!TextUtils.isEmpty(text)) {
            sendText(text);
        }
    }

    protected void addMessage(IMMessage... message) {
        getView().addMessage(message);
    }

    protected void send(final IMMessage message) {
        // For groups the member alias is fetched first. Both the success and the error callback go
        // on to sendMsg, so a failed lookup never blocks sending.
        if (getView().isGroup()) {
            GroupRepository.getAlias2(getView().getFriendOrGroupId(), AccountManager.getUserId())
                    .compose(RxUtils.<IMAlias>observeIoToMain())
                    .subscribe(new HttpSubscriber<IMAlias>() {
                        @Override
                        public void deliverResponse(IMAlias response) {
                            sendMsg(message);
                        }

                        @Override
                        public void onError(Throwable e) {
                            sendMsg(message);
                        }
                    });
        } else
            sendMsg(message);
    }

    /**
     * Builds and issues the network request for one message. The outcome reaches the
     * SendResultReceiver either through onError2 or through the IM callback passed into
     * ChatMessageRequest.send.
     */
    protected void sendMsg(final IMMessage message) {
        if (!getView().isGroup()) {
            // In a one-to-one chat, a friend that FriendManager reports as not visible gets no
            // request. The message is marked failed (status 2), saved through the view, and the
            // listener is told 200 ms later.
            if (!FriendManager.isVisible(mFriendUid)) {
                message.setStatus(2);
                getView().saveOrUpdate(message);
                APPConfig.postDelayed(() -> {
                    if (sNotifyChatUI != null) {
                        sNotifyChatUI.notifyUI(false, message);
                    }
                }, 200);
                return;
            }
        }

        // The payload is parsed, stamped with the message id and the group info from the view, and
        // serialized back, so the stored msgData matches what is sent.
        ImChatContent imChatContent = ImChatContent.createFromJson(message.getMsgData());
        imChatContent.setId(message.getId());
        imChatContent.setGroup(getView().getFromGroupInfo());
        message.setMsgData(JsonUtils.jsonFromObject(imChatContent));
        final SendResultReceiver receiver = new SendResultReceiver(message);
        int category = getView().mCategory;
        if (getView().isGroup()) {
            // In group chats text is scanned for @ mentions against the locally stored aliases for
            // this group, and the matched users are attached to the content before it is sent.
            if (!TextUtils.isEmpty(imChatContent.getText())) {
                List<IMAlias> alias = AliasDbHelper.getInstance().getList(mFriendUid);
                imChatContent.setUsers(ChatAtManager.parseAtUsers(imChatContent.getText(), alias));
            }
            message.setSr_id(mFriendUid);
        }
        // deliverResponse only stores the response on the receiver; the stored message is not
        // updated until onSuccess or onError2 runs.
        ChatMessageRequest.send(category, message.getType(), getFriendUid(), imChatContent, receiver).subscribe(new HttpSubscriber<ChatMessageRequest>() {
            @Override
            public void deliverResponse(ChatMessageRequest response) {
                receiver.setResponse(response);
            }

            @Override
            public void onErrorResponse(ApiException error) {
                super.onErrorResponse(error);
                receiver.onError2(error);
            }
        });
    }

    /**
     * Holds one outgoing message and applies the send result to it. It is static, so it reaches
     * the UI only through sNotifyChatUI.
     */
    public static class SendResultReceiver implements ImResultCallback<ImChat> {

        private final IMMessage message;
        private ChatMessageRequest response;

        public SendResultReceiver(IMMessage message) {
            super();
            this.message = message;
        }

        /**
         * updateLocalMsg reads the image and video urls from this response, so for those types it
         * must be set before onSuccess arrives.
         */
        public void setResponse(ChatMessageRequest nResponse) {
            this.response = nResponse;
        }

        @Override
        public void onSuccess(EchoBaseImMessage<ImChat> res) {
            updateLocalMsg(message, res);
        }

        @Override
        public void onError2(Exception e) {

            updateLocalMsg(message, null);

            if (e instanceof ImException) {
                int errCode = ((ImException) e).message.getBody().getErr_code();
                if (sNotifyChatUI != null) {
                    sNotifyChatUI.onError(message, errCode);
                }
            }
        }

        private void updateLocalMsg(IMMessage localMessage, EchoBaseImMessage<ImChat> res) {
            // Times the whole update for the log call at the end.
            long start = System.currentTimeMillis();
            // A null result or a result with no body counts as a failure: status 2 is saved and
            // the listener is notified.
            if (res == null || res.getBody() == null) {
                localMessage.setStatus(2);
                MsgDBHelper.getInstance().saveOrUpdate(localMessage);
                if (sNotifyChatUI != null) {
                    sNotifyChatUI.notifyUI(false, localMessage);
                }
            } else {
                // 70: image, 50: video; take the uploaded urls from the server response
                if (message.getType() == 70) {
                    // These branches read this.message, which is the same object as localMessage
                    // in both callers. The local payload keeps its fields but takes the url of the
                    // uploaded file from the stored response.
                    ImChatContent oldContent = ImChatContent.createFromJson(message.getMsgData());
                    if (oldContent.getImage() != null) {
                        oldContent.getImage().setUrl(response.getContent().getImage().getUrl());
                    }
                    localMessage.setMsgData(JsonUtils.jsonFromObject(oldContent));
                } else if (message.getType() == 50) {
                    ImChatContent oldContent = ImChatContent.createFromJson(message.getMsgData());
                    if (oldContent.getVideo() != null) {
                        oldContent.getVideo().setUrl(response.getContent().getVideo().getUrl());
                        oldContent.getVideo().setPre_url(response.getContent().getVideo().getPre_url());
                    }
                    localMessage.setMsgData(JsonUtils.jsonFromObject(oldContent));
                }
                // The delete is issued while the message still has its locally generated id; the
                // save that follows writes it with the server's m_id. For example, an m_id of
                // 12345 becomes id "12345" and msgId "12345", with status 1.
                MsgDBHelper.getInstance().delete(localMessage);
                localMessage.setId(res.getBody().getM_id() + "");
                localMessage.setMsgId(res.getBody().getM_id() + "");
                localMessage.setStatus(1);
                MsgDBHelper.getInstance().saveOrUpdate(localMessage);
                if (sNotifyChatUI != null) {
                    sNotifyChatUI.notifyUI(false, localMessage);
                }

                Logs.d("MSGINFO", "msg id = " + res.getBody().getM_id());
            }
            Logs.timeConsuming("updateLocalMsg", start);

        }
    }

    public String getConversationId() {
        return mConversationId;
    }

    public int getCategory() {
        // Read from the view on each call, not cached in the presenter.
        return getView().getCategory();
    }

    public String getSelfUid() {
        return AccountManager.getUserId();
    }

    public String getFriendUid() {
        return mFriendUid;
    }

    public void setFriendUid(String friendUid) {
        this.mFriendUid = friendUid;
    }

    public void setConversationId(String mConversationId) {
        this.mConversationId = mConversationId;
    }

    /**
     * Only the first id is used. It searches the loaded data; if the id is absent, it loads the
     * next page of 20, merges it through setData and calls itself again.
     */
    public void scrollToAtMessage(String... mid) {
        if (mid == null || mid.length <= 0) return;
        List<?> list = getData();
        for (Object i : list) {
            if (i instanceof IMMessage) {
                if (((IMMessage) i).getId().equals(mid[0])) {
                    getView().scrollToPosition(list.indexOf(i));
                    return;
                }
            }
        }
        // Example: a message two pages back causes two page loads and two recursive calls before
        // scrollToPosition runs.
        mRequestResponseManager.pageAdd();
        List<IMMessage> messages = MsgDBHelper.getInstance().getList(mConversationId, mRequestResponseManager.getPage(), 20);
        // An empty page ends the recursion, so an id that is not stored leaves the list where it
        // is, with the extra pages loaded.
        if (CollectionUtils.isNotEmpty(messages)) {
            setData(mRequestResponseManager.getPage(), messages);
            scrollToAtMessage(mid);
        }
    }
}
