/*
 * Turns a ListView into a pull-to-refresh and pull-to-load-more list. onTouchEvent damps finger
 * movement by PULL_RATIO and turns it into header height at the top or footer bottom margin at the
 * end; on release it may start a refresh or load-more through OnXListViewListener. resetHeader and
 * resetFooter then start a Scroller that computeScroll replays frame by frame into whichever of
 * the two scrollTarget selects. Callers end each operation with finishRefresh or finishLoadMore.
 * The list registers itself as its own scroll listener, so a user OnScrollListener is kept
 * separately and forwarded, and an ImageLoadCallback adapter is told when scrolling starts and
 * stops.
 */
package com.garvobex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.R;
import com.garvobex.framwork.AbsListAdapter;

import rx.functions.Action1;

public class XListView extends ListView implements AbsListView.OnScrollListener, ListFooter {

	public static final int PULL_HEADER = 0;
	public static final int PULL_FOOTER = 1;
	public static final int DEFAULT_RELEASE_THRESHOLD = -100;

	/**
	 * Undamped finger movement since the previous MOVE event; kept so the release branch can pass
	 * it to scrollDelegate.
	 */
	private float lastDeltaY = 0;// 这次移动的距离
	/**
	 * -1 means no position is recorded; each release resets it to -1 and the next event reseeds
	 * it.
	 */
	private float lastTouchY = -1;// 手指点下去的位置

	/**
	 * Finger travel is divided by this before it moves the header or footer, e.g. a 90 px drag
	 * moves the header 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;// 拉力系数
	private Scroller scroller;
	private OnScrollListener scrollListener; // 用户监听的滚动listener
	private OnXListViewListener xListViewListener; // 刷新以及加载更多的listener
	private Slidable pullListener; // header的下拉监听器
	
	private XListViewFooter footer; // footer view
	private boolean pullLoadEnable; // 是否启动上拉加载更多
	private boolean pullLoading; // 是否在加载更多, 防止多次加载更多
	/**
	 * Footer bottom margin in px beyond which the footer shows READY and a release starts load
	 * more.
	 */
	private static final int FOOTER_TRIGGER = 50; // 上拉触发的距离
	/**
	 * Total item count from the last onScroll; onTouchEvent compares getLastVisiblePosition() with
	 * it to detect the end of the list.
	 */
	private int totalItemCount;
	private boolean footerAdded;

	private PullHeader header;
	private View headerContentView;
	/**
	 * Header height above which a drag marks the header ready, and the height a refreshing header
	 * settles at; setHeaderView sets it to 0.
	 */
	private int refreshThreshold = XListViewHeader.HEADER_HEIGHT; // 拉动刷新的距离
	private boolean pullRefreshEnable = true; // 是否启用下拉刷新，默认可用

	private boolean refreshing = false;
	
	/**
	 * Extra pull past baseHeight that a release needs before a refresh starts.
	 */
	private int releaseThreshold = ViewUtils.dp2Px(60.0F); // 松手刷新距离
	private static final int SCROLL_DURATION = 400;
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;

	/**
	 * Chooses what computeScroll writes the Scroller position into: header visible height or
	 * footer bottom margin.
	 */
	private int scrollTarget;

	private static final String TAG = "xlistview";

	private boolean footerInitialized; //footer 延迟初始化

	private boolean footerShown = true;

	private int listViewTag = 0;

	private boolean moreDataEnabled = true;

	private boolean loadingMore;

	private boolean selectEnable = false;
	
	private ImageLoadCallback adapter;
	
	private RelativeLayout emptyHeadView;
	private View emptyHeadSpacer;
	int contentHeight;
	boolean showFootLine;
	String errorMsg;
	int errorDrawable;

	ScrollDeltaListener scrollDelegate;


	private Action1<MotionEvent> touchAction;

	private View headerView;


	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	 public void setSelectEnagle(boolean enagle){
		 selectEnable = enagle;
	 }
	 
	 @Override
	 public void setListContentHeight(int contentHeight){
		 this.contentHeight = contentHeight;
	 }
	 
	 public void setListViewTag(int tag){
		 	this.listViewTag = tag;
	 }
	 
	 public int getListViewTag(){
		 return listViewTag;
	 }
	
	/**
	 * The spacer header is added before the pull header, so it becomes the first row; the footer
	 * is built here but only added to the list in setAdapter. super.setOnScrollListener is used
	 * because the override below only stores a user listener.
	 */
	@SuppressLint({"NewApi", "InlinedApi"})
	private void initView(Context context) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
        scroller = new Scroller(context, new DecelerateInterpolator());
       
        super.setOnScrollListener(this);

		initEmptyHead();
		
		header = new XListViewHeader(context);   
		
		headerContentView = header.getContentVew();
		addHeaderView(header.getView());
		header.setId(R.id.head);

		footer = new XListViewFooter(context);
		footer.setId(R.id.footer);
		
		footer.initView();
		setFooterDividersEnabled(false);
	}
	
	private void initEmptyHead(){
		emptyHeadView = new RelativeLayout(getContext());
		
		emptyHeadSpacer = new View(getContext());
		emptyHeadView.addView(emptyHeadSpacer);
		
		addHeaderView(emptyHeadView);
		
		// Layout params exist only after addView has given the spacer default params, so the
		// height is set afterwards; a zero-height spacer keeps this row invisible until
		// setEmptyHeadHeight.
		emptyHeadSpacer.getLayoutParams().height = 0;
	}
	
	public RelativeLayout getEmptyHeadView(){
		return emptyHeadView;
	}
	
	public RelativeLayout setEmptyHeadHeight(int height){
		emptyHeadSpacer.getLayoutParams().height = height;
		
		return emptyHeadView;
	}
	
	/**
	 * Replaces the pull graphics with a custom view: the header rests at height instead of
	 * collapsing, and a refreshThreshold of 0 means any pull marks it ready.
	 */
	public void setHeaderView(View view, int height, int color) {
		this.baseHeight = height;
		this.refreshThreshold = 0;
		headerView = view;
		header.addContentView(view, color);
		invalidate();
		header.setVisibleHeight(height);
	}
	
	public void setHeaderViewDefault(View view, int height) {
		setHeaderView(view, height, R.color.white);
	}
	
	private int baseHeight = 0;
	public void setBaseHeight(int height){
		this.baseHeight = height;
		if(header != null)
			header.setVisibleHeight(height);
		invalidate();
	}

	/**
	 * The footer is added once and before super.setAdapter, so the list wraps the adapter together
	 * with it; an adapter that implements ImageLoadCallback is kept for scroll start and stop
	 * notifications.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			this.footerAdded = true;
			addFooterView(footer);
		}
		if (adapter instanceof ImageLoadCallback){
			this.adapter = (ImageLoadCallback) adapter;
		}
		super.setAdapter(adapter);
	}
	
	/**
	 * Returns the stored adapter cast to AbsListAdapter, or null when none was stored or the cast
	 * fails, since the ClassCastException is caught.
	 */
	public AbsListAdapter getAbsAdapter(){
		try{
		return (AbsListAdapter)adapter;	
		}catch (Exception e){
			return null;
		}
	}

	/**
	 * 通过缓存中的时间，设置刷新时间，并开始刷新
	 */
	public void refreshWithCache(Context context,String cacheTimeKey) {
		// An empty key or a missing stored time falls back to a placeholder string before it is
		// handed to setRefreshTime.
		String time = "";
		if(!TextUtils.isEmpty(cacheTimeKey)){
		time = PrefsHelper.getDefault().getString(cacheTimeKey);
		}
		if(TextUtils.isEmpty(time)){
			time = getStringById(R.string.no_refresh_log);
		}
		setRefreshTime(time);
		setPullRefreshEnable(true);
		// Enters the refreshing state without calling onRefresh and animates the header from 0 to
		// 90 px over SCROLL_DURATION, with computeScroll applying each step.
		refreshing = true;
		header.setState(2); // refreshing
		scrollTarget = SCROLL_BACK_HEADER;
		scroller.startScroll(0, 0, 0, 90, SCROLL_DURATION);
		invalidate();
	}
	private String getStringById(int res) {
		return getResources().getString(res);
	}
	/**
	 * Same programmatic refresh as refreshWithCache, but with header state 3 and a search
	 * placeholder; here the key is looked up even when it is empty.
	 */
	public void refreshWithSearchLog(Context context,String cacheTimeKey) {
		String time = PrefsHelper.getDefault().getString(cacheTimeKey);
		if(TextUtils.isEmpty(time)){
			time = getStringById(R.string.no_search_log);
		}
		setRefreshTime(time);
		setPullRefreshEnable(true);
		refreshing = true;
		header.setState(3);
		scrollTarget = SCROLL_BACK_HEADER;
		scroller.startScroll(0, 0, 0, 90, SCROLL_DURATION);
		invalidate();
	}
	

	/**
	 * 设置是否启用下拉刷新功能
	 */
	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnable = enable;
		if (!pullRefreshEnable) { // disable, hide the content
			headerContentView.setVisibility(View.INVISIBLE);
		} else {
			headerContentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnable = enable;
		// Disabling collapses the footer content; enabling also clears pullLoading, so an
		// unfinished load no longer blocks the next one.
		if (!pullLoadEnable) {
			footer.collapseContent();
			footer.setOnClickListener(null);
		} else {
			pullLoading = false;
			footer.expandContent();
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}
	public void finishRefresh() {
	    if (this.refreshing) {
	        // refreshing is cleared before resetHeader; otherwise resetHeader would hold the
	        // header at refreshThreshold or leave it untouched instead of scrolling back to
	        // baseHeight.
	        this.refreshing = false;
            resetHeader();
        }
    }

    public void finishLoadMore() {
	    if (this.pullLoading) {
	        this.pullLoading = false;
            footer.setState(XListViewFooter.STATE_NORMAL);
        }
    }

	public void enableFooter() {
		// Runs once; setHasMoreData(hasMoreData()) then reapplies the stored flag, so a list
		// already marked as having no more data gets pull load disabled again.
		if (!footerInitialized) {
			footer.initView();
			footerInitialized = true;
			setPullLoadEnable(true);
			setHasMoreData(hasMoreData());
		}
	}

	private void notifyScrollDelegate(){
		if(scrollListener instanceof OnHeaderScrollListener){
			((OnHeaderScrollListener)scrollListener).onScrollChanged(this);
		}
	}
	
	/**
	 * 更新header view's visible height
	 * 
	 * @param deltaY
	 */
	private void updateHeaderHeight(float deltaY) {
		if(!pullRefreshEnable)
			return;
		// Example: a header at 200 px dragged a damped 30 px becomes 230; a move that would land
		// under baseHeight + 3 is skipped, and the header keeps its old height.
		int visibleHeight = (int) deltaY + header.getVisibleHeight();
		
		if(visibleHeight < baseHeight + 3){
			return;
		}
		
		if(pullListener != null){
			pullListener.openProgress(visibleHeight);
		}
		header.setVisibleHeight(visibleHeight);
		// State 1 (ready) or 0 (normal) is set only while not refreshing, so dragging during a
		// refresh keeps the refreshing state.
		if (pullRefreshEnable && !refreshing) {
			if (header.getVisibleHeight() > refreshThreshold) {
				header.setState(1); // ready
			} else {
				header.setState(0); // normal
			}
		}
		
		// Pins the list to its first row while the header is open, so rows do not scroll away
		// under it.
		if (visibleHeight > baseHeight) {
			setSelection(0);
		}
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeader() {
		int visibleHeight = header.getVisibleHeight();
		if (visibleHeight == 0) // not visible.
			return;

		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && (visibleHeight <= refreshThreshold)) {
			// A refreshing header at or below the threshold is left where it is.
			return;
		}
		
		// The end height is baseHeight + finalHeight. Example with baseHeight 0 and
		// refreshThreshold 240: a refreshing header at 300 scrolls by -60 to 240, and a header
		// that is not refreshing scrolls by -300 to 0.
		int finalHeight = 0; // default: scroll back to dismiss header.

		// is refreshing and header is completely visible.
		if (refreshing && visibleHeight > refreshThreshold) {
			finalHeight = refreshThreshold;
		}

		
		scrollTarget = SCROLL_BACK_HEADER;
		scroller.startScroll(0, visibleHeight, 0, baseHeight + (finalHeight - visibleHeight), SCROLL_DURATION);
		invalidate();
		// open() is called once the scroll back has started, not when it ends.
		if(pullListener != null)
			pullListener.open();
	}

	private void updateFooterHeight(float deltaY) {
		if(!pullLoadEnable)
			return;
		// Example: margin 40 dragged 15 px gives 55, above FOOTER_TRIGGER, so the footer shows
		// READY; XListViewFooter.setBottomMargin ignores negative results.
		int bottomMargin = footer.getBottomMargin() + (int) deltaY;
		if (pullLoadEnable && !pullLoading) {
			if (bottomMargin > FOOTER_TRIGGER) {
				footer.setState(XListViewFooter.STATE_READY);
			} else {
				footer.setState(XListViewFooter.STATE_NORMAL);
			}
			
		}
		footer.setVisibility(View.VISIBLE);
		Logs.i("dan","mEnablePullLoad:"+pullLoadEnable+" mPullLoading:"+pullLoading+"|"+bottomMargin +" mFooterView.isShow() "+footer.isShown() +footer.getVisibility());
		footer.setBottomMargin(bottomMargin);


		invalidate();
	}

	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		// Only a positive margin is animated back to 0; because scrollTarget is then FOOTER,
		// computeScroll writes each step into the footer.
		if (bottomMargin > 0) {
		    scrollTarget = SCROLL_BACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		Log.i("dan", "startLoadMore");
		
	     // With no more data the footer still enters LOADING, but pullLoading stays false and
	     // onLoadMore is not called; loadingMore records this until setHasMoreData(true) clears
	     // it.
	     if(!moreDataEnabled && !loadingMore){
	    	 loadingMore = true;
	     }
	     
		footer.setState(XListViewFooter.STATE_LOADING);
		pullLoading = moreDataEnabled;
		if (xListViewListener != null &&moreDataEnabled) {
			xListViewListener.onLoadMore();
		}
	}

	public void setScrollDelat(ScrollDeltaListener delat) {
		this.scrollDelegate = delat;
	}

	@Override
	protected boolean drawChild(Canvas canvas,View child,long drawingTime){ 
		// If drawing a row throws, the exception is logged with the adapter (the wrapped one when
		// header and footer views are present) and the child is skipped by returning false, so the
		// rest of the list still draws.
		try { 
			return super.drawChild(canvas, child, drawingTime); 
		} catch (Exception e) {
			if(getAdapter() instanceof HeaderViewListAdapter){
				Logs.e(e+"\n    " + ((HeaderViewListAdapter)getAdapter()).getWrappedAdapter());	
			}else{
				Logs.e(e+"\n    " + (getAdapter()));
				
			}
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			return false;
		} 
	} 
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchAction != null) {
			touchAction.call(ev);
		}
		// Seeds the position when this view did not see ACTION_DOWN, so the first MOVE does not
		// compute a delta from -1.
		if (lastTouchY == -1) {
			// save event or header cannot be slided.
			lastTouchY = ev.getRawY();
		}
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// save motion y.
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			setChildrenSelected(false);
			// delta y.
			lastDeltaY = ev.getRawY() - lastTouchY;
			// save current motion y.
			lastTouchY = ev.getRawY();
			// is the first one visible?
			
			if (getFirstVisiblePosition() == 0) {
				// header is fully visible or pull down.
				if (header.getVisibleHeight() > baseHeight || lastDeltaY > 0) {
					// Runs when the first row is visible and the header is already open past
					// baseHeight or the finger moves down; a 90 px move grows the header by 50 px.
					updateHeaderHeight(lastDeltaY / PULL_RATIO);
					notifyScrollDelegate();
				}
				
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// last one is fully visible.
				if (footer.getBottomMargin() > 0 || lastDeltaY < 0) {
					// The footer margin grows while the finger moves up (negative delta), hence
					// the sign flip.
					updateFooterHeight(-lastDeltaY / PULL_RATIO);
				}
			}
			break;
		// Every other action, including UP and CANCEL, ends the gesture.
		default:
			if (scrollDelegate != null) {
				scrollDelegate.delatY(lastTouchY, lastDeltaY);
			}
			setChildrenSelected(false);
			// reset the state.
			lastTouchY = -1f;
			
			// A header at rest with the list scrolled away from the top is the load-more case;
			// every other case, including a header that is still open, goes to the refresh branch.
			if (header.getVisibleHeight() == baseHeight
					&& getFirstVisiblePosition() != 0) {
				if(getLastVisiblePosition() == totalItemCount - 1) {
					// invoke load more.
					if (pullLoadEnable && !pullLoading && footer.getBottomMargin() > FOOTER_TRIGGER) {
					startLoadMore();
				}
				resetFooter();
				}
			} else  {
					// A refresh starts only when the header is pulled more than releaseThreshold
					// past baseHeight, e.g. with baseHeight 0 and a 180 px threshold it needs over
					// 180 px visible.
					if (pullRefreshEnable && !refreshing && header.getVisibleHeight() > baseHeight + releaseThreshold) {
					refreshing = true;
					header.setState(2); // refreshing
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeader();
			}
			break;
		}
		// super.onTouchEvent still runs for every event, so normal list scrolling and clicks keep
		// working.
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void computeScroll() {
		// While the Scroller runs, its current y becomes the header height or footer margin, and
		// postInvalidate asks for the next frame.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLL_BACK_HEADER) {
				header.setVisibleHeight(scroller.getCurrY());
				if(pullListener != null)
					pullListener.openProgress(header.getVisibleHeight());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollDelegate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void scrollTo(int x,int y){
		super.scrollTo(x, y);
		Logs.d(TAG, "scrollTo X----"+ x+"  Y-----"+y);
	} 
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		
		
		// The adapter gets onLoadStart for any non-idle scroll state and onLoadEnd on
		// SCROLL_STATE_IDLE.
		if(adapter!=null){
			if (scrollState == SCROLL_STATE_IDLE) {
	 			 adapter.onLoadEnd();
			 }else { 
	 			 adapter.onLoadStart();
			 }
		}
	}

	/**
	 * @see OnScrollListener
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Compares against the total from the previous call, before it is overwritten below: when
		// that total is one past the visible range and footerShown is false, the footer is added
		// back.
		if (this.totalItemCount == firstVisibleItem + visibleItemCount+1) {
			if (!footerShown){
				footerShown = true;
				addFooterView(footer);
			}
		}
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	public void setRefreshTime(String timeString) {
	}

	/**
	 * set refresh / load more listener.
	 * 
	 * @param l
	 */
	public void setXListViewListener(OnXListViewListener l) {
		this.xListViewListener = l;
	}

	public void setXPullListener(Slidable l) {
		this.pullListener = l;
	}

	public interface OnHeaderScrollListener extends OnScrollListener {
		void onScrollChanged(View listView);
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onRefresh()
	 */
	public interface OnXListViewListener {
		public abstract void onRefresh();

		public abstract void onLoadMore();
	}

	/** The same listener under the names part of the callers use. */
	public interface RefreshListener extends OnXListViewListener {
	}

	public interface XListViewListener extends OnXListViewListener {
	}

	public interface IXListViewListener extends OnXListViewListener {
	}

	/**
	 * Clears every reference this view holds, including header and footer, which touch handling
	 * and the footer methods use; call it only once the list is no longer in use.
	 */
	public void release() {
		scrollDelegate = null;
		scrollListener = null;
		xListViewListener = null;
		pullListener = null;
		header = null;
		footer = null;

		adapter = null;
		// Goes through the overridden setOnScrollListener, so it only clears scrollListener again.
		setOnScrollListener(null);
	}


	public void setTouchAction(Action1<MotionEvent> touchAction) {
		this.touchAction = touchAction;
	}
	
	public void setFooterText(String text){
		// Uses a 30 dp divider with a transparent background.
		setFooterEndText(text, ViewUtils.dp2Px(30.0F), getResources().getColor(R.color.transparent));
	}

	public void setFooterMargin(int left, int top, int right, int bottom) {
		try {
			((ViewGroup.MarginLayoutParams) footer.divider.getLayoutParams()).setMargins(left, top, right, bottom);
		} catch (Exception e) {
		}
	}

	public void setFooterEndText(String endText,int height,int bg){
		footer.setState(XListViewFooter.STATE_NO_MORE);
		// Exceptions are swallowed, such as those from a footer whose views are not built yet; an
		// empty text collapses the divider to height 0.
		try {
			if(TextUtils.isEmpty(endText)){
				footer.divider.getLayoutParams().height = 0;
			}else{
				footer.divider.getLayoutParams().height = height;
			}
			footer.divider.setBackgroundColor(bg);
			footer.endText.setText(endText);
		} catch (Exception e) {
		}
	}
	
	public TextView getFootText(){
		return footer.endText;
	}
	
	public void setHasMoreData(boolean flag) {
		// setPullLoadEnable runs first, so false collapses the footer content and true resets
		// pullLoading; true also clears loadingMore and shows the content view.
		setPullLoadEnable(flag);
		moreDataEnabled=flag;
		if (flag) {
			loadingMore = false;
			footer.showContentView();
		}
	}
	
	public void setFooterHintVisible(boolean visible){
		footer.setHintVisible(visible);
	}
	
	public void setFooterProgressEnabled(boolean enabled){
		footer.setProgressEnabled(enabled);
	}
	
	public void addFooterIfMissing(){
		// Counts all footer views, so any other footer already present makes this a no-op.
		if (getFooterViewsCount() == 0){
			addFooterView(footer);
		}
	}
	
	public boolean hasMoreData(){
		return moreDataEnabled;
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		super.dispatchSetPressed(pressed);
		// Unless selectEnable is set, pressing the list clears the pressed and selected state of
		// the row children again.
		if (!selectEnable) {
		setChildrenSelected(false);
		}
	}

	@Override
	public void dispatchSetSelected(boolean selected) {
		// super is not called, so selection is not passed down; when selectEnable is false, row
		// children are cleared instead.
		if (!selectEnable) {
			setChildrenSelected(false);
			}
	}

	void setChildrenSelected(boolean on) {
		int start = getFirstVisiblePosition();
		int end = getLastVisiblePosition();
		// Child indexes 0 to last minus first are the visible rows; only direct children of rows
		// that are ViewGroups change, not the rows themselves.
		for (int i = 0; i <= end - start; i++) {
			View view = getChildAt(i);
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup)view;
				int childCount = group.getChildCount();
				View childView = null;
				for (int childIndex = 0; childIndex < childCount; childIndex++) {
					childView = group.getChildAt(childIndex);
					if (childView != null) {
								childView.setSelected(on);
								childView.setPressed(on);

					}

				}

			}

		
		}

	
	}
	
	@Override
	public int getContentHeight(){
		return contentHeight;
	}

	@Override
	public boolean hasMore() {
		// Reports the foot line flag set by setShowFootLine, not moreDataEnabled.
		return showFootLine;
	}

	@Override
	public void setShowFootLine(boolean hasLine) {
		this.showFootLine = hasLine;
	}

	@Override
	public void setErrorMsg(String msg) {
		this.errorMsg = msg;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public void setErrorDrawable(int errorImg) {
		this.errorDrawable = errorImg;
		// Setting a drawable clears any error message.
		this.errorMsg = "";
	}

	@Override
	public int getErrorDrawable() {
		return errorDrawable;
	}

    public void reapplyHasMoreData() {
	    // Reapplies the stored flag through setHasMoreData, which also resets pullLoading and
	    // loadingMore when it is true.
	    setHasMoreData(this.moreDataEnabled);
    }

	public XListViewFooter getmFooterView() {
		return footer;
	}

	public void setmFooterView(XListViewFooter footerView) {
		// Only swaps the reference; the old footer stays in the list and the new one is not added
		// here.
		this.footer = footerView;
	}

}
