/*
 * Pull-to-refresh header whose visible height is the layout height of an inner FrameLayout, which
 * starts at 0. While the user pulls, setVisibleHeight swaps the frame image to one of fourteen
 * drawables chosen by how far the header is open. State 2 hides that image and plays a GIF; state
 * 0 brings it back and stops the GIF. XListView drives it through the PullHeader methods, and
 * addContentView hides both images to show a caller's view.
 */
package com.garvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class XListViewHeader extends FrameLayout implements PullHeader {

	/**
	 * Full header height; also XListView's default refreshThreshold and the height at which the
	 * last frame is reached.
	 */
	public final static int HEADER_HEIGHT = ViewUtils.dp2Px(80);

	private static final String TAG = "XListViewHeader";
	public XListView getListView() {
		return listView;
	}
	public void setListView(XListView listView) {
		this.listView = listView;
	}
	private XListView listView;
	
	private int state;

	public XListViewHeader(Context context) {
		super(context);
		initView();
	}
	
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		
	}
	public XListViewHeader(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private  FrameLayout layout;
	@Override
	public View getContentVew(){
		return layout;
	}
	
	
	private ImageView frame;

	private ImageView gifBackground;
	
	private GifDrawable gifDrawble;

	/**
	 * Keeps the images at a 400:150 width-to-height ratio, e.g. 240 px high gives 640 px wide.
	 */
	private final static int IMAGE_WIDTH =  400 * HEADER_HEIGHT /150;

	private void initView() {
		Context context = getContext();
		layout = new FrameLayout(context);
		frame = new ImageView(context);
		gifBackground = new ImageView(context);
		gifBackground.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(IMAGE_WIDTH, HEADER_HEIGHT);
		lp.gravity = Gravity.BOTTOM|Gravity.CENTER;
		
		layout.addView(gifBackground, lp);
		layout.addView(frame, lp);
		// Height 0 means the header starts collapsed; setVisibleHeight changes only this layout's
		// height.
		this.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		
		// If the GIF cannot be loaded, gifDrawble stays null, setReady and startAnim skip it
		// through their null checks, and refreshing shows the GIF view without a drawable.
		try {
			gifDrawble = new GifDrawable(getResources(), R.raw.pull_refresh_anim);
			// The GIF plays twice per start instead of looping without end.
			gifDrawble.setLoopCount(2);
			ViewUtils.setBackground(gifBackground, gifDrawble);
		}catch (IOException e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * set header image 
	 */
	private void setReady() {
		frame.setVisibility(View.VISIBLE);
		gifBackground.setVisibility(View.GONE);
		if (gifDrawble != null) {
			gifDrawble.stop();
		}
	}

	private void setRefreshing() {
		frame.setVisibility(View.GONE);
		gifBackground.setVisibility(View.VISIBLE);
	}
	
	private static final int FRAME_IDS[] = {R.drawable.ic_pull_anim_1,R.drawable.ic_pull_anim_2,R.drawable.ic_pull_anim_3
		,R.drawable.ic_pull_anim_4,R.drawable.ic_pull_anim_5,R.drawable.ic_pull_anim_6,R.drawable.ic_pull_anim_7,
		R.drawable.ic_pull_anim_8,R.drawable.ic_pull_anim_9,R.drawable.ic_pull_anim_10
		,R.drawable.ic_pull_anim_11,R.drawable.ic_pull_anim_12,R.drawable.ic_pull_anim_13,R.drawable.ic_pull_anim_14};
	
	private int lastFrameId;
	@Override
	public void setVisibleHeight(int height) {
		if (height < 0)
			height = 0;
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		lp.height = height;
		layout.setLayoutParams(lp);
		// Frames change only while the frame image is shown, i.e. not during a refresh or after
		// addContentView has hidden it.
		if(!frame.isShown())return;
		// pick the pull animation frame matching the pulled height
		int d =(int) ( height * FRAME_IDS.length / (HEADER_HEIGHT * 1.0f));
		
		Log.d(TAG, "h " + height+ " d " + d);
		
		// Example with HEADER_HEIGHT 240 px: height 120 gives d = 7 and frame index 6; height 10
		// gives 0, clamped to 1; height 500 gives 29, clamped to 14.
		int des ;
		if(d<= 0){
			des = 1;
		}else if(d> FRAME_IDS.length){
			des = FRAME_IDS.length;
		}else{
			des = d;
		}
		int frameId = FRAME_IDS[des - 1];
		// Skips reloading the drawable while the pulled height still maps to the same frame.
		if (frameId == lastFrameId) return;
		lastFrameId = frameId;
		frame.setBackgroundResource(frameId);
	}

	@Override
	public int getVisibleHeight() {
		return layout.getLayoutParams().height;
	}
	
	private void startAnim(){
		gifBackground.setVisibility(View.VISIBLE);
		
		if (gifDrawble != null)
		   gifDrawble.start();
	}

	@Override
	public void setState(int state) {
		// Setting the same state again neither restarts nor stops the GIF.
		if (state == this.state)
			return;
		
		// Only states 0 and 2 change the images; other values, such as the 1 XListView sets when
		// the header is ready, are only recorded.
		switch (state) {
		case 0: // normal
			setReady();
			break;
		case 2: // refreshing
			setRefreshing();
			startAnim();
			break;
			
		}
		
		this.state = state;
	}

	@Override
	public void addContentView(View view, int bgId) {
		
		// Hides both images so the caller's view shows; a later setState(0) or setState(2) makes
		// one of them visible again.
		frame.setVisibility(View.GONE);
		gifBackground.setVisibility(View.GONE);
		layout.addView(view);
		layout.setBackgroundResource(bgId);
	}

	@Override
	public View getView() {
		return this;
	}
}
