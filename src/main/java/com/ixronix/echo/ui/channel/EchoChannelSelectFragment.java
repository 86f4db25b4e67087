/*
 * Drives a slide-down channel menu on top of a list fragment. initView inflates the menu layout
 * once into subView and keeps it hidden. showChannel attaches it to the menu_channel container and
 * slides the content in from above. hideChannel slides the content back up and hides the container
 * when that animation ends. topMenuShow reports whether the container is on screen, and hideTopBar
 * uses it to close the menu before falling back to the parent behaviour.
 */
package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.BaseListAdapter;

public class EchoChannelSelectFragment extends EchoListFragment<BaseListAdapter> implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * When this is 0, showChannel hides the all button; any other value shows it.
	 */
	protected int mChannelTag = 0;
	
	protected PopupWindow mPopupWindow;

	@Override
	public void initView() {
		super.initView();
		// This must run before showChannel, which relies on the subView and mAllView fields set
		// here.
		initPopuWindow(R.layout.echo_channel_pop);
		// The left text button is blanked and hidden, and the image button is shown in its place.
		if (mBtnLeft != null) {
			mBtnLeft.setOnClickListener(this);
			mBtnLeft.setText("");
			mBtnLeft.setVisibility(View.GONE);
			mIbLeft.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void attachData() {
		super.attachData();
	}

	/**
	 * This is assigned only in showChannel, so topMenuShow returns false until the menu has been
	 * opened once.
	 */
	private ViewGroup vg;
	private View mAllView;
    private void initPopuWindow(int layoutId) {
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent so that showChannel can attach it to the menu
		// container later.
		subView = inflater.inflate(layoutId, null);
		
		ListView listView = (ListView) subView.findViewById(R.id.listview);
		mAllView = subView.findViewById(R.id.all_btn);
		
		subView.setFocusableInTouchMode(true);
		
		mAllView.setOnClickListener(this);
		subView.setVisibility(View.GONE);
	}
    
    private View subView ;
    protected void showChannel(){
    	
    	if(mChannelTag == 0){
    		mAllView.setVisibility(View.GONE);
    	}else{
    		mAllView.setVisibility(View.VISIBLE);
    	}
    	
    	vg = (ViewGroup)mContentView.findViewById(R.id.menu_channel);
    	if(vg!=null){
    		// subView is added only when the container is empty, so repeated calls don't add it
    		// twice; a container that already holds some other child never receives it.
    		if(vg.getChildCount()==0){
    			vg.addView(subView);
    		}
    		subView.setVisibility(View.VISIBLE);
    		vg.setVisibility(View.VISIBLE);
    		
    		// Slide the content in from above once the menu's height is known
    		subView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        		@Override
    			public void onGlobalLayout() {
        			// The listener is removed on its first call so that later layout passes don't
        			// replay the slide.
        			subView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        			// The animation starts the content shifted up by the menu's height and ends at
        			// 0 over 300 ms; a 240 px menu moves from -240 to 0.
        			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -subView.getHeight(), 0);
        			translateAnimation.setDuration(300);
        			mContentView.startAnimation(translateAnimation);
    			}
        	});
    		findViewById(R.id.top_line).setVisibility(View.VISIBLE);
    	}
    }
    
    public void hideChannel(){
    	if(topMenuShow()){
    		// This mirrors the show animation, moving the content from 0 to minus the menu height.
    		TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0,0, -subView.getHeight());
			 translateAnimation2.setDuration(300);
			 translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Visibility changes wait until the animation ends so that the menu stays
					// drawn while it slides away.
					mContentView.findViewById(R.id.menu_channel).setVisibility(View.GONE);
	    			findViewById(R.id.top_line).setVisibility(View.GONE);
				}
			});
			mContentView.startAnimation(translateAnimation2);
    	}
    }
    
    @Override
    public void onClick(View v) {
    }
    
    public boolean topMenuShow(){
    	// isShown is true only while the container and all of its ancestors are visible and
    	// attached to a window.
    	if(vg!=null && vg.isShown()){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    
	@Override
	public void hideTopBar() {
		// While the menu is open, this call closes the menu and leaves the top bar as it is.
		if(topMenuShow()){
			hideChannel();
		}else{
			super.hideTopBar();
		}
	}
    
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
