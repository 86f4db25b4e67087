/*
 * A ListView that hands each touch event to an attached MViewPager before handling the event
 * itself.
 */
package com.garvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ViewPagerListView extends ListView {

	MViewPager viewPager;

	public ViewPagerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ViewPagerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewPagerListView(Context context) {
		super(context);
		init();
	}

	public void setViewpage(MViewPager viewPager) {
		this.viewPager = viewPager;
	}

	private void init() {

	}

	int posX;
	int posY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The pager gets the same events as the list, whether or not it consumes them; with no
		// pager set, the list behaves normally.
		if (viewPager != null) viewPager.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
