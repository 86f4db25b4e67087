/*
 * Adds a pull-down refresh header and a pull-up load-more footer to an ExpandableListView. Touch
 * moves are scaled by DRAG_RATIO and turned into the header's visible height or the footer's
 * bottom margin. On release, the code decides whether to fire onRefresh or onLoadMore on the
 * RefreshListener, then animates back with one shared Scroller, whose frames computeScroll writes
 * to whichever view scrollTarget names. The view registers itself as the underlying scroll
 * listener, forwards events to the user's listener and to an ExpandAdapterListener adapter, and
 * keeps totalItemCount from onScroll for its footer checks. Callers end a cycle with finishRefresh
 * or finishLoadMore, and setHasMoreData decides whether load-more calls the listener or shows a
 * one-time toast.
 */
package com.garvobex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.ToastUtils;

public class XExpandableListView extends ExpandableListView 
		implements AbsListView.OnScrollListener, PullListView {
	
	/**
	 * Scroll listener that is also called with this view whenever the header height changes, both
	 * while dragging and on each animation frame.
	 */
	public interface HeaderScrollListener extends OnScrollListener {
		abstract void onHeaderChanged(View view);
	}

	public static final int MODE_PULL = 0;
	public static final int MODE_LOAD = 1;

	/**
	 * Finger travel is divided by this, so an 18 px move changes the header or footer by 10 px.
	 */
	private static final float DRAG_RATIO = 1.8f;
	private static final int SCROLL_TO_HEADER = 0;
	private static final int SCROLL_TO_FOOTER = 1;
    /**
     * Footer bottom margin, in pixels, beyond which the footer shows state 1 and a release starts
     * load-more.
     */
    private static final int LOAD_MORE_OFFSET = 50;
	private static final int SCROLL_DURATION = 400;
	
    
	/**
	 * -1 means no gesture is in progress; it is set again on up or cancel.
	 */
	private float lastY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private XListView.RefreshListener loadListener;
	private PullCallback pullListener;
	// -- header view
	private XListViewHeader headerView;
	private View headerChild;
	private RelativeLayout headerLayout;
	private TextView refreshTimeView;
	private TextView hintView;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false; // is refreashing.
	/**
	 * Measured once after the first layout and used as the pull threshold above headerBaseHeight.
	 */
	private int headerHeight; // header view content height
	// -- footer view
	private XListViewFooter footerView;
	/**
	 * Last total from onScroll, which counts header and footer rows; "last item visible" is tested
	 * against it minus one.
	 */
	private int totalItemCount;
	private boolean footerInitialized;
	private boolean pullLoadEnabled;
	private boolean loadingMore;
	private boolean showFootLine;
	private boolean footerAdded = false;
	/**
	 * Starts true, so onScroll re-adds the footer only after something sets it false.
	 */
	private boolean footerAttached = true;
	private int listViewTag = 0;
	/**
	 * Tells computeScroll whether the scroller's Y is a header height or a footer margin.
	 */
	private int scrollTarget;
	private boolean hasMoreData = true;//是否含有更多数据
	 private boolean selectEnable = false;
	 /**
	  * Resting visible header height set by setHeaderView; drags act only above it, and
	  * resetHeader returns to it.
	  */
	 private int headerBaseHeight = 0 ;
	 
	 /**
	  * Limits the no-more-data toast to one showing until setHasMoreData(true) clears it.
	  */
	 private boolean noMoreDataShown;
	private int contentHeight;

	public XExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setSelectEnagle(boolean selectEnable){
		this.selectEnable = selectEnable;
	}

	public void setListViewTag(int listViewTag) {
		this.listViewTag = listViewTag;
	}
	
	public int getListViewTag(){
		return listViewTag;
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private void init(Context context) {
		// setOverScrollMode is only available on API levels above FROYO, so the over-scroll glow
		// is turned off only there.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
       	 this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		scroller = new Scroller(context, new DecelerateInterpolator());

		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		headerView = new XListViewHeader(context);
		// The header is row 0, which is why the touch code tests getFirstVisiblePosition() == 0
		// before resizing it.
		addHeaderView(headerView);
		headerView.setId(R.id.head);

		// init footer view
		footerView = new XListViewFooter(context);
		footerView.setId(R.id.footer);

		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The listener removes itself, so headerHeight is captured only on the
						// first layout pass.
						headerHeight = headerLayout.getHeight();
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
		footerView.setExpandListView(this);
		footerView.prepare();
		this.setFooterDividersEnabled(false);

	}
	
	/**
	 * Installs a custom header child and shows it at height, which also becomes the baseline that
	 * drags and resets work from.
	 */
	public void setHeaderView(View headerViewChild,int height){
		headerBaseHeight = height;
		headerChild  = headerViewChild;
		headerView.setCustomView(headerViewChild);
		this.invalidate();
		headerView.setVisiableHeight(height);
	}

	// add footerview to listview
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// Repeated setAdapter calls add the footer at most once.
		if (!footerAdded){
			footerAdded = true;
			addFooterView(footerView);
		}
		// An adapter that implements ExpandAdapterListener receives the idle and scrolling
		// callbacks from onScrollStateChanged.
		if (adapter instanceof ExpandAdapterListener)
			this.expandAdapter = (ExpandAdapterListener) adapter;
		super.setAdapter(adapter);
	}
	/**
	 * Shows the text stored under lockKey, or a fixed placeholder when the key or the stored value
	 * is empty. It then puts the header in state 2 and animates its height from 0 to 90 px;
	 * onRefresh is not called here.
	 */
	public void startRefresh(Context context,String lockKey){
		String str = "";
		if(!TextUtils.isEmpty(lockKey))
		 str = ToastUtils.getStoredString(context, lockKey);
		setRefreshTime(TextUtils.isEmpty(str)?"\u65e0\u5237\u65b0\u8bb0\u5f55":str);
		setPullRefreshEnable(true);
		refreshing = true;
		headerView.setState(2);
		scrollTarget = SCROLL_TO_HEADER;
		scroller.startScroll(0, 0, 0, 90,SCROLL_DURATION);
        invalidate();
	}
	
	/**
	 * Works like startRefresh, but always looks up key and puts the header in state 3.
	 */
	public void showSearchResult(Context context,String key){
		String r = ToastUtils.getStoredString(context, key);
		setRefreshTime(TextUtils.isEmpty(r)?"\u65e0\u641c\u7d22\u8bb0\u5f55":r);
		setPullRefreshEnable(true);
		refreshing = true;
		headerView.setState(3);
		scroller.startScroll(0, 0, 0, 90,SCROLL_DURATION);
        invalidate();
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerLayout.setVisibility(View.INVISIBLE);
		} else {
			headerLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		// Enabling also clears loadingMore and resets the footer to state 0, so a new pull can
		// start load-more.
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hide();
		} else {
			loadingMore = false;
			footerView.show();
			footerView.setState(0);
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void finishRefresh() {
	  
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void finishLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(0);
		}
		// Runs even when no load was pending.
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		refreshTimeView.setText(time);
	}

	public void enableLoadMore() {
		// The guard makes this take effect only once.
		if (!footerInitialized) {
			footerView.prepare();
			footerInitialized = true;
			setPullLoadEnable(true);
		}
	}

	/**
	 * notify listener.
	 */
	private void notifyScrollListener() {
		if (scrollListener instanceof HeaderScrollListener) {
			((HeaderScrollListener) scrollListener).onHeaderChanged(this);
		}
	}

	private void updateHeader(float delta) {
		// New height is the drag step plus the current height: with visible 40 and delta 10 it
		// becomes 50.
		int height = (int) delta + headerView.getVisiableHeight();
		// Heights within 3 px of the base are ignored, so a small drag does nothing while the
		// header rests, and a drag cannot shrink it to the base.
		if(height >= headerBaseHeight + 3){
			if(pullListener != null){
				pullListener.onPull(height);
			}
			headerView.setVisiableHeight(height);
			if (pullRefreshEnabled && !refreshing) {
				// Past the base plus the measured header height the header shows state 1; otherwise
				// it shows state 0.
				if (headerView.getVisiableHeight() > headerHeight + headerBaseHeight) {
					headerView.setState(1);
				} else {
					headerView.setState(0);
				}
			}
			// Pulling down keeps the list on its first row so the growing header stays in view.
			if(delta >0)
				setSelection(0);
			LogUtils.info("laughing", delta+"|"+height+"|"+headerBaseHeight);
		}
	}

	private void resetHeader() {
		int visiableHeight = headerView.getVisiableHeight();
		// Nothing to animate when the header is at its base, or when it is refreshing and no
		// taller than headerHeight.
		if (visiableHeight == headerBaseHeight || (refreshing && visiableHeight <= headerHeight)) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && visiableHeight > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollTarget = SCROLL_TO_HEADER;
		// The animation ends at headerBaseHeight + finalHeight. With base 0, headerHeight 60,
		// refreshing and visible 150, dy is -90 and it stops at 60.
		scroller.startScroll(0, visiableHeight, 0, headerBaseHeight + (finalHeight - visiableHeight), SCROLL_DURATION);
		if(pullListener != null){
			pullListener.onRelease();
		}
		// trigger computeScroll
		invalidate();
	}

	private void updateFooter(float delta) {
		// The caller passes -deltaY, so an upward drag grows the margin.
		int margin = footerView.getBottomMargin() + (int) delta;
		LogUtils.debug("dan", String.valueOf(pullLoadEnabled) + loadingMore + "|" + margin);
		if (pullLoadEnabled && !loadingMore) {
			if (margin > LOAD_MORE_OFFSET) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(margin);
	}

	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		// Animates the margin from its current value back to 0, only when the footer has been
		// pulled out.
		if (bottomMargin > 0) {
			scrollTarget = SCROLL_TO_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
      Log.i("dan", "startLoadMore");
      // With no more data, the toast shows once and the listener is not called; otherwise the
      // footer enters state 2 and onLoadMore fires.
      if(!hasMoreData()){
    	if(noMoreDataShown) return;
    	noMoreDataShown = true;
		ToastUtils.showToast(getContext(), "\u5df2\u7ecf\u6ca1\u6709\u66f4\u591a\u7684\u6570\u636e\uff01");
      }else{
		loadingMore = true;
		footerView.setState(2);
		if (loadListener != null) {
			loadListener.onLoadMore();
		}
      }
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event after a reset may not be ACTION_DOWN, so lastY is seeded from it to
		// avoid a large first delta.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
           setChildrenState(false);
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header branch needs the list at its top, the header already extended or the
			// finger moving down, and the header top not scrolled off.
			if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > headerBaseHeight || deltaY > 0)  && headerView.getTop() >= 0) {
				// the first item is showing, header has shown or pull down.
				updateHeader(deltaY / DRAG_RATIO);
				notifyScrollListener();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooter(-deltaY / DRAG_RATIO);
			}
			break;
		// Handles up, cancel and any other action: the gesture ends and the header or footer is
		// settled.
		default:
            setChildrenState(false);
			
			Log.i("dan", "getLastVisiblePosition()=" + getLastVisiblePosition());
			Log.i("dan", "mTotalItemCount         =" +totalItemCount);
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if(pullRefreshEnabled && !refreshing && headerView.getVisiableHeight() > headerHeight+headerBaseHeight){
					refreshing = true;
					headerView.setState(2);
					if (loadListener != null) {
						loadListener.onRefresh();
					}
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && !loadingMore && footerView.getBottomMargin() > LOAD_MORE_OFFSET) {
					Log.i("dan", "========1");
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}
		// Always passes the event on, so normal list scrolling and clicks still run alongside the
		// pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's Y to the target, and postInvalidate requests the next
		// frame until computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLL_TO_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
				if(pullListener != null){
					pullListener.onPull(headerView.getVisiableHeight());
				}
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the user listener instead of replacing the internal one, so this view keeps
		// getting scroll events to forward.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view,int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (expandAdapter != null) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				expandAdapter.onScrollIdle();
			} else {
				expandAdapter.onScrolling();
			}
		}
	}
    
	private ExpandAdapterListener expandAdapter;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	    // Compares against the previous total before it is updated, and re-adds the footer only if
	    // it is not attached.
	    if(this.totalItemCount == firstVisibleItem + visibleItemCount +1){
	    	if(!footerAttached){
	    		footerAttached = true;
	    		addFooterView(footerView);
	    	}
	    }
	    this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setXListViewListener(XListView.RefreshListener l) {
		loadListener = l;
	}
	
	public void setXPullListener(PullCallback l){
		pullListener = l;
	}

	public void setFooterText(String text) {
		footerView.setState(3);
	}

	/**
	 * 设置是否含有更多数据
	 */
	public void setHasMoreData(boolean moreData) {
		// True clears the toast flag and resets the footer. False is only stored, so the next
		// load-more release shows the toast.
		try {	
			this.hasMoreData = moreData;
			if(moreData){
				noMoreDataShown = false;
				footerView.reset();
			}
		}
		catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public void setNoMoreData(){
		setHasMoreData(false);
	}
	
	public boolean hasMoreData(){
	  return this.hasMoreData;
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		super.dispatchSetPressed(pressed);
		 // Unless selection is enabled, pressed and selected states are cleared from the children
		 // of visible rows.
		 if(!selectEnable)
         setChildrenState(false);
	}

	@Override
	public void dispatchSetSelected(boolean selected) {
        if(!selectEnable)
         setChildrenState(false);
	}
	
	/**
	 * Walks visible rows by child index 0 to last minus first, and sets the state on the direct
	 * children of ViewGroup rows only, one level deep.
	 */
	void setChildrenState(boolean state){		
	   final int firstPosition = getFirstVisiblePosition();
	   final int end = getLastVisiblePosition() - firstPosition;
	   for (int i = 0; i <= end; i++) {
		   if(getChildAt(i) instanceof ViewGroup){
			   ViewGroup viewGroup = (ViewGroup) getChildAt(i);
			   final int c = viewGroup.getChildCount();
			   for (int j = 0; j < c; j++) {
				   final View child = viewGroup.getChildAt(j);
				   if(child != null){
					   child.setSelected(state);
					   child.setPressed(state);
				   }
			   }
		   }
	   }
	 }
	
	 public void addFooterIfMissing() {
		// Counts every footer view, so the footer is added only when the list has none at all.
		if(getFooterViewsCount() == 0){
		 addFooterView(footerView);}	
	}

	@Override
	public int getContentHeight() {
		return contentHeight;
	}

	@Override
	public void setListContentHeight(int height) {
		contentHeight = height;
		
	}

	@Override
	public boolean isShowFootLine() {
		return showFootLine;
	}

	@Override
	public void setShowFootLine(boolean isShow) {
		showFootLine = isShow;
	}

	@Override
	public void setErrorMsg(String msg) {
		
	}

	@Override
	public String getErrorMsg() {
		return null;
	}

	/**
	 * Holds the id given to setErrorDrawable and returned as is.
	 */
	private int errorDrawable;
	
	@Override
	public void setErrorDrawable(int layoutId) {
		errorDrawable = layoutId;
	}

	@Override
	public int getErrorDrawable() {
		return errorDrawable;
	}
}
