/*
 * Queues incoming notification messages and shows them one at a time in a banner view that fades
 * in and out. The queue is static, so every instance draws from the same list, enqueue adds to it
 * and release empties it for all. show only posts a 3-second check: if messages are waiting, the
 * next one is bound and the banner fades in; otherwise a visible banner fades out. Tapping the
 * banner hides it and posts another check. The action button opens the bound message in
 * EchoPushActivity and hides the banner.
 */
package com.ixronix.echo.ui.dialog;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.leancloud.LeanData;
import com.ixronix.echo.data.model2.leancloud.LeanMessage;
import com.ixronix.echo.ui.EchoPushActivity;
import com.garvobex.click.ClickThrottleListener;

import java.util.LinkedList;

/**
 * message banner, 管理通知消息的队列和带动画效果的显示 显示内容: <br/>
 * 1. 从队列中poll一条 {@link com.ixronix.echo.data.model2.leancloud.LeanData} <br/>
 * 2. 根据{@link LeanData#getType()} 赋值icon({@link #iconForType(int)}) <br/>
 * 3. 简体: 直接赋值; 繁体(海外版): 繁体不为空, 赋繁体值, 为空, 赋简体; 日文: 赋日文; 其他: 赋英文<br/>
 * 事件:<br/>
 * 1. 展示和隐藏, 不同的动画效果({@link #show()} & {@link #hide()})<br/>
 * 2. 点击事件 ({@link #bindListeners()}) <br/>
 */
public class MessageBanner implements LanguageManager.TypedAbroadListener{
    protected View bannerView;

    /**
     * 待显示的消息队列. 调用{@link #hide()}隐藏时机:
     * 1. 3秒后队列中没有消息(在{@link #scheduleAutoHide()} runnable里)
     * 2. 点击banner
     * 3. 点actionButton打开消息之后
     */
    private static LinkedList<LeanData> pendingMessages;
    /**
     * The message currently bound to the views. The action-button listener reads it, and it stays
     * set after the banner hides.
     */
    private LeanData currentData;

    private ImageView iconView;
    private TextView titleView;
    private Button actionButton;

    private View.OnClickListener clickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            // Nothing opens when no message has been bound yet or the bound one has no message
            // body.
            if (currentData == null || currentData.getMessage() == null) {
                return;
            }

            int type = currentData.getMessage().getMessage_type();
            String valueId = currentData.getMessage().getId();
            EchoPushActivity.open(v.getContext(), valueId, type);
            hide();
        }
    };

    /**
     * Indexed by message type, with types 1 to 4 each having their own drawable. iconForType never
     * returns index 0.
     */
    private static final int[] iconResIds = new int[]{
            0,
            R.drawable.ic_video_white,
            R.drawable.ic_tv_white,
            R.drawable.ic_star_white,
            R.drawable.ic_topic_white
    };

    private static final int ANIM_DURATION = 300;
    /**
     * Field initializers run before the constructor body, so both animations exist before any show
     * or hide. Each loads from the application context and lasts 300 ms.
     */
    private Animation inAnimation = loadAnimation(R.anim.fade_in);
    private Animation outAnimation = loadAnimation(R.anim.fade_out);

    @Override
    public void change2Abroad(Object message) {
        bindTraditionalMessage((LeanMessage)message);
    }

    private static LinkedList<LeanData> pendingQueue() {
        // The queue is created lazily, which also brings it back after release has set it to null.
        if (pendingMessages == null) {
            pendingMessages = new LinkedList<LeanData>();
        }
        return pendingMessages;
    }

    public static int pendingCount() {
        // Does not create the queue, so it reports 0 after release instead of allocating a new
        // list.
        return pendingMessages == null ? 0: pendingMessages.size();
    }

    public static boolean hasPending() {
        return pendingCount() > 0;
    }

    public static void enqueue(LeanData data) {
        pendingQueue().add(data);
    }

    /**
     * 在构造器里面执行{@link #bindListeners()}&{@link #onInit()}, 注意View的复写
     *
     * @param banner 需要依附的banner view
     */
    public static MessageBanner create(View banner) {
        MessageBanner instance = new MessageBanner(banner);
        instance.show();
        return instance;
    }

    public boolean isShown() {
        return bannerView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        // Nothing appears right away; the banner shows only if the posted check finds a pending
        // message 3 seconds later.
        scheduleAutoHide();
    }

    public void hide() {
        // The view goes GONE when the fade-out ends, so isShown() stays true until then.
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bannerView.startAnimation(outAnimation);
    }

    /**
     * 在构造器里面执行{@link #bindListeners()}&{@link #onInit()}<br/>
     * 注意,在复写{@link #onInit()}和{@link #findViewById(int)} 跟这两行代码的执行顺序
     *
     * @param banner 需要依附的banner view
     */
    protected MessageBanner(View banner) {
        bannerView = banner;
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        actionButton = findViewById(R.id.btn_action);
        // Called after the three views are looked up and before listeners are attached. In a
        // subclass, that subclass's own field initializers have not run yet at this point, so
        // onInit cannot rely on them.
        onInit();
        bindListeners();
    }


    /**
     * 供子类复写的初始化方法, 在构造器中于{@link #bindListeners()}之前调用
     */
    protected void onInit() {
    }

    public <T extends View> T findViewById(@IdRes int id) {
        // Returns null once release has cleared bannerView. The cast is unchecked, so a wrong type
        // fails only where the result is used.
        return bannerView == null ? null : (T) bannerView.findViewById(id);
    }

    /**
     * 展示队列中的下一条数据
     */
    private void showNext() {
        // A banner that is still visible keeps its current message, and the next one stays queued.
        if (isShown()) {
            return;
        }

        LeanData data = pendingQueue().poll();
        if (data != null) {
            bindData(data);
        }
    }

    /**
     * @param data 消息数据, 多语言
     */
    private void bindData(@NonNull LeanData data) {
        currentData = data;
        setIcon(iconForType(data.getType()));

        bindLocalizedMessage(data.getMessage()); //多语言文案
    }

    private void bindLocalizedMessage(LeanMessage message) {
        if (message == null) {
            return;
        }

        String name, buttonText;
        // The language code picks which text fields are used. "hans" and non-overseas "hant" use
        // the simplified fields, "ja" uses the Japanese ones, and "en" or any other code uses the
        // English ones.
        switch (LanguageManager.getInstance().getAppRes().getLanguage()) {
            case "hans":
                name = message.getName();
                buttonText = message.getButton_text();
                break;
            case "hant":
                if (LanguageManager.isOverseasApp()) {
                    // Overseas traditional text is handed off because it needs a fallback to
                    // simplified for each field; the early return skips the shared setters below.
                    bindTraditionalMessage(message);
                    return;
                }
                name = message.getName();
                buttonText = message.getButton_text();
                break;
            case "ja":
                name = message.getName_jp();
                buttonText = message.getButton_text_jp();
                break;
            case "en":
            default:
                name = message.getName_en();
                buttonText = message.getButton_text_en();
                break;
        }
        setTitle(name);
        actionButton.setText(buttonText);
    }

    /**
     * 繁体,或者繁体不存在,用简体<br/>
     */
    public void bindTraditionalMessage(LeanMessage message) {
        // Each field falls back on its own. For example, an empty traditional title with a
        // non-empty traditional button text gives the simplified title and the traditional button
        // text.
        String name = StringUtils.isEmpty(message.getName_hant())?message.getName():message.getName_hant();
        setTitle(name);
        String button_text = StringUtils.isEmpty(message.getButton_text_hant())?message.getButton_text():message.getButton_text_hant();
        actionButton.setText(button_text);
    }

    private void scheduleAutoHide() {
        bannerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each check binds at most one message and posts no further check. Later checks
                // come only from a banner tap or another show call.
                if (hasPending()) {
                    showNext();
                    if (bannerView != null) {
                        // Visibility is set here rather than in showNext, so isShown becomes true
                        // only from this point.
                        bannerView.setVisibility(View.VISIBLE);
                        bannerView.startAnimation(inAnimation);
                    }
                } else {
                    // Skipped when the banner is already GONE, so an idle banner is not faded out
                    // again.
                    if (bannerView != null && bannerView.getVisibility() != View.GONE) {
                        hide();
                    }
                }
            }
        }, 3 * 1000);
    }

    private void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    private void setIcon(@DrawableRes int id) {
        iconView.setImageResource(id);
    }

    /**
     * 绑定监听器.<br/>
     * 注意{@link #bannerView}
     */
    protected void bindListeners() {
        bannerView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // Hides first, then posts a check. The 300 ms fade ends well before the 3-second
                // check, so isShown is false by then and the next queued message, if any, can be
                // bound and faded in.
                hide();
                scheduleAutoHide();
            }
        });

        actionButton.setOnClickListener(clickListener);
    }

    public void release() {
        bannerView = null;
        titleView = null;
        iconView = null;
        actionButton = null;
        clickListener = null;
        // Clears the static queue shared with every other instance, dropping all pending messages.
        pendingMessages = null;
    }

    private int iconForType(int type) {
        // For example, type 2 gives ic_tv_white, while type 0, a negative type or 5 and above fall
        // back to index 3, ic_star_white.
        if (type > 0 && type < iconResIds.length) {
            return iconResIds[type];
        }

        return iconResIds[3];
    }

    private Animation loadAnimation(int animId) {
        Animation animation = AnimationUtils.loadAnimation(AppConfig.getApplication(), animId);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }
}
