/*
 * Lets a user close an Activity by dragging its content to the right from the left third of the
 * screen. attachToActivity moves the window's content view inside this layout. Touch interception
 * decides when a horizontal drag starts, onTouchEvent scrolls the content with the finger, and on
 * release a Scroller either slides the content fully out and finishes the Activity or slides it
 * back. ViewPagers found at layout time block the gesture unless the touched one shows its first
 * page, and a shadow is painted along the content's left edge.
 */
package com.garvobex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ixronix.echo.R;
import com.garvobex.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

	private static final String TAG = SwipeBackLayout.class.getSimpleName();

	private List<ViewPager> viewPagers;

	private int lastX;
	private int downX;
	private int downY;
	private boolean dragging;
	private int touchSlop;
	private int viewWidth;
	private boolean finishing;
	private Scroller scroller;
	private long downTime;

	private View contentView;

	private Drawable shadowDrawable;

	private Activity activity;

	private boolean canFinish = true;

	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		viewPagers = new LinkedList<ViewPager>();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
		shadowDrawable = getResources().getDrawable(R.drawable.shadow);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void attachToActivity(Activity activity) {
		this.activity = activity;

		int[] attrs = new int[] { android.R.attr.windowBackground };
		TypedArray a = activity.getTheme().obtainStyledAttributes(attrs);
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
		decorChild.setBackgroundResource(background);
		// A view can have only one parent, so the child is removed from the decor view before
		// addView; this layout then takes its place in the decor view.
		decorView.removeView(decorChild);
		addView(decorChild);
		setContentView(decorChild);

		decorView.addView(this);
	}

	private void setContentView(View view) {
		// decorChild was just added here, so its parent, and thus contentView, is this layout
		// itself; scrolling it moves all of its children.
		contentView = (View) view.getParent();
	}

	public void setCanFinish(boolean canFinish) {
		this.canFinish = canFinish;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result;
		ViewPager mViewPager = findTouchedViewPager(viewPagers, ev);
		Log.i(TAG, "mViewPager = " + mViewPager);
		// A touched ViewPager past its first page keeps its own horizontal swipes; otherwise the
		// touch is tracked for the back gesture.
		if (mViewPager == null || mViewPager.getCurrentItem() == 0) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = (int) ev.getRawX();
				downY = (int) ev.getRawY();
				downTime = System.currentTimeMillis();
				if (downX > this.getWidth() / 3) {
					return super.onInterceptTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int currentX = (int) ev.getRawX();
				int currentY = (int) ev.getRawY();
				// Intercepts only a drag that began in the left third, moved right beyond the
				// touch slop and stayed within the slop vertically. For example, with slop 24, a
				// touch down at x 100 and now at x 130 with 10 pixels of vertical drift qualifies.
				if (downX <= this.getWidth() / 3 && currentX - downX > touchSlop
						&& Math.abs(currentY - downY) < touchSlop) return true;
				break;
			case MotionEvent.ACTION_UP:
				long endTime = System.currentTimeMillis() - downTime;
				double speed = (ev.getRawX() - downX) / endTime;
				dragging = false;
				LogUtils.log(TAG, "onInterceptTouchEvent :" + (ev.getRawX() - downX) + " moveTime:"
						+ endTime + " speed:" + speed);
				break;
			default:
				break;
			}
			result = super.onInterceptTouchEvent(ev);
		} else
			result = super.onInterceptTouchEvent(ev);
		return result;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true so the later events of the gesture keep arriving here; downX and downY come
		// from onInterceptTouchEvent's ACTION_DOWN.
		boolean result = true;
		if (!canFinish) return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int currentX = (int) event.getRawX();
			if (downX > this.getWidth() / 3) {
				result = super.onTouchEvent(event);
				break;
			}
			// A finger moving right makes scrollX negative, and scrollBy with a negative amount
			// shifts the content to the right.
			int scrollX = lastX - currentX;

			lastX = currentX;
			if (currentX - downX > touchSlop
					&& Math.abs((int) event.getRawY() - downY) < touchSlop) {
				dragging = true;
			}

			if (currentX - downX >= 0 && dragging) {
				contentView.scrollBy(scrollX, 0);
			}
			break;

		case MotionEvent.ACTION_UP:
			long endTime = System.currentTimeMillis() - downTime;

			double speed = (contentView.getScrollX() * 1.0) / endTime;

			dragging = false;

			LogUtils.log(TAG, "mContentView.getScrollX():" + contentView.getScrollX() + " moveTime:"
					+ endTime + " speed:" + speed);
			// Speed is scroll distance in pixels per millisecond. A 300 pixel slide over 250 ms
			// gives 1.2, which exceeds 0.88 and finishes; slower releases snap back.
			if (Math.abs(speed) > 0.88) {
				finishing = true;
				scrollOutAndFinish();
			} else {
				scrollBack();
				finishing = false;
			}
			break;

		default:
			break;
		}
		return result;
	}

	private void findViewPagers(List<ViewPager> viewPagers, ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			if (view instanceof ViewPager) viewPagers.add((ViewPager) view);
			else if (view instanceof ViewGroup)
				findViewPagers(viewPagers, (ViewGroup) view);
		}
	}

	private ViewPager findTouchedViewPager(List<ViewPager> viewPagers, MotionEvent ev) {
		if (viewPagers == null || viewPagers.size() == 0) return null;
		Rect hitRect = new Rect();
		int[] location = new int[2];
		for (ViewPager vp : viewPagers) {
			vp.getLocationOnScreen(location);
			hitRect.set(location[0], location[1], location[0] + vp.getWidth(), location[1] + vp.getHeight());
			if (hitRect.contains((int) ev.getRawX(), (int) ev.getRawY())) return vp;
		}
		return null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			viewWidth = this.getWidth();
			viewPagers.clear();
			findViewPagers(viewPagers, this);
			Log.i(TAG, "ViewPager size = " + viewPagers.size());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (shadowDrawable != null && contentView != null) {
			final int left = contentView.getLeft() - shadowDrawable.getIntrinsicWidth();
			final int right = left + shadowDrawable.getIntrinsicWidth();
			final int top = contentView.getTop();
			final int bottom = contentView.getBottom();
			shadowDrawable.setBounds(left, top, right, bottom);
			shadowDrawable.draw(canvas);
		}
	}

	private void scrollOutAndFinish() {
		// Example: width 1080 and scrollX -300 give t 780, a scroll of -779 over 780 ms that ends
		// at -1079, one pixel short of the full width.
		int t = viewWidth + contentView.getScrollX();
		scroller.startScroll(contentView.getScrollX(), 0, -t + 1, 0, Math.abs(t));
		postInvalidate();
	}

	private void scrollBack() {
		int t = contentView.getScrollX();
		scroller.startScroll(contentView.getScrollX(), 0, -t, 0, Math.abs(t));
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();

			// Finishes the Activity on the step where the slide-out completes; a snap back leaves
			// finishing false and only restores the content.
			if (scroller.isFinished() && finishing) activity.finish();
		}
	}
}
