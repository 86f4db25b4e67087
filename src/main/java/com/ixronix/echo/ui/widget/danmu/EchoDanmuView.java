/*
 * Overlays scrolling bullet comments using a fixed pool of 30 DanmuView children. Callers queue
 * MTvBullet items. A background thread loops: it recomputes which rows are busy, takes the first
 * idle view whose row is free, and turns the next bullet into a styled BaseDanmaku for that view
 * to play. View i always lands on row i % lineCount, with rows rowHeight apart, and both values
 * are recomputed after each layout. The thread ends once stopped is set, on detach or release.
 */
package com.ixronix.echo.ui.widget.danmu;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model2.channel.MTvBullet;
import com.garvobex.base.DeviceInfo;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.garvobex.utils.CommonUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.widget.danmu.Danmaku;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class EchoDanmuView extends RelativeLayout implements
		ViewTreeObserver.OnGlobalLayoutListener, Runnable {
	
	/**
	 * Every child shares this displayer for measuring and rendering; it is sized to the full
	 * screen.
	 */
	AndroidDisplayer displayer;
	private Random random;
	private Thread thread;
	private int rowHeight;
	/**
	 * Given to every child and notified whenever bullets are queued.
	 */
	private Object lock = new Object();
	private LinkedBlockingDeque<MTvBullet> bulletQueue = new LinkedBlockingDeque<MTvBullet>();
	DanmuView[] views = new DanmuView[30];
	boolean stopped = false;
	/**
	 * Row count used until onGlobalLayout replaces it.
	 */
	int lineCount = 5;
	/**
	 * Maps row index to a busy flag; updateOccupied rebuilds it before each pick.
	 */
	Hashtable<Integer, Boolean> occupied = new Hashtable<Integer, Boolean>();
	boolean enabled = true;

	public EchoDanmuView(Context context) {
		super(context);
		init();
	}

	public EchoDanmuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EchoDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public EchoDanmuView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public void init() {
		displayer=getDisp();
		// displayer must exist first, because each child receives it.
		addViews(getContext(), this, views);
		if (random == null)
			random = new Random();
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		wakeThread();
	}
	
	public AndroidDisplayer getDisp(){
		if(displayer==null){
			displayer = new AndroidDisplayer();
			displayer.setSize(DeviceInfo.screenWidth, DeviceInfo.screenHeight);
			DisplayMetrics dm = DeviceInfo.appContext.getResources().getDisplayMetrics();
			displayer.setDensities(dm.density, dm.densityDpi, dm.scaledDensity);
			displayer.setScaleTextSizeFactor(DanmakuGlobalConfig.DEFAULT.scaleTextSize);
		}
		return displayer;
	}

	@Override
	public void onGlobalLayout() {
		// unitSize 20 and a height of 400 give 80 px rows and 5 lines; a view shorter than one row
		// gets 0 lines, which getDanmuView maps to row 0.
		rowHeight = DeviceInfo.unitSize * 4;
		lineCount = getHeight() / rowHeight;
	}

	private void addViews(Context context, ViewGroup root, DanmuView[] views) {
		DanmuView view;
		RelativeLayout.LayoutParams lp;
		int size = views.length;
		for (int i = 0; i < size; i++) {
			view = new DanmuView(lock);
			view.setDisplayer(this.displayer);
			views[i] = view;
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// These top margins are provisional; getDanmuView sets the real one when a view is
			// picked.
			lp.topMargin = i * 140;
			// A margin equal to the screen width puts each child just off the right edge, where a
			// translationX of 0 leaves it.
			lp.leftMargin = getDanmuWidth();
			root.addView(view.getView(), lp);
		}
	}

	/**
	 * The first call starts the worker; later calls only notify lock.
	 */
	public void wakeThread() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		} else {
			synchronized (lock) {
				lock.notify();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopped = true;
	}

	@Override
	public void run() {
		// A pass waits about 1 s when the queue is empty, another 1 s when no view is free, up to
		// 1 s while polling, then always 350 ms. Bullets therefore come out at most about one per
		// 350 ms.
		while (true) {
			if (stopped)
				break;
			try {
				if (bulletQueue.isEmpty()) {
					Thread.sleep(1000);
				}
				// Runs before getDanmuView so the row flags match the views' current positions.
				updateOccupied();
				DanmuView dv = getDanmuView();
				if (dv == null) {
					Thread.sleep(1000);
				}
				if (dv != null) {
					MTvBullet bullet = bulletQueue.poll(1, TimeUnit.SECONDS);
					if (bullet != null) {
						dispatchBullet(dv, bullet);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(350);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		thread = null;

	}

	public void addBullet(MTvBullet bullet) {
		if (bullet != null) {
			bulletQueue.add(bullet);
			synchronized (lock) {
				lock.notify();
			}
		}
	}

	public void addBulletAtFront(MTvBullet bullet) {
		if (bullet != null) {
			// A bullet added at the head is dispatched before the older queued ones.
			bulletQueue.addFirst(bullet);
			synchronized (lock) {
				lock.notify();
			}
		}
	}

	public void addBullets(ArrayList list) {
		if (list != null) {
			bulletQueue.addAll(list);
			synchronized (lock) {
				lock.notify();
			}
		}
	}

	private void dispatchBullet(DanmuView view, MTvBullet bullet) {
		// A bullet with no content is dropped, and the picked view stays IDLE.
		if (TextUtils.isEmpty(bullet.getContent())) {
			return;
		}
		try {
			String content = bullet.getBulletContent().toString();
			if (random == null)
				random = new Random();
			BaseDanmaku danmaku = DanmakuFactory
					.createDanmaku(1, displayer);
			danmaku.text = content;
			danmaku.priority = 1;
			// For example, a 4 s bullet with 45 characters gives 4000 + 3000 = 7000, plus 3500, plus
			// up to 2999 random ms.
			long duration = getBulletDuration(bullet) + 3500
					+ random.nextInt(3000);
			danmaku.duration = new Duration(duration);
			// Scales with density: density 2 gives 16 * 1.4 = 22.4.
			danmaku.textSize = 16.0F * (displayer.getDensity() - 0.6F);
			danmaku.textColor = DeviceInfo.appContext.getResources().getColor(
					R.color.echo_textcolor_dark_gray);
			danmaku.noAvatar = false;
			danmaku.allowOverlap = true;
			danmaku.obj = bullet;
			// With a user present, a Danmaku item measures the effects and supplies the extra
			// time, the text size and a duration that includes the hold; DanmuView uses that extra
			// time for its centre hold.
			if (bullet.getUser() != null) {
				Danmaku nineItem = new Danmaku<>();
				nineItem.famous=bullet.getUser().isFamous();
				nineItem.vipIcon=bullet.getUser().getVipRoundIcon();
				nineItem.text = content;
				nineItem.duration = duration;
				nineItem.textColor = danmaku.textColor;
				nineItem.setTextSize(danmaku.textSize);
					
				nineItem.effect = bullet.getEffect();
				nineItem.measure();
				
				
				
				
				danmaku.extraTime = nineItem.getExtraTime();
				danmaku.textSize = nineItem.getTextSize();
				danmaku.duration = new Duration(nineItem.getDuration()
						+ danmaku.extraTime);
				danmaku.setDanmaku(nineItem);
				
				String segY;
				if(bullet.getUser().name!=null){
					 segY = bullet.getUser().name;
					 // A name longer than 8 display units is cut to 8 and followed by an ellipsis.
					 int len = SpanUtils.getDisplayLength((CharSequence)segY);
					 if (len > 8) {
						 segY = SpanUtils.truncate(segY, 8) + "...";
					 }
					 danmaku.userName =segY;
					 nineItem.userName=segY;
				}else{
					segY="";
					danmaku.userName =segY;
					nineItem.userName=segY;
				}
				
				
				
				
				
				
				
				danmaku.avatarUrl = bullet.getUser().getAvatar_50() + "";
			}
			danmaku.isLive = true;
			danmaku.iconType = bullet.getIconType();
			view.play(danmaku);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private int getBulletDuration(MTvBullet bullet) {
		// The span is capped at 10 seconds and converted to milliseconds, so 10 or more gives
		// 10000, while 9 gives 9000.
		int duration = Math.min(10,
				(int) (bullet.getEnd_time() - bullet.getStart_time()));
		// A negative span passes the cap unchanged and gives a negative base.
		duration = duration * 1000;
		String content = bullet.getBulletContent().toString();
		if (content != null) {
			// Past 20 characters, every full block of 20 adds 1.5 s: 41 characters add 3000 ms,
			// and exactly 20 add nothing.
			int len = content.length();
			if (len > 20) {
				duration += (len / 20) * 1500;
			}
		}
		return duration;
	}

	/**
	 * Screen width, used as each child's left margin and as DanmuView's screen span.
	 */
	static int getDanmuWidth() {
		return DeviceInfo.screenWidth;
	}

	public DanmuView getDanmuView() {
		int left = -1;
		for (int i = 0; i < views.length; i++) {
			DanmuView dv = views[i];
			if (dv.isIdle()) {
				// View i can only take row i % lineCount, so with 5 lines views 0, 5, 10 and so on
				// compete for row 0, and the first idle one wins if the row is free.
				left = lineCount == 0 ? 0 : i % lineCount;
				if (isLineOccupied(left)) {
					continue;
				} else {
					// DanmuView posts this to the UI thread, because this method runs on the
					// worker thread.
					dv.setTopMargin(left * rowHeight);
					return dv;
				}
			} else {
			}

		}
		return null;
	}

	private boolean isLineOccupied(int left) {
		// A key that was never written reads as null and counts as free.
		return occupied.get(left) != null && occupied.get(left);
	}

	private void updateOccupied() {
		Set<Map.Entry<Integer, Boolean>> set = occupied.entrySet();
		for (Map.Entry<Integer, Boolean> entry : set) {
			// Replacing the values of existing keys leaves the key set unchanged, so the loop does
			// not disturb its own iteration.
			occupied.put(entry.getKey(), false);
		}
		// With no rows, every row stays free.
		if (lineCount == 0)
			return;

		int left = -1;
		for (int i = 0; i < views.length; i++) {
			DanmuView dv = views[i];
			left = i % lineCount;
			// A view keeps its row busy until its tail has entered the screen; idle views have
			// playX 0 and leave the row free.
			if (dv.isFinished()) {
				continue;
			} else {
				occupied.put(left, true);
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The literal 3000 has no mode bits, so it reads as an UNSPECIFIED width of 3000 and
		// ignores the parent's width constraint.
		super.onMeasure(3000, heightMeasureSpec);
	}

	public void release() {
		// Ends the worker loop and drops queued bullets, then removes the view; getParent must be
		// non-null here.
		stopped = true;
		bulletQueue.clear();
		ViewGroup parent = (ViewGroup) getParent();
		parent.removeView(this);
	}

	public void disable() {
		enabled = false;
	}

	public void enable() {
		enabled = true;
	}

	/**
	 * Adds a sample bullet for testing.
	 */
	public void addTestBullet() {
		// This child sits outside the views pool, so the worker never reuses it. setDanmaku runs
		// directly on the caller's thread instead of going through play.
		DanmuView view=new DanmuView(lock);
		view.setDisplayer(displayer);
		RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.topMargin = 140 ;
		lp.leftMargin = getDanmuWidth();
		addView(view.getView(),lp);
		
		MTvBullet bullet = new MTvBullet();
		MEffect me=new MEffect();
		me.setType_id(3);
		ArrayList<MEffect> list=new ArrayList<MEffect>();
		list.add(me);
		bullet.setEffect(list);
		bullet.setContent("lajilajialaadsfadfa  "+CommonUtils.getDebugInfo());
		bullet.setUser(EchoCommon.getAccount());
		if (TextUtils.isEmpty(bullet.getContent())) {
			return;
		}
		String content = bullet.getBulletContent().toString();
		if (random == null)
			random = new Random();
		BaseDanmaku danmaku = DanmakuFactory
				.createDanmaku(1, displayer);
		danmaku.text = content;
		danmaku.priority = 1;
		long duration = getBulletDuration(bullet) + 3500
				+ random.nextInt(3000);
		danmaku.duration = new Duration(duration);
		danmaku.textSize = 16.0F * (displayer.getDensity() - 0.6F);
		danmaku.textColor = DeviceInfo.appContext.getResources().getColor(
				R.color.echo_textcolor_dark_gray);
		danmaku.noAvatar = false;
		danmaku.allowOverlap = true;
		danmaku.obj = bullet;
		if (bullet.getUser() != null) {
			Danmaku nineItem = new Danmaku<>();
			nineItem.famous=bullet.getUser().isFamous();
			nineItem.vipIcon=bullet.getUser().getVipRoundIcon();
			nineItem.text = content;
			nineItem.duration = duration;
			nineItem.textColor = danmaku.textColor;
			nineItem.setTextSize(danmaku.textSize);
				
			nineItem.effect = bullet.getEffect();
			nineItem.measure();
			
			
			
			
			danmaku.extraTime = nineItem.getExtraTime();
			danmaku.textSize = nineItem.getTextSize();
			danmaku.duration = new Duration(nineItem.getDuration()
					+ danmaku.extraTime);
			danmaku.setDanmaku(nineItem);
			
			String segY;
			if(bullet.getUser().name!=null){
				 segY = bullet.getUser().name;
				 int len = SpanUtils.getDisplayLength((CharSequence)segY);
				 if (len > 8) {
					 segY = SpanUtils.truncate(segY, 8) + "...";
				 }
				 danmaku.userName =segY;
				 nineItem.userName=segY;
			}else{
				segY="";
				danmaku.userName =segY;
				nineItem.userName=segY;
			}
			
			
			
			
			
			
			
			danmaku.avatarUrl = bullet.getUser().getAvatar_50() + "";
		}
		danmaku.isLive = true;
		danmaku.iconType = bullet.getIconType();
		view.setDanmaku(danmaku);
	}

}
