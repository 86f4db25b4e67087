/*
 * Feeds queued comments onto a danmaku view from its own background thread, one at a time. Callers
 * enqueue MComment objects through the add methods, and the worker loop started by the constructor
 * takes them from a blocking deque. It turns each one into a BaseDanmaku with a computed duration,
 * text size, colour and user decorations, then adds it to the view. The loop also reads shared
 * flags: it resumes the view after requestStart once music has started, idles while paused with no
 * music playing, and hides or restores the danmaku when visibility changes. When the queue is
 * empty it posts an empty-queue event on EventBus before blocking for the next comment, and
 * release stops the loop.
 */
package com.ixronix.echo.ui2.live.tv;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.garvobex.widget.danmu.Danmaku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DrawingCache;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

/**
 * tv演播室弹幕控制管理器
 */
public class DanmuShowManager implements Runnable {

    /**
     * Receives every danmaku built here; the worker thread reads it and release sets it to null.
     */
    private IDanmakuView         danmakuView;
    private boolean        stopped;
    /**
     * Only its displayer's density is used, to scale the text size of each danmaku.
     */
    private BaseDanmakuParser        danmakuSettings;
    /**
     * Copied onto every danmaku as marginLeft, and topMargin likewise as marginTop, when
     * showComment builds it.
     */
    private int            leftMargin;
    private int            topMargin;
    /**
     * Shared between callers and the worker: the add methods insert from any thread, and the
     * worker removes with take, which blocks while the deque is empty.
     */
    private LinkedBlockingDeque<MComment> comments = new LinkedBlockingDeque<MComment>();
    /**
     * While set, the worker sleeps for pauseInterval on each pass for as long as music is not
     * playing.
     */
    private boolean        paused;
    private Random         random;
    private boolean        syncEnabled =
            false;                                                              //恢复显示弹幕时是否同步弹幕
    private boolean             hidden      = false;                                                                     //标记当前是否已经隐藏
    private boolean             visible     = true;                                                                      //标记视图页面是否可见
    private MEchoEventBusEntity emptyEvent  =
            new MEchoEventBusEntity
                    (MEchoEventBusEntity
                            .EventBusType
                            .TYPE_DANMU_EMPTY);                                                                         //没数据时发出的事件
    /**
     * Set by requestStart and cleared only after the view has been resumed without an exception.
     */
    private boolean             isPending;
    private boolean             allowOverlap = true;
    /**
     * Passed to Thread.sleep, so it is in milliseconds.
     */
    private int            pauseInterval = 300;                                                             //间隔
    private String        logTag        = "danmushow";                                                            //log用的tag的标记
    /**
     * Used only in debug builds; it maps bullet content to comment id so that repeated content can
     * be flagged in the log.
     */
    Map<String,String> map=new HashMap<>();
    private Thread         worker;

    /**
     * The worker starts at once, so the loop runs with the default flags until the setters are
     * called.
     */
    public DanmuShowManager(IDanmakuView danmakuView,
                            BaseDanmakuParser config) {
        this.danmakuView = danmakuView;
        this.danmakuSettings = config;
        worker = new Thread(this);
        worker.start();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setAllowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setLogTag(String str) {
        this.logTag = str;
    }

    public void addComment(MComment comment) {
        if (comment != null) {
            comments.add(comment);
            synchronized (this) {
                notify();
            }
        }
    }

    /**
     * Puts the comment at the head of the deque, so the worker shows it before anything already
     * queued; null is ignored.
     */
    public void addCommentAtFront(MComment comment) {
        if (comment != null) {
            comments.addFirst(comment);
            synchronized (this) {
                notify();
            }
        }
    }

    /**
     * Appends the whole list in its order; a null list is ignored.
     */
    public void addComments(ArrayList<MComment> comments) {
        if (comments != null) {
            this.comments.addAll(comments);
            synchronized (this) {
                notify();
            }
        }
    }

    private void showComment(MComment comment) {
        // Content seen before is logged at info level with a marker, and new content at debug
        // level.
        if (LogUtils.isDebug()) {
            if (map.containsKey(comment.getBulletContent())) {
                LogUtils.i(logTag,
                        "uid:" + (comment.getUser() == null ? null : ((MAccount) comment.getUser()).id) + "  c_id:" + comment.id
                                + " content:" +
                                comment
                                        .getBulletContent()
                                + "   ------------- containsKey");
            } else {
                LogUtils.d(logTag,
                        "uid:" + (comment.getUser() == null ? null : ((MAccount) comment.getUser()).id) + "  c_id:" + comment.id
                                + " content:" +
                                comment.getBulletContent());
            }
            map.put(comment.getBulletContent(), comment.id);
        }
        // A comment with empty content is dropped here, after it has been logged.
        if(TextUtils.isEmpty(comment.getContent())){
            return ;
        }
        try {
            String str = comment.getBulletContent().toString();
            // Worked example: an end minus start of 15 is capped at 10, which then becomes 1000. A
            // 45-character text adds 45/20*1500 = 3000, and the later 5000 brings it to 9000, so
            // the duration falls between 9000 and 11999. Spans below 10 stay as they are.
            int showTime = Math.min(10, (int) (comment.getEnd_time() - comment.getStart_time()));
            if (showTime >= 10) {
                showTime = 10*100;
            }
            if (str != null) {
                int length = str.length();
                // Integer division means texts of 20 characters or fewer add nothing, and 21 to 39
                // characters add 1500.
                if (length > 20) {
                    showTime += length / 20 * 1500;
                }
            }
            if(random==null){
                random=new Random();
            }
            BaseDanmaku danmaku = DanmakuFactory.createDanmaku(1);
            danmaku.text=str;
            danmaku.priority= 1;
            danmaku.isLive=false;


            // Schedules the danmaku 1200 ahead of the view's current time, so it enters shortly
            // after being added.
            danmaku.time=  danmakuView.getCurrentTime()+1200L;
            showTime+=5000;

            long duration=showTime+random.nextInt(3000);

            danmaku.duration=new Duration(duration);
            // Example: a density of 2.0 gives 16 * 1.4 = 22.4.
            danmaku.textSize = (16
                            * (danmakuSettings
                                    .getDisplayer().getDensity() - 0.6f));



            danmaku.textColor= DeviceInfo.context.getResources().getColor(R.color
                    .echo_textcolor_dark_gray);
            danmaku.noAvatar=false;
            danmaku.allowOverlap=allowOverlap;
            danmaku.obj= comment;
            danmaku.marginLeft= leftMargin;
            danmaku.marginTop= topMargin;
            danmaku.priority= 1;
        // With a user, a Danmaku is measured from the same settings. Its extra time, text size,
        // colours and duration plus extra time then replace the values set above.
        if(comment.getUser()!=null) {
            Danmaku bullet=new Danmaku();
            bullet.famous=comment.getUser().isFamous();
            bullet.vipIcon=comment.getUser().getVipRoundIcon();
            bullet.text=str;
            bullet.duration=duration;
            bullet.textColor=danmaku.textColor;
            bullet.setTextSize(danmaku.textSize);
            bullet.effect=comment.getEffect();
            bullet.measure();
            danmaku.extraTime=bullet.getExtraTime();
            danmaku.textSize=bullet.getTextSize();
            danmaku.duration=new Duration(bullet.getDuration()+danmaku.extraTime);

            danmaku.textColor=bullet.getTextColor();
            danmaku.textShadowColor=bullet.getShadowColor();
            danmaku.setDanmaku(bullet);

                // Comments that carry an effect get priority 2 instead of 1.
                if(bullet.effect!=null) {
                    danmaku.priority = 2;
                }

                if (comment.getUser().name != null) {

                String name=comment.getUser().name;
                    SpanUtils.getLength(name);

                      // Names longer than 8 by SpanUtils.getLength are cut to 8 and get "..."
                      // appended; a null name becomes an empty string.
                      if(SpanUtils.getLength(name)>8)
                        name=SpanUtils.cut(name,8)+"...";


                    danmaku.userName=name;
                    bullet.userName=name;
                }else{
                    danmaku.userName="";
                    bullet.userName="";
                }
            danmaku.avatarUrl=comment.getUser().getAvatar_50()+"";


            danmaku.avatar= AndroidDisplayer.imagework.loadBitmap(danmaku.avatarUrl,danmaku
                    );
        }
        // These last fields apply whether or not the comment has a user, so isLive always ends up
        // true.
        danmaku.isLive = true;
        danmaku.iconType = comment.getIconType();

        danmakuView.addDanmaku(danmaku);
    } catch (
    Exception e)
    {

        // Any failure while building drops only this comment; the worker loop carries on.
        LogUtils.print("danmu show manager error ---" + logTag);
        e.printStackTrace();
    }
}

@Override
public void run() {
try {
        // Each pass may resume, pause, hide or restore the view, then shows at most one comment
        // and sleeps 350, which spaces comments at least that far apart.
        while (!stopped) {
            try {
                // A pending start is only applied once music has started; otherwise it stays
                // pending for the next pass.
                if (isPending && MusicManager.getInstance().isStarted() && danmakuView
                        != null) {
                    try {
                        danmakuView.resume();
                        isPending = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (paused && !MusicManager.isPlaying()) {
                    Thread.sleep(pauseInterval);
                    continue;
                }

                // While invisible, the view is hidden once and nothing is taken from the queue, so
                // comments accumulate until the page is visible again.
                if (!visible) {
                    //不可见时隐藏弹幕
                    if (!hidden) {
                        hideDanmu();
                    }
                    continue;
                } else if (
                        hidden) {                                                     //重新可见时恢复弹幕显示
                    showDanmu();
                }

                if (LogUtils.isDebug()) {
                    int cs = comments.size();
                }
                // On an empty queue the event is posted and the thread sleeps 2000, after which
                // take blocks until a comment arrives.
                if (comments.isEmpty()) {
                    EventBus.getDefault()
                            .post(emptyEvent);
                    Thread.sleep(2000);
                }
                showComment(comments.take());
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(350);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

public void clearComments() {
        if (comments != null) {
        comments.clear();
        }
        }

public int getCommentCount() {
        return comments == null ? 0 : comments.size();
        }

/**
 * The interrupt wakes the worker from sleep or take, and the stopped flag ends the loop.
 */
public void release() {
        stopped = true;
        worker.interrupt();
        danmakuSettings = null;
        danmakuView = null;
        }

public void setSyncEnabled(boolean enabled) {
        syncEnabled = enabled;
        }

public void setVisible(boolean visible) {
        this.visible = visible;
        }

/**
 * 显示弹幕
 */
private void showDanmu() {
        // The view is shown again only when sync is enabled; the hidden flag is cleared either
        // way.
        if (danmakuView != null) {
        if (syncEnabled) {
        danmakuView.show();
        }
        }
        hidden = false;
        LogUtils.i(logTag,"show danmu");
        }

/**
 * 隐藏弹幕
 */
private void hideDanmu() {

        // Clears the view's danmaku list, hides the view and removes what is on screen.
        if ((danmakuView.getDanmakus()) != null) {
        danmakuView.getDanmakus().clear();
        }
        danmakuView.hide();
        danmakuView.clearDanmakusOnScreen();
        hidden = true;
        LogUtils.i(logTag,"hide danmu");
        }

/**
 * Static and independent of the queue: it fills the given danmaku, measures it through the
 * displayer and returns a drawing cache. The existing cache is reused when present. The user name
 * is set only for famous users, and the avatar is loaded after the cache is built.
 */
public static DrawingCache createDanmaku(BaseDanmaku danmaku,IDisplayer danmakuContext,MEffect effect, String sb, MAccount user, boolean avatar,boolean ISFAMOUS) {
        DisplayMetrics d = DeviceInfo.context.getResources().getDisplayMetrics();

        danmaku.text = sb;
        // Without an avatar the avatar key is an empty string and noAvatar is set true.
        danmaku.avatarUrl = (avatar ?user.getAvatar_50():"");

            if(ISFAMOUS){
                danmaku.userName = user.getName();
            }

        danmaku.textSize = (16* (d.density - 0.6f));
        danmaku.textColor= DeviceInfo.context.getResources().getColor(R.color
                .echo_textcolor_dark_gray);
        danmaku.noAvatar=!avatar;

        Danmaku bullet=new Danmaku();
        bullet.userName=danmaku.userName;
        bullet.effect=effect;
        bullet.famous=user.isFamous();
        bullet.vipIcon=user.getVipRoundIcon();
        bullet.text=sb;
        bullet.textColor=danmaku.textColor;;
        bullet.setTextSize(danmaku.textSize);

        bullet.measure();

        danmaku.textSize=bullet.getTextSize();

        danmaku.setDanmaku(bullet);
        // The displayer must measure the danmaku before the drawing cache can be built from its
        // size.
        danmakuContext.measure(danmaku);

     DrawingCache item = DanmakuUtils.buildDanmakuDrawingCache(danmaku,danmakuContext,
             danmaku.cache == null ? null : (DrawingCache) danmaku.cache);
          if (avatar){
              danmaku.avatar= AndroidDisplayer.imagework.loadBitmap(danmaku.avatarUrl
                      ,danmaku);
              // If the first lookup yields nothing, a second lookup by the same key is tried. A
              // null result leaves avatar unchanged.
              if(danmaku.avatar==null){
                  Bitmap bitmap = AndroidDisplayer.imagework.getCache().get(danmaku.avatarUrl);
                  if(bitmap!=null){
                      danmaku.avatar=bitmap;
                  }
              }
          }

        // item.get().bitmap must be non-null here.
        LogUtils.print("danmubitmap| w:" + item.get().bitmap.getWidth() + "| h:" + item.get().bitmap.getHeight() );
        return item;
        }

/**
 * Only marks the start as pending; the worker performs the resume on a later pass.
 */
public void requestStart() {
        isPending = true;
        synchronized (this) {
        notify();
        }
        }

public void setPauseInterval(int interval) {
        pauseInterval = interval;
        }
}
