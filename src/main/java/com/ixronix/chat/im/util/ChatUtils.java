/*
 * Receives chat messages from the IM connection and turns them into stored messages,
 * conversations, notifications and UI events. It also offers helpers that turn stored messages
 * into display text, media paths and group models. initIMSystem starts one background consumer
 * thread and registers a callback that drops duplicates, caches each new message and queues it in
 * sPools, waking the thread through sLock. The thread sends batch operations to batchMessage or
 * loadBatchMessage and everything else to deliverMessage, which branches on the folded category.
 * Per-message work saves to MsgDBHelper, updates an IMConversation, looks up missing user or group
 * data, then posts event-bus events and delayed notifications through two shared NotifyRunnable
 * instances.
 */
package com.ixronix.chat.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.CookieUtils;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.chat.im.message.MessageBuilder;
import com.ixronix.chat.im.message.MessageFactory;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.chat.im.ui.ChatAtManager;
import com.ixronix.chat.im.ui.CreateGroupActivity;
import com.ixronix.chat.im.ui.holder.MessageManagerDialog;
import com.ixronix.chat.im.ui.live.GroupLiveManager;
import com.ixronix.chat.im.ui.live.GroupLivePlayHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.action.PageItem;
import com.ixronix.echo.action.PromptAction;
import com.ixronix.echo.data.LocalMediaFile;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.account.RespUser;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.GroupMember;
import com.ixronix.echo.data.model2.group.RespGroupExploration;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.db.AliasDbHelper;
import com.ixronix.echo.db.ConversationDBHelper;
import com.ixronix.echo.db.GroupDbHelper;
import com.ixronix.echo.db.MsgDBHelper;
import com.ixronix.echo.db.UserDbHelper;
import com.ixronix.echo.gdmodel.GdUser;
import com.ixronix.echo.gdmodel.IMAlias;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.gdmodel.IMGroup;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.manager.FriendManager;
import com.ixronix.echo.push.leancloud.EchoMessageSender;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.im.ImConfig;
import com.ixronix.im.connection.EchoImManager;
import com.ixronix.im.connection.ImResultCallback;
import com.ixronix.im.message.ExitRoomRequest;
import com.ixronix.im.message.MessageAckRequest;
import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImChat;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.im.data.ImChatVideo;
import com.ixronix.im.data.ImageSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import rx.Observable;
import rx.functions.Func1;

/**
 * All members are static, so the queue, lock, worker thread and the two notification runnables are
 * shared process-wide by every caller of these helpers.
 */
public class ChatUtils implements IKeepProguard {


    /**
     * Unbounded handoff queue between the IM callback, which adds, and sThread, which polls. add
     * never blocks the connection callback, and poll returns null instead of waiting when the
     * queue is empty.
     */
    static LinkedBlockingQueue<EchoBaseImMessage<ImChat>> sPools = new LinkedBlockingQueue<>();

    /**
     * Carries the message a pending notification will describe. The field is overwritten before
     * each post, so a burst of messages ends up showing only the latest one.
     */
    public abstract static class NotifyRunnable implements Runnable {
        IMMessage message;
    }

    /**
     * Monitor used only to park sThread while sPools is empty. The IM callback notifies on it
     * after each add.
     */
    static Object sLock = new Object();
    /**
     * Single consumer that handles queued messages one at a time in arrival order, so the database
     * writes on this path never overlap each other.
     */
    static Thread sThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Returns at once if the flag is already set, so a second run of this body does not
            // start another loop.
            if (isRunning) {
                return;
            }
            isRunning = true;
            try {
                while (true) {
                    try {
                        while (true) {
                            // The emptiness check and the wait happen under sLock, and the
                            // producer notifies under the same lock. A message added just after
                            // the check therefore still wakes the worker, because its notify
                            // cannot run until wait releases the lock.
                            synchronized (sLock) {
                                if (sPools.isEmpty()) {
                                    sLock.wait();
                                }
                            }
                            // poll can still return null after a spurious wake-up. The null check
                            // below then simply loops back to the emptiness check.
                            EchoBaseImMessage<ImChat> message = sPools.poll();
                            if (message != null) {

                                int op = message.getOp();

                                // 97: 批量消息, 51: 继续拉取批量消息
                                if (op == 97) {
                                    // Saving a whole batch runs on this thread, so live messages
                                    // wait until the batch is written.
                                    batchMessage(message);
                                } else if (op == 51) {
                                    // Same request that batchMessage sends itself when a batch is
                                    // not the last one.
                                    loadBatchMessage();
                                } else {
                                    // Every other op is a single live message, handled inline on
                                    // this thread before the next one is polled.
                                    deliverMessage(message);
                                }
                            }
                        }
                    }catch(Exception e){
                        // Catching inside the outer loop keeps the worker alive after one message
                        // throws. That message is dropped and polling resumes with the next one.
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }finally {
                isRunning = true;
            }
        }
    });

    /**
     * Returns early once the IM connection is open. Otherwise it starts the worker, initialises
     * the connection with the current session id and connects. The worker starts before connect,
     * but messages queued earlier would still be picked up, since the worker checks the queue
     * before it waits.
     */
    public static void initIMSystem(Context context) {

        if (EchoImManager.getInstance().isOpen()) {
            return;
        }
        // isRunning becomes true only when the worker's body starts, and that flag is what this
        // check reads.
        if (!isRunning) {
            sThread.start();
        }

        // The IM connection is authenticated with whatever session id the cookie store holds at
        // this moment.
        String sessionId = CookieUtils.getSessionId();
        EchoImManager.getInstance().init(context, ImConfig.getServerUrl(), sessionId,
                1, new ImResultCallback<ImChat>() {
                    @Override
                    public void onSuccess(EchoBaseImMessage<ImChat> message) {
                        // Overseas builds drop every incoming message here, so nothing is cached,
                        // queued or stored for them.
                        if (LanguageManager.isOverseasApp()) {
                            return;
                        }

                        // Only ImChat bodies that ChatManager has not seen are accepted. Caching
                        // happens before queuing, so a duplicate that arrives while the first copy
                        // still waits in sPools is also rejected.
                        if (null != message && message.getBody() instanceof ImChat
                                && !ChatManager.containsMessage(message)) {
                            ChatManager.cacheMessage(message);
                            // Add first, then notify under the lock the worker waits on. The order
                            // matters because the worker re-checks isEmpty before waiting.
                            sPools.add(message);
                            synchronized (sLock) {
                                sLock.notify();
                            }

                        }
                    }

                    // Connection errors are swallowed. This callback neither retries nor reports
                    // them.
                    @Override
                    public void onError2(Exception e) {
                    }
                });

        EchoImManager.getInstance().connect();
    }

    /**
     * Written by the worker's run body and read by initIMSystem and by the worker itself to keep a
     * single loop running.
     */
    public static boolean isRunning;

    /**
     * Stores one batch reply in bulk. Each inner message is folded, converted and sorted into user
     * or group lists, and conversations collect in an in-memory map, so several messages for one
     * chat update a single object. Everything is then written with three saveOrUpdate calls and
     * acknowledged. If the end flag is not 1, the next batch is requested; otherwise the refresh
     * events are posted once for the whole sequence.
     */
    private static void batchMessage(EchoBaseImMessage<ImChat> message) {

        long time = System.currentTimeMillis();
        ArrayList<EchoBaseImMessage<ImChat>> messages = message.getBody().getBatch_messages();
        List<IMMessage> needToSaveUserMessages = new ArrayList<>();
        List<IMMessage> needToSaveGroupMessages = new ArrayList<>();
        // Keyed by conversation id and passed to createConversation, so unread counts keep growing
        // across a batch instead of being reloaded from the database. Example: three messages for
        // conversation A give one entry whose unread count is the stored value plus 3.
        Map<String, IMConversation> conversations = new HashMap<>();
        // Sender ids already seen in this batch, so checkUserInfo is subscribed at most once per
        // sender.
        Map<String, ImChat> users = new HashMap<>();
        if (messages != null) {
            for (EchoBaseImMessage<ImChat> m : messages) {
                ImChat chat = m.getBody();
                // Folds related categories before the switch, for example 35 becomes 30 and 11
                // becomes 10.
                updateCategory(chat);
                switch (chat.getCategory()) {
                    case 10:
                    case 11: {
                        IMMessage msg = MessageFactory.convertToIMMessage(m);
                        // Messages from senders that FriendManager reports as not visible are
                        // neither saved nor counted toward a conversation.
                        if (FriendManager.isVisible(msg.getS_id())) {
                            needToSaveUserMessages.add(msg);
                            // isFlush is false, so the conversation only lives in the map for now
                            // and is written later with the rest of the batch.
                            IMConversation conversation = createConversation(msg, conversations, false);
                            conversations.put(conversation.getConversationId(), conversation);
                        }
                        break;
                    }
                    case 30: {
                        // 自己发的群消息不处理(红包除外)
                        if (String.valueOf(((ImChat) m.getBody()).getS_id())
                                .equals(AccountManager.getUserId())
                                && (((ImChat) m.getBody()).getC_t() != 150)) {
                            // continue also skips the sender lookup and the users map below, so no
                            // user check runs for the current user's own group messages.
                            continue;
                        }
                        IMMessage msg = MessageFactory.convertToIMMessage(m);
                        needToSaveGroupMessages.add(msg);

                        IMConversation conversation = createConversation(msg, conversations, false);
                        conversations.put(conversation.getConversationId(), conversation);
                        // Batch group messages are recorded for @-mention tracking, in the same
                        // way deliverMessage handles live ones.
                        ChatAtManager.recordAtMessage(m);
                        break;
                    }
                    case 33:
                    case 35: {
                        IMMessage msg = MessageFactory.convertToIMMessage(m);
                        needToSaveGroupMessages.add(msg);

                        IMConversation conversation = createConversation(msg, conversations, false);
                        conversations.put(conversation.getConversationId(), conversation);
                        break;
                    }
                }

                // The emitted account is ignored. Subscribing is what makes checkUserInfo fetch a
                // missing user and store it in UserDbHelper. Senders already in the database cause
                // no request.
                if (!users.containsKey(chat.getS_id() + "")) {
                    checkUserInfo(chat).subscribe(new HttpSubscriber<MAccount>() {
                        @Override
                        public void deliverResponse(MAccount s) {

                        }

                        @Override
                        public void onErrorResponse(ApiException error) {

                        }
                    });
                }
                users.put(chat.getS_id() + "", chat);

            }
            // Writes happen after the loop, so a batch costs two message writes however many
            // messages it holds.
            MsgDBHelper.getInstance().saveOrUpdate(needToSaveUserMessages);
            MsgDBHelper.getInstance().saveOrUpdate(needToSaveGroupMessages);
            List<IMConversation> cs = new ArrayList<>();
            // The conversation write is skipped when nothing in the batch produced one, for
            // example when every group message came from the current user.
            if (!conversations.isEmpty()) {
                cs.addAll(conversations.values());
                ConversationDBHelper.getInstance().saveOrUpdate(cs);
            }

            // Acknowledges the whole received list, including messages filtered out above, and
            // only after the database writes.
            MessageAckRequest.create().handleMessages(messages);
        }


        // An end flag other than 1 means more batches follow: the next one is requested and the UI
        // refresh is held back. The events below are posted only after the final batch, and a null
        // message list still reaches this check.
        if (message.getBody().getEnd() != 1) {
            loadBatchMessage();
        } else {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_IM_MSG);
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_CONVERSATION_LIST);
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_LOCAL_GROUP_CONVERSATION_LIST);
            ChatManager.postGroupUnreadChanged();
        }

        Logs.timeConsuming("Save batch message. Size = " + CollectionUtils.size(messages),
                time);

    }


    /**
     * Handles one live message on the worker thread. It returns when nobody is logged in;
     * otherwise it folds the category and switches on it to store chat data, show prompts and
     * dialogs, forward push payloads, handle friend requests, group live state and notices.
     * Lookups that may hit the network are subscribed asynchronously, so event posting and
     * notifications can happen after this method returns.
     */
    public static void deliverMessage(EchoBaseImMessage<ImChat> message) {

        long start = System.currentTimeMillis();

        if (!AccountManager.isLoggedIn()) {
            return;
        }
        Logs.timeConsuming("chat utils deliverMessage isLogin", start);

        ImChat chat = message.getBody();

        updateCategory(chat);

        switch (chat.getCategory()) {
            case 3:
                // This category only opens the login screen; nothing is stored.
                EchoLoginActivity.toLoginActivity();
                break;
            case 10:
            case 11:
                // 个人消息
                final IMMessage msg = MessageFactory.convertToIMMessage(message);

                // Invisible senders are not stored, but the user check and sendMsg below still run
                // for them. Events and the unread counter still fire, and sNotifyRunnable then
                // returns early for them.
                if (FriendManager.isVisible(msg.getS_id())) {

                    MsgDBHelper.getInstance().saveOrUpdate(msg);
                    createConversation(msg);
                }

                // sendMsg runs on both success and failure, so a failed user lookup only loses the
                // sender details, never the event or notification.
                checkUserInfo(chat).subscribe(new HttpSubscriber<MAccount>() {
                    @Override
                    public void deliverResponse(MAccount s) {
                        sendMsg(msg);
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        sendMsg(msg);
                    }
                });
                break;
            case 90:
                // Button labels come from APPConfig.getFirstActivity(), unlike the other strings
                // in this class, which use the application context.
                String vac_confirm = APPConfig.getFirstActivity().getString(R.string.look_wallet);
                String vac_denied = APPConfig.getFirstActivity().getString(R.string.no_need);
                // The message text becomes the prompt body, and the category code is passed to
                // PageItem unchanged.
                PageItem item = new PageItem(null, message.getBody().getC().getText(), vac_confirm, vac_denied, 90);
                APPConfig.getObject(PromptAction.class).showPrompt(item);
                break;
            case 30:
                // 群消息
                if (String.valueOf(message.getBody().getS_id())
                        .equals(AccountManager.getUserId())
                        && (message.getBody().getC_t() != 150)) {
                    // return, rather than break, also skips the closing timing log for the current
                    // user's own group messages.
                    return;
                }
                Logs.timeConsuming("chat utils deliverMessage before db operation", start);
                // updateGroupConversation stores the message and conversation at once, then looks
                // up group and alias data before it posts events.
                updateGroupConversation(message, start);
                ChatManager.postGroupUnreadChanged();
                ChatAtManager.recordAtMessage(message);
                break;
            // Categories 31, 100 and 101 share one branch that hands the leancloud payload to the
            // push dispatcher. Nothing is stored locally.
            case 31:
            case 100:
            case 101:
                // 交给推送处理
                EchoMessageSender.dispatchPush(message.getBody().getC()
                        .getLeancloudData());
                break;
            case 70:

                // The notification uses the fetched account when the lookup succeeds. On failure a
                // bare account holding only the sender id is used, so the friend-request
                // notification still appears.
                checkUserInfo(chat).subscribe(new HttpSubscriber<MAccount>() {
                    @Override
                    public void deliverResponse(MAccount account) {
                        friendApplyNotification(account);
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        MAccount a = new MAccount();
                        a.setId(chat.getS_id() + "");
                        friendApplyNotification(a);
                    }
                });

                // The counter and event run right away, before the account lookup above has
                // finished.
                NewNumManager.getInstance().incrementFriendNum();
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.IM_FRIEND_APPLY);
                break;
            case 71:
                MAccount friend = new MAccount();
                friend.setId(chat.getS_id() + "");
                // Builds a local message for the accepted request from the auto-message text. It
                // then stores the message and its conversation and posts the message with the pass
                // event.
                IMMessage passApplyMessage = createPassApplyMessage(friend, AppProxy.getApp()
                        .getString(R.string.auto_message));
                MsgDBHelper.getInstance().saveOrUpdate(passApplyMessage);
                IMConversation conversation = createConversation(passApplyMessage);
                ConversationDBHelper.getInstance().saveOrUpdate(conversation);

                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.IM_FRIEND_APPLY_PASS,
                        passApplyMessage);
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_CONVERSATION_LIST);
                break;
            case 72:
                // Categories 72 and 73 both just reload the friend list.
                FriendManager.getInstance().loadFriends();
                break;
            case 73:

                FriendManager.getInstance().loadFriends();
                break;
            case 38:
            case 39:
                // Categories 38 and 39 both load group info; the dialog shown afterwards depends
                // on which one arrived.
                onGroupCheckFinish(chat);
                break;
            case 40:
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_GROUP_LIVE,
                        message.getBody());
                // Live start registers the group id tag with GroupLiveManager; category 42
                // unregisters it.
                GroupLiveManager.registerTag(message.getBody().getSr_id() + "");
                break;
            case 41:
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_GROUP_LIVE,
                        message.getBody());
                break;
            case 42:
                // The toast appears only when this device is playing that group's live. Stopping,
                // unregistering and the event run in every case.
                if (GroupLivePlayHolder.LivePlayManager.isPlayingGroup(message.getBody().getSr_id()+"")) {
                    ToastUtils.show(AppProxy.getApp(), R.string.stop_live_toast);
                }
                GroupLivePlayHolder.LivePlayManager.stopForGroup(message.getBody().getSr_id() + "");
                GroupLiveManager.unregisterTag(message.getBody().getSr_id() + "");
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_GROUP_LIVE,
                        message.getBody());
                break;
            case 43:
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_GROUP_LIVE,
                        message.getBody());
                break;
            case 44:
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_GROUP_LIVE,
                        message.getBody());
                break;
            case 32:
                // Saving is skipped when there is no current user id or the current user sent the
                // notice. The content-type switch below runs in every case.
                if (!(AccountManager.getUserId() == null)) {
                    if (!AccountManager.getUserId().equals(chat.getS_id() + "")) {
                        saveGroupNotice(chat.getSr_id() + "", chat.getC().getText());
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.GROUP_NOTICE_UPDATE);
                    }
                }

                // Content type 1 deletes one message by msg id, and 2 deletes a user's messages in
                // this group. Other types do nothing.
                switch (chat.getC().getType()) {
                    case 1:
                        MessageManagerDialog.deleteMessage(message.getBody().getC()
                                .getMsg_id());
                        break;
                    case 2:
                        MessageManagerDialog.deleteUserMessage(message.getBody().getC()
                                .getUser_id(), message.getBody().getSr_id() + "");
                        break;
                }
                break;
            case 33:
            case 35:
                updateGroupConversation(message, start);
                break;
            case 80:
                // The location flag is set only on a counter that is already cached; the event is
                // posted either way.
                MNewNum num = NewNumManager.getInstance().getNewNum();
                if (num != null) {
                    num.setLocation_people(1);
                }
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.LOCATION_PEOPLE);
                break;
            default:
                break;
        }

        Logs.timeConsuming("chat utils deliverMessage", start);

    }

    /**
     * Mutates the ImChat in place, so the caller and anything holding this body afterwards see the
     * folded value. Example: 46 becomes 30, 11 becomes 10, and 38 stays 38.
     */
    private static void updateCategory(ImChat chat) {
        if (chat.getCategory() == 33
                || chat.getCategory() == 35
                || chat.getCategory() == 46) {
            chat.setCategory(30);
        }
        if (chat.getCategory() == 11) {
            chat.setCategory(10);
        }

    }

    /**
     * 38 and 39 are not folded by updateCategory, so the category read in the callback still tells
     * success from failure. Lookup errors show no dialog.
     */
    private static void onGroupCheckFinish(ImChat chat) {
        checkGroupInfo(chat).compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<IMGroup>() {
                    @Override
                    public void deliverResponse(IMGroup s) {
                        int category = chat.getCategory();
                        if (39 == category) {
                            showGroupCheckSuccessDialog(s);
                        } else if (38 == category) {
                            showGroupCheckFailDialog(s);
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {

                    }
                });
    }

    /**
     * Needs a FragmentActivity from APPConfig; when there is no activity, or a plain Activity,
     * nothing is shown. Confirm opens group editing prefilled from the stored IMGroup.
     */
    private static void showGroupCheckFailDialog(IMGroup group) {
        Activity activity = APPConfig.getFirstActivity();
        if (null == activity) return;

        if (activity instanceof FragmentActivity) {
            PromptDialog.Builder builder = new PromptDialog.Builder();
            builder.setIconRes(R.drawable.ic_group_check_fail)
                    .setTitleRes(R.string.group_check_fail_title)
                    .setMessage(activity.getString(R.string.group_check_fail_msg, group.getName()))
                    .setConfirmTitleRes(R.string.go_to_edit)
                    .setCancelTitleRes(0)
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GroupInfo info = createGroupInfo(group);
                            CreateGroupActivity.open(activity, info);
                        }
                    });
            PromptDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), builder);
        }
    }

    /**
     * Uses the same activity gate as the failure dialog. Confirm opens the group chat with type 30
     * and the captured group id.
     */
    private static void showGroupCheckSuccessDialog(IMGroup group) {
        Activity activity = APPConfig.getFirstActivity();
        if (null == activity) return;

        if (activity instanceof FragmentActivity) {
            final String groupId = group.getId();
            PromptDialog.Builder builder = new PromptDialog.Builder();
            builder.setIconRes(R.drawable.ic_group_check_success)
                    .setTitleRes(R.string.group_check_success_title)
                    .setMessage(activity.getString(R.string.group_check_success_msg, group.getName()))
                    .setConfirmTitleRes(R.string.go_to_chat)
                    .setCancelTitleRes(0)
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActivity.open(activity, 30, groupId);
                        }
                    });
            PromptDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), builder);
        }
    }

    /**
     * The message and its conversation are written at once on the calling thread. Group info and
     * then the sender's alias are looked up as a chain, and the event and notification follow on
     * either outcome, so a failed lookup only loses the name data. The timing logs measure from
     * the start value passed in by deliverMessage.
     */
    private static void updateGroupConversation(EchoBaseImMessage<ImChat> message, long start) {
        ImChat chat = message.getBody();
        final IMMessage msg = MessageFactory.convertToIMMessage(message);
        Logs.timeConsuming("chat utils deliverMessage createMsg======", start);
        MsgDBHelper.getInstance().saveOrUpdate(msg);
        Logs.timeConsuming("chat utils deliverMessage save group msg======", start);
        createConversation(msg);
        Logs.timeConsuming("chat utils deliverMessage create conversation======", start);
        // flatMap ignores the emitted group. It only makes the alias check run after the group
        // check.
        checkGroupInfo(chat).flatMap(new Func1<IMGroup, Observable<MAccount>>() {
            @Override
            public Observable<MAccount> call(IMGroup account) {
                return checkAliasInfo(chat);
            }
        }).compose(RxFunctions.<MAccount>applyNetSchedulers()).subscribe(new HttpSubscriber<MAccount>() {
            @Override
            public void deliverResponse(MAccount s) {

                sendGroupMsg(msg);
                sendGroupConversation();
            }

            @Override
            public void onErrorResponse(ApiException error) {

                sendGroupMsg(msg);
                sendGroupConversation();
            }
        });

        Logs.timeConsuming("chat utils deliverMessage check group info======", start);
    }

    /**
     * Notices are stored per group under "notice_" plus the group id. clearGroupNotice stores an
     * empty string rather than removing the key.
     */
    public static void saveGroupNotice(String groupId, String msg) {
        PrefsHelper.getDefault().save("notice_" + groupId, msg);
    }

    public static void clearGroupNotice(String groupId) {
        saveGroupNotice(groupId, "");
    }

    public static String getGroupNotice(String groupId) {
        return PrefsHelper.getDefault().getString("notice_" + groupId);
    }

    /**
     * The local id is "_" plus the current microsecond time. The msg id is the conversation id
     * built from type 10 and the friend id. The user id and conversation id fields are filled from
     * separate DateUtils.currentMicros() calls, and the message carries status 1, no unread count
     * and send status 10.
     */
    public static IMMessage createPassApplyMessage(MAccount friend, String msg) {
        MessageBuilder builder = new MessageBuilder();
        String id = "_" + DateUtils.currentMicros();
        ImChatContent content = new ImChatContent();
        content.setText(msg);
        return builder.withLocalId(id).withMsgId(ChatManager
                .buildConversationId(10, friend.getId())).withType(10).withSessionName(friend.getId())
                .withUserId(DateUtils.currentMicros()).withStatus(1).withUnread(0)
                .withConversationId(DateUtils.currentMicros() + "").withMsgData(JsonUtils.jsonFromObject(content))
                .withSendStatus(10).build();
    }


    /**
     * Emits the group from GroupDbHelper when it is cached. Otherwise it fetches the group,
     * converts it with createIMGroup and caches it before emitting, so later calls for that id
     * skip the network.
     */
    private static Observable<IMGroup> checkGroupInfo(ImChat chat) {
        String id = chat.getSr_id() + "";
        IMGroup group = GroupDbHelper.getInstance().getItem(id);

        if (group == null) {
            return RetrofitApi.create2(ApiGroup.class).getGroupInfo(id).compose(RxUtils
                    .observeIoToMain()).map(new Func1<RespGroupInfo, IMGroup>() {
                @Override
                public IMGroup call(RespGroupInfo groupInfo) {

                    IMGroup group2 = createIMGroup(groupInfo.getResult());
                    GroupDbHelper.getInstance().saveOrUpdate(group2);
                    return group2;
                }
            });
        }

        return Observable.just(group);
    }

    /**
     * Same cache-then-fetch pattern for the sender's account. A fetched user is saved to
     * UserDbHelper before it is emitted.
     */
    private static Observable<MAccount> checkUserInfo(ImChat chat) {
        String id = chat.getS_id() + "";
        MAccount account = UserDbHelper.getInstance().getItem(id);

        if (account == null) {
            return RetrofitApi.create2(ApiUser.class).getUserInfo(id).compose(RxUtils
                    .observeIoToMain()).map(new Func1<RespUser, MAccount>() {
                @Override
                public MAccount call(RespUser userResponse) {

                    MAccount account2 = userResponse.getResult().getUser();
                    UserDbHelper.getInstance().saveOrUpdate(account2);
                    return account2;
                }
            });
        }
        return Observable.just(account);
    }

    /**
     * Needs both the sender's account and the sender's alias in this group. If either is missing,
     * the member info is fetched and both are saved. Example: a cached account with no alias still
     * triggers the request, and the fetched account is what gets emitted.
     */
    private static Observable<MAccount> checkAliasInfo(ImChat chat) {
        String id = chat.getS_id() + "";
        String gId = chat.getSr_id() + "";
        MAccount account = UserDbHelper.getInstance().getItem(id);

        IMAlias alias = AliasDbHelper.getInstance().getAlias(gId, id);
        if (account == null || alias == null) {
            return RetrofitApi.create2(ApiGroup.class)
                    .getMemberInfo(gId, id)
                    .map(new Func1<BaseResponse<GroupMember>, MAccount>() {
                        @Override
                        public MAccount call(BaseResponse<GroupMember> groupMember) {
                            GroupMember member = groupMember.getResult();
                            MAccount account2 = member.getUser();
                            UserDbHelper.getInstance().saveOrUpdate(account2);
                            IMAlias alias2 = AliasUtils.toAlias(member);
                            AliasDbHelper.getInstance().saveOrUpdate(alias2);

                            return account2;
                        }
                    })
                    .compose(RxUtils.observeIoToMain());
        }

        return Observable.just(account);
    }

    /**
     * Posts the refresh and message events, bumps the sender's unread counter, then reschedules
     * sNotifyRunnable 300 ms out. Removing the pending run first collapses bursts: messages at 0,
     * 100 and 200 ms give one notification at about 500 ms, for the last message.
     */
    private static void sendMsg(IMMessage message) {
        Logs.d("echo_im_manager", "send msg " + message.getId());

        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_CONVERSATION_LIST);
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_IM_MSG, message);

        APPConfig.removeRunnable(sNotifyRunnable);
        sNotifyRunnable.message = message;
        NotificationHelper.increaseUnread(message.getS_id());
        APPConfig.postDelayed(sNotifyRunnable, 300);
    }

    /**
     * Sends an ExitRoomRequest. This is the request used both for op 51 and when a batch reply is
     * not the last one.
     */
    public static void loadBatchMessage() {
        ExitRoomRequest.create().send();
    }

    private static void sendGroupConversation() {
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_LOCAL_GROUP_CONVERSATION_LIST);
    }

    /**
     * Same debounce as sendMsg, with its own runnable and a 1000 ms delay. The unread counter here
     * is keyed by the sender id, not the group id.
     */
    private static void sendGroupMsg(IMMessage message) {
        Logs.d("echo_im_manager", "send msg " + message.getId());
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_IM_MSG, message);

        APPConfig.removeRunnable(sGroupNotifyRunnable);
        sGroupNotifyRunnable.message = message;
        NotificationHelper.increaseUnread(message.getS_id());
        APPConfig.postDelayed(sGroupNotifyRunnable, 1000);
    }

    /**
     * Shows a one-to-one chat notification. It skips the chat that is currently open, senders that
     * are friends, senders that are not visible, and the case where ChatManager has notifications
     * turned off.
     */
    static NotifyRunnable sNotifyRunnable = new NotifyRunnable() {
        @Override
        public void run() {

            String token = message.getS_id();
            if (token.equals(ChatManager.getCurrentToken())) {
                return;
            }

            if (FriendManager.isFriend(token)) {
                return;
            }

            if (!FriendManager.isVisible(token)) {
                return;
            }

            if (!ChatManager.enabled) {
                return;
            }

            Intent intent = new Intent(AppProxy.getApp(), ChatActivity.class);

            String cover = null;
            String name = null;
            if (message.getSender() != null) {
                cover = message.getSender().getAvatar();
                name = message.getSender().getName();
            }
            // The notification id is the sender id parsed as an int, and 10 is passed as the chat
            // type.
            NotificationHelper.showNotification(AppProxy.getApp(), name,
                    ChatUtils.getText(message), cover, intent,
                    StringUtils.parseInt(message.getS_id()), 10);
            Logs.d("echo_im_manager", "showMsgNotification " + message.getId());
        }
    };

    /**
     * Works per group id. It skips the open group, groups set to do-not-disturb, notifications
     * turned off, and groups missing from GroupDbHelper; the title and avatar come from the cached
     * group.
     */
    static NotifyRunnable sGroupNotifyRunnable = new NotifyRunnable() {
        @Override
        public void run() {

            String token = message.getSr_id();
            if (token.equals(ChatManager.getCurrentToken())) {
                return;
            }

            if (FriendManager.isGroupDoNotDisturb(token)) {
                return;
            }

            if (!ChatManager.enabled) {
                return;
            }

            Intent intent = new Intent(AppProxy.getApp(), ChatActivity.class);
            IMGroup group = GroupDbHelper.getInstance().getItem(token);
            if (group == null) {
                return;
            }
            String cover = group.getAvatar();

            NotificationHelper.showNotification(AppProxy.getApp(), group.getName(),
                    ChatUtils.getText(message), cover, intent,
                    StringUtils.parseInt(message.getSr_id()), 30);
        }
    };

    /**
     * On deliverMessage's fallback path the account only has an id, so name and avatar reach the
     * notification as whatever MAccount returns when they are unset.
     */
    private static void friendApplyNotification(MAccount account) {
        String id = account.getId();
        String name = account.getName();
        String cover = account.getAvatar();

        NotificationHelper
                .showFriendApplyNotification(AppProxy.getApp(), id, name, cover);
    }

    /**
     * Builds notification text from the message type. Once the sender's unread counter is above 1,
     * the formatted count text and "sender name:" are put in front. Example: with 3 unread, a text
     * message "hi" becomes the count text, then the name and a colon, then "hi".
     */
    private static String getText(IMMessage message) {
        ImChatContent content = ImChatContent.createFromJson(message.getMsgData());
        String prefix = "";
        String msg = "";
        switch (message.getType()) {
            case 10:
                msg = content.getText();
                break;
            case 30:
                msg = AppProxy.getApp().getString(R.string.voice);

                break;
            case 50:
                msg = AppProxy.getApp().getString(R.string.video);

                break;
            case 70:
                // An image id of 0 selects the plain image label; any other id selects the emoji
                // label.
                if (content.getImage().getId() == 0) {
                    msg = AppProxy.getApp().getString(R.string.image);
                } else {
                    msg = getString(R.string.image_emoji);
                }

                break;
            case 90:
                msg = AppProxy.getApp().getString(R.string.location);

                break;
            case 100:
                MVoiceDetails details = content.getSound();
                msg = AppProxy.getApp().getString(R.string.chat_sound) + " " + details.getName();
                break;
            case 110:
                MMusicAlbum album = content.getMusic_album();
                msg = AppProxy.getApp().getString(R.string.chat_album) + " " + album.getName();
                break;
            case 120:
                msg = prefix + AppProxy.getApp().getString(R.string.new_group_member);
                break;
            case 150:
                msg = getString(R.string.red_packet_for_group_owner);
                break;
            default:
                msg = getString(R.string.share_content);
                break;
        }

        if (NotificationHelper.getUnread(message.getS_id()) > 1) {
            // If the sender is missing, the exception is logged and the prefix stays empty, so the
            // count text is still shown.
            try {
                prefix = message.getSender().getName() + ":";
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            String chatNotificationMsg = AppProxy.getApp().getString(R.string.chat_notification_msg,
                    NotificationHelper.getUnread(message.getS_id()));
            msg = chatNotificationMsg + prefix + msg;
        }

        return msg;
    }

    /**
     * Single-message form: no batch map is used, and the result is written to the database right
     * away.
     */
    public static IMConversation createConversation(IMMessage message) {
        return createConversation(message, null, true);
    }


    /**
     * Looks in the batch map first, then the database, and otherwise creates a conversation seeded
     * from the message. lastMsgId is then replaced with the message's id. Unread grows by one
     * unless the conversation id equals ChatManager.getCurrentUserId(); type 120 raises the
     * new-member count instead. Example: a stored unread count of 2 plus one text message gives 3.
     */
    public static IMConversation createConversation(IMMessage message, Map<String, IMConversation> conversations, boolean isFlush) {
        IMConversation conversation = null;
        String filterKey = message.getConversationId();
        if (conversations != null) {
            conversation = conversations.get(filterKey);
        }


        if (conversation == null) {
            conversation = ConversationDBHelper.getInstance().getItem(filterKey);
        }

        if (conversation == null) {
            conversation = new IMConversation();
            conversation.setId(message.getConversationId());
            conversation.setConversationId(message.getConversationId());
            conversation.setCategory(message.getCategory());
            conversation.setU_id(message.getS_id());
            conversation.setSr_id(message.getSr_id());
            conversation.setLastMsgId(message.getMsgId() + "");
        }
        conversation.setConversationId(filterKey);
        conversation.setLastMsgId(message.getId());
        if (!filterKey.equals(ChatManager.getCurrentUserId())) {
            // 新成员消息不计入未读数
            if (message.getType() != 120) {
                conversation.setUnreadCount(conversation.getUnreadCount() + 1);
            } else {
                ChatManager.increaseNewMemberCount(filterKey);
            }
        }

        if (isFlush) {
            ConversationDBHelper.getInstance().saveOrUpdate(conversation);
        }
        return conversation;
    }

    /**
     * A sent message resolves to the current account and a received one to its sender. The result
     * is null when that source is missing.
     */
    public static MAccount getUserFromMessage(IMMessage message) {

        if (message.getIsSend() == 1) {
            MAccount account = AccountManager.getCurrentAccount();
            if (account != null) {
                return account;
            }
        } else {
            GdUser user = message.getSender();
            if (user != null) {
                return user.getUser();
            }
        }
        return null;
    }

    /**
     * Builds a timestamped png path under chat/photo and creates its parent directories; the file
     * itself is not created.
     */
    public static File getPhotoPath() {
        String file = FilePathManager.getFilepath() + "/chat/photo/" + System.currentTimeMillis() + ".png";
        File f = new File(file);
        f.getParentFile().mkdirs();
        return new File(file);
    }

    /**
     * Handles types 70 and 50 only. For the user's own sent messages it returns the local path
     * while that file still exists; otherwise it returns the remote URL. Other types return null.
     */
    public static String getImageUrl(IMMessage message) {
        if (message.getType() != 70 && message.getType() != 50) {
            return null;
        }
        ImChatContent content = ImChatContent.createFromJson(message.getMsgData());

        ImageSource imageSource = null;
        if (message.getType() == 70) {
            imageSource = content.getImage();
        } else {
            imageSource = content.getVideo();
        }

        if (imageSource != null) {
            if (message.getIsSend() == 1 && imageSource.getImageLocalUri() != null && new File(imageSource.getImageLocalUri()).exists()) {
                return imageSource.getImageLocalUri();
            }
            return imageSource.getImageUrl();
        }

        return null;
    }

    /**
     * A non-null remote URL is always returned first. The local file is considered only when the
     * URL is null and the message was sent by this user.
     */
    public static String getVideoUrl(IMMessage message) {

        if (message.getType() != 50) {
            return null;
        }

        ImChatVideo video = message.getImChatContent().getVideo();
        if(video == null)return null;

        if (video.getUrl() != null) {
            return video.getUrl();
        }

        if (message.getIsSend() == 1 && video.getLocalUri() != null && new File(video.getLocalUri()).exists()) {
            return video.getLocalUri();
        }
        return video.getUrl();
    }

    /**
     * Packs a video message into LocalMediaFile by reusing its fields: path holds the preview
     * image, key the video, position and offset the width and height, state the duration cast to
     * int, and type 1. Each path prefers an existing local file for the user's own sent messages.
     */
    public static LocalMediaFile getVideo(IMMessage message) {
        if (message.getType() != 50) {
            return null;
        }

        ImChatVideo video = message.getImChatContent().getVideo();

        String imagePath = null;
        if (message.getIsSend() == 1 && video.getImageLocalUri() != null && new File(video.getImageLocalUri()).exists()) {
            imagePath = video.getImageLocalUri();
        } else {
            imagePath = video.getPre_url();
        }

        String videoPath = null;
        if (message.getIsSend() == 1 && video.getLocalUri() != null && new File(video.getLocalUri()).exists()) {
            videoPath = video.getLocalUri();
        } else {
            videoPath = video.getUrl();
        }

        LocalMediaFile localMediaFile = new LocalMediaFile();
        localMediaFile.setPath(imagePath);
        localMediaFile.setKey(videoPath);
        localMediaFile.setPosition(video.getW());
        localMediaFile.setOffset(video.getH());
        localMediaFile.setState((int) video.getDuration());
        localMediaFile.setType(1);
        return localMediaFile;

    }

    /**
     * Preview text for lists. Unlike getText it brackets labels, adds no unread prefix, and falls
     * back to a bare label when sound or album details are missing.
     */
    public static String getShowText(IMMessage message) {
        ImChatContent content = ImChatContent.createFromJson(message.getMsgData());
        switch (message.getType()) {
            case 10:
                return content.getText();
            case 30:
                return "[" + getString(R.string.voice) + "]";
            case 50:
                return "[" + getString(R.string.video) + "]";
            case 70:
                if (content.getImage().getId() == 0) {
                    return "[" + getString(R.string.image) + "]";
                }
                return getString(R.string.image_emoji);
            case 90:
                return "[" + getString(R.string.location) + "]";
            case 100:
                MVoiceDetails details = content.getSound();
                if (details != null) {
                    return "回声【" + details.getName() + "】";
                }
                return "回声";
            case 110:
                MMusicAlbum album = content.getMusic_album();
                if (album != null) {
                    return "专辑【" + album.getName() + "】";
                }
                return "专辑";
            case 120:
                return getString(R.string.new_group_member);
            case 150:
                return getString(R.string.red_packet_for_group_owner);
            default:
                return getString(R.string.share_content);
        }
    }

    private static String getString(int id) {
        return AppProxy.getApp().getString(id);
    }

    /**
     * Copies only the id, name and intro; createGroupInfo copies the full field set.
     */
    public static  GroupInfo IMGroupToGroupInfo(IMGroup info){
        GroupInfo info1 = new GroupInfo();
        info1.setId(info.getId());
        info1.setName(info.getName());
        info1.setIntro(info.getIntro());
        return info1;
    }
    /**
     * Field-by-field copy from the stored IMGroup. Fees stored as strings are parsed to floats,
     * tags are parsed from a JSON string list only when non-empty, and the owner is unwrapped from
     * its GdUser.
     */
    public static GroupInfo createGroupInfo(IMGroup info) {
        GroupInfo info1 = new GroupInfo();
        info1.setId(info.getId());
        info1.setPic_200(info.getAvatar());
        info1.setName(info.getName());
        info1.setMute(info.getDoNotDisturb());
        info1.setCreated_user_id(info.getCreated_user_id());
        info1.setIntro(info.getIntro());

        info1.setMember_count(info.getMember_count());
        info1.setCreated_at(info.getCreated_at());
        info1.setDaily_income(info.getDaily_income());
        info1.setTotal_income(info.getTotal_income());
        info1.setHas_joined(info.getHas_joined());
        info1.setPay_status(info.getPay_status());
        info1.setJoin_fee(StringUtils.parseFloat(info.getJoin_fee()));
        info1.setRenew_fee(StringUtils.parseFloat(info.getRenew_fee()));
        info1.setPic(info.getPic());
        info1.setStatus(info.getStatus());
        String tags = info.getTags();
        if(!TextUtils.isEmpty(tags)) {
            info1.setTags(JsonUtils.toJSONLisBean(tags, new TypeToken<ArrayList<String>>() {}));
        }
        info1.setNew_member_count(info.getNew_member_count());
        info1.setGroup_title(info.getGroup_title());
        info1.setGroup_title_color(info.getGroup_title_color());
        if (info.getUser() != null) {
            info1.setUser(info.getUser().getUser());
        }
        info1.setNew_red_packet(info.getNew_red_packet());
        info1.setRed_packet_income(info.getRed_packet_income());
        return info1;
    }

    /**
     * Reverses createGroupInfo for storage. Fees become strings by concatenation (9.5f becomes
     * "9.5"), tags are serialized to JSON, and the owner is wrapped as a GdUser.
     */
    public static IMGroup createIMGroup(GroupInfo info) {
        IMGroup info1 = new IMGroup();
        info1.setId(info.getId());
        info1.setAvatar(info.getPic_200());
        info1.setName(info.getName());
        info1.setDoNotDisturb(info.getMute());
        info1.setCreated_user_id(info.getCreated_user_id());
        info1.setIntro(info.getIntro());

        info1.setMember_count(info.getMember_count());
        info1.setCreated_at(info.getCreated_at());
        info1.setDaily_income(info.getDaily_income());
        info1.setTotal_income(info.getTotal_income());
        info1.setHas_joined(info.getHas_joined());
        info1.setPay_status(info.getPay_status());
        info1.setJoin_fee("" + info.getJoin_fee());
        info1.setRenew_fee("" + info.getRenew_fee());
        info1.setPic(info.getPic());
        info1.setStatus(info.getStatus());
        info1.setTags(JsonUtils.jsonFromObject(info.getTags()));
        info1.setNew_member_count(info.getNew_member_count());
        info1.setGroup_title(info.getGroup_title());
        info1.setGroup_title_color(info.getGroup_title_color());
        if (info.getUser() != null) {
            info1.setUser(info.getUser().getGdUser());
        }
        info1.setNew_red_packet(info.getNew_red_packet());
        info1.setRed_packet_income(info.getRed_packet_income());
        return info1;
    }

    /**
     * Fetches exploration page 1 and returns the user's own groups first, included only when the
     * first of them has status 1, followed by every joined group.
     */
    public static Observable<List<GroupInfo>> getJoinedGroup() {
        return RetrofitApi.create2(ApiGroup.class).getExploration(1)
            .map(new Func1<RespGroupExploration, List<GroupInfo>>() {
                @Override
                public List<GroupInfo> call(RespGroupExploration response) {
                    List<GroupInfo> list = new ArrayList<GroupInfo>();
                    if (CollectionUtils
                        .isNotEmpty(response.getResult().getMy_group_list()) && response
                        .getResult().getMy_group_list().get(0).getStatus() == 1) {
                        list.addAll(response.getResult().getMy_group_list());
                    }
                    list.addAll(response.getResult().getJoined_group_list());
                    return list;
                }
            }).compose(RxFunctions.<List<GroupInfo>>applyNetSchedulers());
    }
}
