/*
 * Turns chat comments into custom danmaku items on an IDanmakuView and keeps the view in step with
 * playback and visibility flags. addComment, addCommentImmediately and addComments hand comments
 * to pool threads that wait for the view's displayer, and then sendComment builds each item,
 * styles it through a widget item and adds it to the view. The constructor also starts a loop
 * thread that reads the released, paused, enabled and hidden flags, resumes the view after
 * refresh(), posts an empty-queue event and polls commentQueue. release() ends these waits by
 * setting released and dropping the view.
 */
package com.ixronix.echo.ui2.interaction;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.R;
import com.ixronix.echo.action.AccountSpanBuilder;
import com.ixronix.echo.danmu.DanmakuImageLoader;
import com.ixronix.echo.danmu.DanmuActionListener;
import com.ixronix.echo.danmu.DanmuDefaultRetainer;
import com.ixronix.echo.danmu.DanmuItem;
import com.ixronix.echo.danmu.DanmuItemFactory;
import com.ixronix.echo.danmu.EventBulletDanmaku;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.manager.SoundGiftManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.push.model.EffectProvider;
import com.ixronix.echo.utils.AccountViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.DrawingCache;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;
import master.flame.danmaku.ui.widget.DanmakuView;
import master.flame.danmaku.ui.widget.DanmuClickListener;

/**
 * Runnable so the manager itself is the body of the loop thread started in the constructor; run()
 * keeps going until release() sets released.
 */
public class DanmakuManager implements Runnable {

    /**
     * Used as the log tag by isViewReady, showDanmu and hideDanmu; setTag replaces it.
     */
    private String tag = "DanmuShowManager";//日志打印的标记

    private IDanmakuView danmakuView; // 发送弹幕的View

    /**
     * run() polls it one comment per pass, and clearQueue and getQueueSize read it from other
     * threads.
     */
    private LinkedBlockingDeque<MComment> commentQueue = new LinkedBlockingDeque<>(); //存放发送弹幕的队列

    /**
     * Released first in release(); when null there is nothing to release.
     */
    DanmuActionListener bridge;

    private boolean paused; //是否播放，正常暂停播放

    private boolean hidden; //是否弹幕关闭，手动关闭弹幕

    private boolean danmuVisible = false; // 弹幕是否支持显示主要用于弹幕功能的close

    private boolean enabled = true; //主要用于开关弹幕

    private boolean redrawPending; //是否需要弹幕再次重绘。

    /**
     * One event instance is reused for every empty-queue post in run().
     */
    private MEchoEventBusEntity emptyEvent = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.TYPE_DANMU_EMPTY);

    private boolean delayed = false;
    private boolean compact;
    public DanmakuManager(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        // The loop thread starts here, before a caller can set any flag, so run() begins with the
        // field defaults: not paused, enabled and not hidden.
        new Thread(this).start();
    }

    public void setPaused(boolean localPaused) {
        this.paused = localPaused;
    }

    public void setDelayed(boolean localDelayed) {
        this.delayed = localDelayed;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * The pool task blocks, polling once a second, until the view is ready or the manager is
     * released; after release sendComment returns early because danmakuView is null.
     */
    public void addComment(final MComment comment) {
        if (comment == null || danmakuView == null) {
            return;
        }

        // Example: at a view time of 42000 ms the comment is set to start at 43000 ms.
        comment.setStart_time(danmakuView.getCurrentTime() + 1000);

        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                waitUntilReady();
                sendComment(comment);
            }
        });
    }

    /**
     * Same steps as addComment: start time one second ahead, pool thread, wait for readiness, then
     * sendComment.
     */
    public void addCommentImmediately(final MComment comment) {
        if (comment == null || danmakuView == null) {
            return;
        }

        comment.setStart_time(danmakuView.getCurrentTime() + 1000);

        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                waitUntilReady();
                sendComment(comment);
            }
        });
    }

    /**
     * Converts a whole batch on one pool thread in list order. Start times are not set here, so
     * each comment keeps the start time it already carries.
     */
    public void addComments(final List<MComment> comments) {
        if (comments == null) {
            return;
        }
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                waitUntilReady();
                for (MComment comment : comments) {
                    // Checked per comment, so once the view is released or loses its displayer the
                    // batch stops and the remaining comments are dropped.
                    if (!isViewReady()) {
                        return;
                    }
                    // A failure on one comment is printed and the rest of the batch still goes
                    // out.
                    try {
                        sendComment(comment);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }


    /**
     * Polls once a second with no limit and returns when released or when the view has a
     * displayer. An interrupt is printed and the polling goes on.
     */
    private void waitUntilReady() {
        while (true) {
            if (released || isViewReady()) {
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Builds one danmaku from the view's own factory and copies the text, time and size into it.
     * When the comment has a user, a widget item attached as draw data supplies the final size,
     * colours, name and avatar. Without a user, the item is added with only the plain text, the
     * base size and the #333333 colour.
     */
    private void sendComment(MComment comment) {

        if (danmakuView == null) {
            return;
        }

        boolean isGift;

        DanmakuFactory danmakuConfig = danmakuView.getConfig().mDanmakuFactory;

        // The cast requires the factory to return a DanmuItem for this type.
        DanmuItem danmu = (DanmuItem) danmakuConfig.createDanmaku(8);
        if (danmu == null || danmakuView == null) {
            return;
        }

        // This is a static field, so each call sets the speed factor for every DanmuItem, not only
        // this one.
        DanmuItem.speedFactor = danmakuConfig.MAX_DANMAKU_DURATION;

        danmu.setItemGroup(new EventBulletDanmaku());

        String text = getCommentText(comment);

        // Below Android 5.0 the text is cut to 200 with StringUtils.subChar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            text = StringUtils.subChar(text, 200);
        }

        ((BaseDanmaku) danmu).text = text;
        danmu.padding = 0;
        danmu.priority = 1;
        danmu.isLive = false;
        // For comments from addComment, this is one second past the view time when they were
        // queued.
        danmu.setTime((long) comment.getStart_time());
        // At a displayer density of 2.0 this gives 16 × 1.4 = 22.4, and compact mode raises it by
        // 1.2 to 26.88.
        danmu.textSize = 16 * (danmakuView.getDisplayer().getDensity() - 0.6f);
        if (compact) {
            danmu.textSize *= 1.2;
        }
        danmu.textColor = Color.parseColor("#333333");
        // This write goes through the DanmuItem type, unlike the write through BaseDanmaku above.
        if (comment.getUser() != null) {
            danmu.text = comment.getUser().getAvatar_50();
        }

        danmu.comment = comment;

        danmu.isPinned = true;
        // hasGift follows compact mode, not the gift id; the gift test sets isHighlighted below.
        danmu.hasGift = compact;

        // A gift is any non-empty id other than "0": "15" marks a gift, while "" or "0" does not.
        isGift = !TextUtils.isEmpty(comment.getGift_id()) && !comment.getGift_id().equals("0");
        danmu.isHighlighted = isGift;

        if (comment.getUser() != null) {

            com.garvobex.widget.danmu.DanmuItem item = new com.garvobex.widget.danmu.DanmuItem<>();

            // In compact mode the famous flag and the VIP icon are left unset.
            if (!compact) {
                item.famous = comment.getUser().isFamous();
                item.vipIconRes = AccountViewHelper.getCircleVipIconRes(comment.getUser());
            }
            item.setPaused(true);
            item.text = text;

            item.textColor = danmu.textColor;
            item.setBaseSpeed(danmu.textSize);
            item.effect = EffectProvider.resolveEffect(comment);
            // The size and colours read back after randomizeColor() replace the ones set on danmu
            // above.
            item.randomizeColor();

            if (item.effect != null) {
                danmu.priority = 2;
            }

            danmu.extraTime = item.getDelayMillis();
            danmu.textSize = item.getCurrentSpeed();
            danmu.textColor = item.getTextColor();
            danmu.level = item.getNameColor();

            danmu.setDrawData(item);

            if (item.effect != null) {
                danmu.priority = 2;
            }

            // Names longer than 8 by StringUtils.calculateLength are cut to 8 and get "..." added,
            // so a name of length 10 shows its first 8 plus the ellipsis. The same text becomes
            // both prefix and nickname.
            if (comment.getUser().name != null) { // 用户的name
                String name = comment.getUser().name;
                StringUtils.calculateLength(name);
                if (StringUtils.calculateLength(name) > 8) {
                    name = StringUtils.subChar(name, 8) + "...";
                }
                danmu.prefix = name;
                item.nickname = name;
            } else {
                danmu.prefix = "";
                item.nickname = "";
            }

            danmu.text = "" + comment.getUser().getAvatar_50(); // 头像
            // This runs after the colours were copied into danmu, so the green applies to the
            // widget item's text and name colours, while danmu.textColor keeps the value read back
            // after randomizeColor().
            if (danmu.isHighlighted()) {
                danmu.gift = SoundGiftManager.getInstance().findGift(comment.getGift_id());
                item.textColor = AppConfig.getApplication().getResources().getColor(R.color.echo_dark_green);
                item.nameColor = AppConfig.getApplication().getResources().getColor(R.color.echo_dark_green);
            }
        }

        // Runs on whichever thread called sendComment: a pool thread or the run() loop.
        danmakuView.addDanmaku(danmu);
    }

    /**
     * original_content is returned as it is when present. Otherwise content is stripped of
     * newlines and tabs in place, so the comment keeps the stripped text. That content goes with
     * the at-info through AccountSpanBuilder, and the span is flattened to a plain string.
     */
    private String getCommentText(MComment comment) {
        if (comment.original_content != null) {
            return comment.original_content;
        }
        if (comment.content != null) {
            comment.content = comment.content.replace("\n", "").replace("\t", "");
        }
        AccountSpanBuilder builder = APPConfig.getObject(AccountSpanBuilder.class);
        return builder.buildAccountSpan(comment.getAt_info(), comment.content,
                true).toString();
    }

    /**
     * Each pass runs in order: stop on release, wait for the view, redraw, pause, hide or show,
     * then poll the queue. Exceptions inside a pass are logged and the loop goes on. Only one
     * escaping the inner handlers ends the thread.
     */
    @Override
    public void run() {

        try {
            while (true) {
                try {
                    if (released) {
                        return;
                    }

                    if (!isViewReady()) {
                        synchronized (this) {
                            // Waits on this object's monitor for up to one second; refresh()
                            // notifies it, so a refresh wakes the loop early while it waits for
                            // the view.
                            wait(1000);
                        }
                        continue;
                    }
                    // The flag is cleared only after resume() succeeds, so a failed redraw is tried
                    // again on the next pass. It stays pending until music has started.
                    if (redrawPending && MusicManager.getInstance().isStarted() && danmakuView != null) {
                        try {
                            danmakuView.resume();
                            redrawPending = false;
                        } catch (Exception ine) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ine);
                        }
                    }

                    // 音乐暂停的时候，弹幕也暂停
                    if (paused && !MusicManager.isPlaying()) {
                        // continue skips the half-second sleep at the end of the pass, so a paused
                        // loop checks again every retryIntervalMs, 300 ms by default.
                        Thread.sleep(retryIntervalMs);
                        continue;
                    }

                    // 管理弹幕是否开启状态
                    if (!enabled) {
                        // Hides only on the first disabled pass; later passes see hidden set and
                        // do nothing.
                        if (!hidden) {
                            hideDanmu();
                        }
                        continue;
                    }


                    // Shows again once enabled. showDanmu() clears hidden even when danmuVisible
                    // is false and resume() is not called.
                    if (hidden) {
                        showDanmu();
                    }

                    //发布发送弹幕为空的事件
                    if (commentQueue.isEmpty()) {

                        // The empty event is posted on every pass that finds the queue empty, and
                        // the queue is polled again after the two-second pause.
                        EventBus.getDefault().post(emptyEvent);
                        Thread.sleep(2000);
                    }

                    // At most one comment is sent per pass, so with the 500 ms sleep below the
                    // queue drains at about two comments per second at most.
                    MComment next = commentQueue.poll();
                    if (next != null) {
                        sendComment(next);
                    }

                } catch (InterruptedException e) {
                    // Printed only; the pass ends and the 500 ms sleep below still runs.
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

                try {
                    // Spaces out passes that reach the end; passes that leave through continue
                    // skip it.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // After this sleep run() returns and the thread ends; the class starts the loop only
            // in its constructor.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
            }
        }
    }

    //判断是否满足发送弹幕的条件
    private boolean isViewReady() {
        try {
            // The view counts as ready once getDisplayer() returns non-null; an exception from the
            // view is logged under tag and read as not ready.
            return danmakuView != null && danmakuView.getDisplayer() != null;
        } catch (Exception e) {
            Log.w(tag, "danmaku error ", e);
        }
        return false;
    }


    public void clearQueue() {
        // Drops comments still waiting for run() to poll them; items already added to the view are
        // not touched.
        if (commentQueue != null) {
            commentQueue.clear();
        }
    }

    public int getQueueSize() {
        // Returns 0 when the queue is null.
        if (commentQueue == null) {
            return 0;
        } else {
            return commentQueue.size();
        }
    }

    /**
     * Set by release() and read by run() and waitUntilReady(), which both stop on it.
     */
    private boolean released;

    //release弹幕
    public void release() {
        // Order: bridge, then image loader, then the released flag, and last the view reference.
        // After this, new addComment calls return at once and pending waits end.
        if (bridge != null) {
            bridge.release();
        }
        DanmakuImageLoader.releaseDanmakuView();
        released = true;
        danmakuView = null;
    }

    /**
     * Checked only in showDanmu(); when false, showing clears hidden without resuming the view.
     */
    public void setDanmuVisible(boolean danmuVisible) {
        this.danmuVisible = danmuVisible;
    }

    /**
     * run() hides the view on the next pass after this turns false and shows it again once it is
     * true.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    //开启弹幕
    private void showDanmu() {
        // Resumes the view only when danmuVisible allows it; hidden is cleared either way, so the
        // loop does not try the show again.
        if (danmakuView != null) {
            if (danmuVisible) {
                danmakuView.resume();//show the danmaku
            }
        }
        hidden = false;
        Logs.e(tag, "show danmu");
    }

    //隐藏弹幕
    private void hideDanmu() {
        // run() calls this only after isViewReady() succeeded earlier in the same pass.
        danmakuView.pause();// hide the danmaku
        hidden = true;
        Logs.e(tag, "hide danmu");
    }

    public void refresh() {
        // Set before the notify so the woken loop sees the request; the resume itself happens on
        // the loop thread once music has started.
        redrawPending = true;
        synchronized (this) {
            notify();
        }
    }

    //间隔的时间
    private int retryIntervalMs = 300;

    //设置间隔时间周期
    public void setRetryIntervalMs(int retryIntervalMs) {
        // Used as the sleep between passes while the loop is paused.
        this.retryIntervalMs = retryIntervalMs;
    }


    /**
     * Renders one danmaku to a bitmap without adding it to a view. It fills the text fields and a
     * widget item much as sendComment does, lays them out in an EventBulletDanmaku, copies the
     * measured size into paintWidth and paintHeight, and builds the drawing cache from those.
     * Unlike sendComment, it takes the size from the screen density and reads back only the text
     * size after randomizeColor().
     */
    public static DrawingCache buildDanmuBitmap(DanmuItem danmu, IDisplayer disp, MEffect effect, String text, MAccount account, boolean mIsCenterCircleHead, boolean showNickName) {

        DisplayMetrics displayMetrics = AppConfig.getApplication().getResources().getDisplayMetrics();
        ((BaseDanmaku) danmu).text = text;

        // The avatar is set only for a centred circle head, and the prefix only when showNickName
        // is true; otherwise the prefix keeps whatever danmu already held.
        danmu.text = mIsCenterCircleHead ? account.getAvatar_50() : "";
        if (showNickName){
            danmu.prefix = account.getName();
        }
        // Example: at screen density 3.0 the base size is 16 × 2.4 = 38.4 before randomizeColor()
        // changes it.
        danmu.textSize = 16 * (displayMetrics.density - 0.6f);
        danmu.textColor = AppConfig.getApplication().getResources().getColor(R.color.text_color_gray);

        com.garvobex.widget.danmu.DanmuItem item = new com.garvobex.widget.danmu.DanmuItem<>();
        // Here the paused flag follows mIsCenterCircleHead, while sendComment always sets it.
        item.setPaused(mIsCenterCircleHead);
        item.nickname = danmu.prefix;
        item.effect = effect;
        item.famous = account.isFamous();
        item.vipIconRes = AccountViewHelper.getCircleVipIconRes(account);

        item.text = text;
        item.textColor = danmu.textColor;
        item.setBaseSpeed(danmu.textSize);
        item.randomizeColor();
        danmu.textSize = item.getCurrentSpeed();

        EventBulletDanmaku bulletDanmaku = new EventBulletDanmaku();
        danmu.setItemGroup(bulletDanmaku);
        danmu.setDrawData(item);

        bulletDanmaku.bind(danmu);
        bulletDanmaku.measure();
        // Layout is done before the width and height are read into paintHeight and paintWidth.
        bulletDanmaku.setFrame(0, 0, 0, 0);

        danmu.paintHeight = bulletDanmaku.getHeight();
        danmu.paintWidth = bulletDanmaku.getWidth();

        // Reuses danmu.cache as the bitmap holder when it is set.
        DrawingCache bitmapItem = DanmakuUtils.buildDanmakuDrawingCache(danmu, disp, danmu.cache == null ? null : (DrawingCache) danmu.cache);
        Logs.e("danmubitmap| w:" + bitmapItem.get().bitmap.getWidth() + "| h:" + bitmapItem.get().bitmap.getHeight());

        return bitmapItem;

    }


    /**
     * Creates a DanmakuView, registers it with DanmakuImageLoader, which release() clears again,
     * and prepares it with an empty parser, so every item on it comes from addDanmaku.
     */
    public static IDanmakuView createDanmakuView(Context context) {
        final IDanmakuView view = new DanmakuView(context);
        DanmakuImageLoader.setDanmakuView(view);
        // All three click handlers return false.
        view.setEchoDanmuClickListener(new DanmuClickListener() {
            @Override
            public boolean onClick(ArrayList<BaseDanmaku> valid) {
                return false;
            }

            @Override
            public boolean onRightClick(ArrayList<BaseDanmaku> valid) {
                return false;
            }

            @Override
            public boolean onHeadClick(ArrayList<BaseDanmaku> valid) {
                return false;
            }

        });

        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Overlap prevention is switched on for right-to-left scrolling items and top-fixed items.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        DanmakuContext mContext = DanmakuContext.create(new DanmuItemFactory());

        // Stroke style with parameter 3f, duplicate merging off, scroll speed and text scale both
        // 1.2, and DanmuDefaultRetainer as the cache stuffer.
        mContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, new float[]{3f}).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f).setCacheStuffer(new DanmuDefaultRetainer(),
                null).preventOverlapping(overlappingEnablePair);
        // The parser yields an empty Danmakus, so the view starts with no items.
        BaseDanmakuParser mParser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return emptyDanmakus();
            }

            protected Danmakus emptyDanmakus() {
                return new Danmakus();
            }
        };
        view.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Once the view reports ready through this callback, it calls start() on itself.
                view.start();
            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void updateTimer(DanmakuTimer danmaku) {

            }
        });
        // prepare runs one second after this method returns, so callers get the view before it is
        // prepared, and start() follows from prepared().
        RxUtils.runDelayed((aVoid) -> view.prepare(mParser, mContext), 1000);
        view.enableDanmakuDrawingCache(true);
        return view;
    }

    public void setCompact(boolean compact) {
        // Read on each sendComment call: compact raises text size by 1.2, sets hasGift and leaves
        // out the famous flag and the VIP icon.
        this.compact = compact;
    }
}
