/*
 * Turns incoming LeanCloud push payloads into in-app reactions. dispatchPush first drops messages
 * that have expired or that are older than one already seen in the same session, then routes by
 * numeric type to a banner, an event-bus post, a prompt dialog or the default system-message path.
 * On that default path, type 1007 messages get their text chosen by app language and are shown as
 * a dialog when the app is in the foreground, or as a system notification otherwise. The singleton
 * instance also holds a string queue: enqueue signals queueLock, and processQueue waits on it
 * whenever the queue is empty. The static pushedSessions map is the only state shared across
 * pushes.
 */
package com.ixronix.echo.push.leancloud;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.leancloud.LeanData;
import com.ixronix.echo.data.model2.leancloud.LeanMessage;
import com.ixronix.echo.data.model2.system.AppLinkInfo;
import com.ixronix.echo.manager.VolleyTagBase;
import com.ixronix.echo.ui.dialog.MessageBanner;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 消息队列，发送
 */
public class EchoMessageSender extends VolleyTagBase {
    private static final String TAG = "EchoMessageSend";
    /**
     * Maps a message session uuid to the largest pushed_at accepted so far for that session. Being
     * static, it lasts for the whole process, and only isDuplicateSession reads or writes it.
     */
    private static HashMap<String, Long> pushedSessions = new HashMap<>();

    /**
     * Shared with processQueue, which polls it; queueLock is the monitor used to wake the
     * consumer.
     */
    private LinkedBlockingDeque<String> messageQueue = new LinkedBlockingDeque<>();
    private Object queueLock = new Object();

    public static EchoMessageSender getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The message is added before the notify, so a consumer woken by the notify can poll it.
     */
    public void enqueue(String message) {
        messageQueue.add(message);
        synchronized (queueLock) {
            queueLock.notify();
        }
    }

    /**
     * Removes the first equal entry if it is still queued, and does nothing if processQueue has
     * already polled it.
     */
    public void removeFromQueue(String message) {
        messageQueue.remove(message);
    }

    /**
     * 处理队列中的消息
     */
    public void processQueue() {
        // The loop has no exit, so this call never returns and blocks whichever thread runs it. An
        // interrupt is logged and the loop goes on. poll may return null if the thread wakes and
        // the queue is still empty.
        while (true) {
            String msg = null;
            if (messageQueue.isEmpty()) {
                synchronized (queueLock) {
                    try {
                        queueLock.wait();
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            msg = messageQueue.poll();
        }
    }

    public static void dispatchPush(LeanData data) {
        try {
            // A null payload or message is ignored silently. Any exception thrown further down is
            // caught and logged at the bottom, so a malformed push never reaches the caller.
            if (data == null || data.getMessage() == null) {
                return;
            }

            LeanMessage leanMessage = data.getMessage();
            long expiredTime = leanMessage.getExpired_at();
            // expired_at is compared in seconds, hence the division by 1000. A value of 0 or less
            // means the message never expires. For example, expired_at 1000 and now 1001 means the
            // message is dropped.
            long now = System.currentTimeMillis() / 1000;
            // 超出接收时间的消息直接抛弃
            if (expiredTime > 0 && now > expiredTime) {
                return;
            }
            // 同一会话里比已收到的更早推送的消息不再处理
            if (isDuplicateSession(leanMessage)) {
                return;
            }
            // Types 1–4 queue a banner and announce a new discover message. Types 5, 6 and 8 post
            // a state check that carries the whole payload as its tag. Type 7 is ignored, and type
            // 10 shows a prompt. Every other type, including 1003 and 1007, takes the default
            // branch.
            switch (data.getType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    MessageBanner.enqueue(data);
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.NEW_DISCOVER_MESSAGE);
                    break;
                case 5:
                case 6:
                case 8: {
                    MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.CHECK_ECHO_STATE);
                    entity.setTag(data);
                    entity.post();
                }
                break;
                case 7:
                    break;
                case 10:
                    showPromptForData(data);
                    break;
                default:
                    // Trims the payload's bullet list in place before the event is posted, so
                    // subscribers receive the filtered list.
                    removeOwnBullets(data);
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_PUSH_MESSAGE, data);
                    handleSystemMessage(data);
                    break;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static void showPromptForData(LeanData data) {
        showPromptDialog(data.getMessage());
    }

    /**
     * Nothing is shown unless the first activity is a FragmentActivity. The confirm and cancel
     * titles are set only when the message supplies non-empty text; otherwise the dialog keeps its
     * own defaults.
     */
    private static void showPromptDialog(final LeanMessage message) {
        Activity activity = APPConfig.getFirstActivity();
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            PromptDialog.Builder builder = new PromptDialog.Builder();
            builder.setTitle(message.getNameSafe());

            final String buttonText = message.getButtonTextSafe();
            if (!TextUtils.isEmpty(buttonText)) {
                builder.setConfirmTitle(buttonText);
            }
            final String button2Text = message.getButton2_text();
            if (!TextUtils.isEmpty(button2Text)) {
                builder.setCancelTitle(button2Text);
            }
            builder.setIconUrl(message.getPic());
            builder.setMessage(message.getInfoSafe());

            // A confirm action exists only when the message has a url. Tapping it parses the url
            // as an app link and hands it to PushRouter.
            if (!TextUtils.isEmpty(message.getUrl())) {
                builder.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushRouter.dispatch(AppLinkInfo.parse(message.getUrl()));
                    }
                });
            }
            builder.show3(fragmentActivity.getSupportFragmentManager());
        }
    }

    /**
     * 去掉自己的信息
     */
    private static boolean removeOwnBullets(LeanData data) {
        // Only type 1003 payloads are filtered. The loop removes null bullets and bullets whose
        // user id equals EchoUtils.getUserKeyPrefix(); a bullet with a null user is kept. Removal
        // goes through the iterator so the list can be changed during the walk. The method returns
        // false in every case.
        if (data != null && data.getType() == 1003) {
            if (null != data.getMessage()) {
                ArrayList<MComment> bullets = data.getMessage().getBullets();
                if (null != bullets) {
                    Iterator<MComment> bulletIterator = bullets.iterator();
                    while (bulletIterator.hasNext()) {
                        MComment bullet = bulletIterator.next();
                        if (bullet == null || (bullet.getUser() != null
                                && bullet.getUser().getId().equals(EchoUtils.getUserKeyPrefix()))) {
                            bulletIterator.remove();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing without a message, and shows something only for type 1007.
     */
    public static void handleSystemMessage(LeanData data) {
        LeanMessage message = data.getMessage();
        if (message == null) {
            return;
        }

        if (data.getType() == 1007) {
            showLocalizedNotification(message);
        }

    }

    private static void showNotification(String title, String buttonText, String info) {
        // In the foreground, the dialog goes to the first activity: PromptDialog when it is a
        // FragmentActivity, SweetAlertDialog otherwise. In the background, a system notification
        // is posted instead.
        if (SystemUtils.isRuningInTheForeground(AppConfig.getApplication())) {
            Activity activity = APPConfig.getFirstActivity();
            if (activity instanceof FragmentActivity) {
                PromptDialog.show(((FragmentActivity) activity).getSupportFragmentManager(),
                        new PromptDialog.Builder()
                                .setIconRes(R.drawable.echo_tv_notification_open)
                                .setCancelTitleRes(-1)
                                .setTitle(title)
                                .setConfirmTitle(buttonText)
                                .setMessage(info));
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(activity, 4);
                dialog.setTitleText(title);
                dialog.setContentText(info);
                dialog.setCustomImage(R.drawable.echo_tv_notification_open);
                dialog.setConfirmText(buttonText);
                dialog.show();
            }
        } else {
            Bundle bundle = new Bundle();
            // Tapping the notification opens EchoMainActivity on the live tab. CLEAR_TOP reuses an
            // existing instance by finishing the activities above it, and FLAG_ONE_SHOT lets the
            // PendingIntent fire only once.
            bundle.putSerializable("TAB", EchoUtils.TabType.live);
            Intent intent2 = new Intent(AppConfig.getApplication(), EchoMainActivity.class);
            intent2.putExtras(bundle);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pi2 = PendingIntent.getActivity(AppConfig.getApplication(), 0, intent2,
                    PendingIntent.FLAG_ONE_SHOT);
            Notification notification = new NotificationHelper(AppConfig.getApplication(), pi2).build(title, info);

            NotificationManager service = (NotificationManager) AppConfig.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Every notification uses id 0, so each new one replaces the previous one.
            service.notify(0, notification);
        }
    }

    private static void showLocalizedNotification(LeanMessage message) {
        if (message == null) {
            return;
        }

        String title;
        String info;
        String buttonText;
        String lan = LanguageManager.getAppLan();
        // Chooses the field set by app language. Take an overseas app set to "system": it uses the
        // _en fields, while a domestic app uses the base fields. "hans" uses the base fields, "ja"
        // uses _jp, and any unknown code falls back to _en. "hant" is delegated and returns early.
        switch (lan) {
            case "system":
                if (LanguageManager.isOverseasApp()) {
                    title = message.getName_en();
                    buttonText = message.getButton_text_en();
                    info = message.getInfo_en();
                } else {
                    title = message.getName();
                    buttonText = message.getButton_text();
                    info = message.getInfo();
                }
                break;
            case "hans":
                title = message.getName();
                buttonText = message.getButton_text();
                info = message.getInfo();
                break;
            case "hant":
                // The empty strings are placeholders only, because showOverseasNotification
                // overwrites all three at once.
                showOverseasNotification("", "", "", message);
                return;
            case "en":
                title = message.getName_en();
                buttonText = message.getButton_text_en();
                info = message.getInfo_en();
                break;
            case "ja":
                title = message.getName_jp();
                buttonText = message.getButton_text_jp();
                info = message.getInfo_jp();
                break;
            default:
                title = message.getName_en();
                buttonText = message.getButton_text_en();
                info = message.getInfo_en();
                break;
        }

        showNotification(title, buttonText, info);
    }

    private static void showOverseasNotification(String title, String info, String buttonText, LeanMessage message) {
        // The base fields are the default. On an overseas app, each non-empty hant field replaces
        // its own base field separately. For example, a name_hant of "X" with an empty info_hant
        // gives title "X" and info from getInfo().
        title = message.getName();
        buttonText = message.getButton_text();
        info = message.getInfo();

        if (LanguageManager.isOverseasApp()) {
            if (!StringUtils.isEmpty(message.getName_hant())) {
                title = message.getName_hant();
            }
            if (!StringUtils.isEmpty(message.getButton_text_hant())) {
                buttonText = message.getButton_text_hant();
            }
            if (!StringUtils.isEmpty(message.getInfo_hant())) {
                info = message.getInfo_hant();
            }
        }

        showNotification(title, buttonText, info);
    }

    private static boolean isDuplicateSession(LeanMessage message) {
        // Only applies when the message has a session uuid and has sessions enabled. A message is
        // a duplicate only when it is strictly older than the stored time. For example, with 200
        // stored, pushed_at 150 is dropped, while 200 or 250 passes and is stored. A dropped
        // message leaves the map unchanged.
        if (message.getMessage_session_uuid() != null && message.isMessionSessionEnable()) {
            Long lastPushedAt = pushedSessions.get(message.getMessage_session_uuid());
            if (lastPushedAt != null && lastPushedAt > message.getPushed_at()) {
                return true;
            } else {
                pushedSessions.put(message.getMessage_session_uuid(), message.getPushed_at());
            }
        }
        return false;
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once, so exactly one instance is ever created.
     */
    private static class InstanceHolder {
        public static EchoMessageSender instance = new EchoMessageSender();
    }
}
