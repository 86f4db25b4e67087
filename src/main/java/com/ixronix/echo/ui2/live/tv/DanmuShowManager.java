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

import master.flame.danmaku.a.f;
import master.flame.danmaku.b.b.c_2;
import master.flame.danmaku.b.b.l;
import master.flame.danmaku.b.c.a_2;
import master.flame.danmaku.b.c.b_2;

/**
 * tv演播室弹幕控制管理器
 */
public class DanmuShowManager implements Runnable {

    private f         danmakuView;
    private boolean        stopped;
    private a_2        danmakuSettings;
    private int            leftMargin;
    private int            topMargin;
    private LinkedBlockingDeque<MComment> comments = new LinkedBlockingDeque<MComment>();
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
    private boolean             isPending;
    private boolean             allowOverlap = true;
    private int            pauseInterval = 300;                                                             //间隔
    private String        logTag        = "danmushow";                                                            //log用的tag的标记
    Map<String,String> map=new HashMap<>();

    /**
     * Starts the worker thread at construction, so comments added later begin showing without a
     * separate start call. The thread runs until release() is called.
     */
    public DanmuShowManager(f danmakuView,
                            a_2 config) {
        this.danmakuView = danmakuView;
        this.danmakuSettings = config;
        new Thread(this).start();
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

    public void addCommentAtFront(MComment comment) {
        if (comment != null) {
            comments.a(comment);
            synchronized (this) {
                notify();
            }
        }
    }

    public void addComments(ArrayList<MComment> comments) {
        if (comments != null) {
            this.comments.addAll(comments);
            synchronized (this) {
                notify();
            }
        }
    }

    /**
     * Turns one queued comment into a bullet and hands it to the view. Any exception is logged and
     * only this comment is dropped.
     */
    private void showComment(MComment comment) {
        // Debug builds only. Each comment is logged, at info level when the same bullet text was
        // seen before, keyed by that text.
        if (LogUtils.isDebug()) {
            if (map.containsKey(comment.getBulletContent())) {
                LogUtils.i(logTag,
                        "uid:" + ((MAccount) comment.getUser()).id + "  c_id:" + comment.id
                                + " content:" +
                                comment
                                        .getBulletContent()
                                + "   ------------- containsKey");
            } else {
                LogUtils.d(logTag,
                        "uid:" + ((MAccount) comment.getUser()).id + "  c_id:" + comment.id
                                + " content:" +
                                comment.getBulletContent());
            }
            map.put(comment.getBulletContent(), comment.id);
        }
        // Display is skipped when getContent() is empty, even though the shown text comes from
        // getBulletContent().
        if(TextUtils.isEmpty(comment.getContent())){
            return ;
        }
        try {
            String str = comment.getBulletContent().toString();
            // The span is capped at 10, and a span of 10 or more becomes 1000. Example: span 3
            // gives 3, span 15 gives 1000.
            int showTime = Math.min(10, (int) (comment.getEnd_time() - comment.getStart_time()));
            if (showTime >= 10) {
                showTime = 10*100;
            }
            if (str != null) {
                int length = str.length();
                // Every full 20 characters adds 1500. Example: 45 characters add 2 × 1500 = 3000,
                // while exactly 20 characters add nothing.
                if (length > 20) {
                    showTime += length / 20 * 1500;
                }
            }
            if(random==null){
                random=new Random();
            }
            c_2 danmaku = b_2.a(1);
            danmaku.l=str;
            danmaku.w= 1;
            danmaku.D=false;


            // This is set 1200 past the view's current time.
            danmaku.k=  danmakuView.getCurrentTime()+1200L;
            showTime+=5000;

            // With the 5000 base and up to 2999 random: span 15 with 45 characters gives 1000 +
            // 3000 + 5000 = 9000, so the result is 9000 to 11999.
            long duration=showTime+random.nextInt(3000);

            danmaku.z=new master.flame.danmaku.b.b.f(duration);
            // 16 × (scale − 0.6), so a value of 2.0 gives 22.4.
            danmaku.t = (16
                            * (danmakuSettings
                                    .c().d() - 0.6f));



            danmaku.n= DeviceInfo.context.getResources().getColor(R.color
                    .echo_textcolor_dark_gray);
            danmaku.W=false;
            danmaku.P=allowOverlap;
            danmaku.O= comment;
            danmaku.Q= leftMargin;
            com.ixronix.echo.R= topMargin;
            danmaku.w= 1;
        // With a user, the measured bullet overrides text size and colors. Its duration plus extra
        // time replaces the duration set above.
        if(comment.getUser()!=null) {
            Danmaku bullet=new Danmaku();
            bullet.famous=comment.getUser().isFamous();
            bullet.vipIcon=comment.getUser().getVipRoundIcon();
            bullet.text=str;
            bullet.duration=duration;
            bullet.textColor=danmaku.n;
            bullet.setTextSize(danmaku.t);
            bullet.effect=comment.getEffect();
            bullet.measure();
            danmaku.X=bullet.getExtraTime();
            danmaku.t=bullet.getTextSize();
            danmaku.z=new master.flame.danmaku.b.b.f(bullet.getDuration()+danmaku.X);

            danmaku.n=bullet.getTextColor();
            danmaku.o=bullet.getShadowColor();
            danmaku.a(bullet);

                // An effect raises this value from 1 to 2.
                if(bullet.effect!=null) {
                    danmaku.w = 2;
                }

                if (comment.getUser().name != null) {

                String name=comment.getUser().name;
                    SpanUtils.getLength(name);

                      // Names longer than 8 by SpanUtils.getLength are cut to 8 and end with
                      // "...". A null name gives an empty string.
                      if(SpanUtils.getLength(name)>8)
                        name=SpanUtils.cut(name,8)+"...";


                    danmaku.L=name;
                    bullet.userName=name;
                }else{
                    danmaku.L="";
                    bullet.userName="";
                }
            danmaku.J=comment.getUser().getAvatar_50()+"";


            danmaku.V= master.flame.danmaku.b.b.a.a_2.n.a(danmaku.J,danmaku
                    );
        }
        danmaku.D = true;
        danmaku.M = comment.getIconType();

        danmakuView.a(danmaku);
    } catch (
    Exception e)
    {

        LogUtils.print("danmu show manager error ---" + logTag);
        e.printStackTrace();
    }
}

@Override
public void run() {
try {
        while (!stopped) {
            try {
                // A pending start waits until the player is prepared. isPending stays set if the
                // call throws, so it is retried on the next pass.
                if (isPending && MusicManager.getInstance().isStarted() && danmakuView
                        != null) {
                    try {
                        danmakuView.c();
                        isPending = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // While paused and not playing, nothing is taken from the queue.
                if (paused && !MusicManager.isPlaying()) {
                    Thread.sleep(pauseInterval);
                    continue;
                }

                // Hiding happens once per invisible stretch. The hidden flag stops repeats until
                // the view is visible again.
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
                // An empty queue posts emptyEvent and waits 2 seconds before taking.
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
                // One comment per pass plus this 350 ms gap keeps output under three comments a
                // second.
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
 * The loop exits at its next check of stopped. The view and settings are dropped here.
 */
public void release() {
        stopped = true;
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
        if (danmakuView != null) {
        // The view is resynced only when syncEnabled is set. hidden is cleared either way.
        if (syncEnabled) {
        danmakuView.j();
        }
        }
        hidden = false;
        LogUtils.i(logTag,"show danmu");
        }

/**
 * 隐藏弹幕
 */
private void hideDanmu() {

        // danmakuView must be non-null here. Setting hidden stops the run loop from hiding again
        // on every pass.
        if ((danmakuView.getDanmakus()) != null) {
        danmakuView.getDanmakus().b();
        }
        danmakuView.i();
        danmakuView.o();
        hidden = true;
        LogUtils.i(logTag,"hide danmu");
        }

/**
 * Static builder. Text size comes from display density as 16 × (density − 0.6), so density 3.0
 * gives 38.4. user must be non-null.
 */
public static master.flame.danmaku.b.b.a.d_2 createDanmaku(c_2 danmaku,l danmakuContext,MEffect effect, String sb, MAccount user, boolean avatar,boolean ISFAMOUS) {
        DisplayMetrics d = DeviceInfo.context.getResources().getDisplayMetrics();

        danmaku.l = sb;
        // Without an avatar the avatar key is an empty string and W is set true.
        danmaku.J = (avatar ?user.getAvatar_50():"");

            // The name is set only when ISFAMOUS is true.
            if(ISFAMOUS){
                danmaku.L = user.getName();
            }

        danmaku.t = (16* (d.density - 0.6f));
        danmaku.n= DeviceInfo.context.getResources().getColor(R.color
                .echo_textcolor_dark_gray);
        danmaku.W=!avatar;

        Danmaku bullet=new Danmaku();
        bullet.userName=danmaku.L;
        bullet.effect=effect;
        bullet.famous=user.isFamous();
        bullet.vipIcon=user.getVipRoundIcon();
        bullet.text=sb;
        bullet.textColor=danmaku.n;;
        bullet.setTextSize(danmaku.t);

        bullet.measure();

        danmaku.t=bullet.getTextSize();

        danmaku.a(bullet);
        danmakuContext.b(danmaku);

     master.flame.danmaku.b.b.a.d_2 item = master.flame.danmaku.b.e.c_2.a(danmaku,danmakuContext,
             danmaku.C == null ? null : (master.flame.danmaku.b.b.a.d_2) danmaku.C);
          if (avatar){
              danmaku.V= master.flame.danmaku.b.b.a.a_2.n.a(danmaku.J
                      ,danmaku);
              // If the first lookup yields nothing, a second lookup by the same key is tried. A
              // null result leaves V unchanged.
              if(danmaku.V==null){
                  Bitmap bitmap = master.flame.danmaku.b.b.a.a_2.n.c().a(danmaku.J);
                  if(bitmap!=null){
                      danmaku.V=bitmap;
                  }
              }
          }

        // item.j().b must be non-null here.
        LogUtils.print("danmubitmap| w:" + item.j().b.getWidth() + "| h:" + item.j().b.getHeight() );
        return item;
        }

public void requestStart() {
        isPending = true;
        synchronized (this) {
        notify();
        }
        }

/**
 * Milliseconds slept per pass while paused. A negative value makes Thread.sleep throw, which the
 * loop catches.
 */
public void setPauseInterval(int interval) {
        pauseInterval = interval;
        }
}
