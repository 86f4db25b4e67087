/*
 * Shows a paged feed list through a FeedAdapter, fetching pages from FeedApi with a feed type that
 * subclasses override. onLazyLoad and onRefresh request page 1, which replaces the adapter data
 * and scrolls to the top. onLoadMore requests mPage, and each accepted response advances mPage to
 * page + 1. mGetFeedListReq holds the request in flight: a new load releases the old one, and
 * onLoadMore does nothing while one is pending. The publish button runs a gated publish flow,
 * refreshDate restores the scroll position saved when scrolling stops, and unread counts and
 * invite prompts come from NewNumManager through EventBus or dialogs.
 */
package com.ixronix.echo.ui2.feed;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.FeedAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.index.EchoMessageActivity;
import com.ixronix.echo.ui.vip.GetFreeVipDialog;
import com.ixronix.echo.ui.widget.scroll.ListScrollHelper;
import com.ixronix.echo.ui2.dialog.PublishFeedFirstDialog;
import com.ixronix.echo.ui2.dialog.PublishFeedNeedVipDialog;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EchoFeedFragment extends EchoListFragment<FeedAdapter> implements GetFreeVipDialog.ISeeListener {
    /**
     * Preference flag written on the first eligible publish tap, so PublishFeedFirstDialog appears
     * once and later taps open PublishFeedActivity directly.
     */
    public static final String KEY_HAS_PUBLISH = "KEY_HAS_PUBLISH";
    private static final String KEY_LOAD_FEEDREMIND = "KEY_LOAD_FEEDREMIND";
    private FeedApi mApiFeed;
    private ListScrollHelper mFloatAction;
    private View mPublishV;
    /**
     * Next page for load more. It starts at 1 and is set to page + 1 after each accepted response,
     * so after a refresh it is 2.
     */
    private int mPage = 1;
    /**
     * Request in flight, or null. Both response paths clear it, and onLoadMore reads it so page
     * requests do not stack.
     */
    BaseRequest<RespFeed> mGetFeedListReq;
    /**
     * Counts consecutive automatic onLoadMore calls made while the adapter still reports zero
     * feeds. It is capped at 5 and reset once a load shows feeds or reaches the cap.
     */
    private int mAutoLoadCount;

    @Override
    public void initView() {
        super.initView();

        mPublishV = findViewById(R.id.publish_v);

        isPauseOrResume = true;

        mAdapter = new FeedAdapter(this);
        mListView.setAdapter(mAdapter);
        // The fragment is its own scroll listener: onScroll drives the floating publish button and
        // onScrollStateChanged saves the position used by refreshDate.
        mListView.setOnScrollListener(this);

        mFloatAction = new ListScrollHelper(mPublishV);
        mPublishV.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                showPublishFeed();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears the friend-feed count each time this tab becomes visible.
        if (isVisibleToUser) {
            notifyNewNum();
        }
    }

    /**
     * Nulls new_friend_feed on the manager's MNewNum and reposts that same object on the default
     * EventBus. Nothing is posted when the manager has no value yet.
     */
    protected void notifyNewNum() {
        MNewNum newNum = NewNumManager.getInstance().getNewNum();
        if (null != newNum) {
            newNum.setNew_friend_feed(null);
            EventBus.getDefault().post(newNum);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    protected void showPublishFeed(){
        // The tap is recorded before any check, so it is logged even when login or VIP gating
        // stops the flow.
        PlayMarkApi.markTab("add_feed", (String) null);
        if (EchoLoginActivity.check2Login(getActivity())) {
            return;
        }
        final MAccount currentAccount = AccountManager.getCurrentAccount();
        if (currentAccount == null) {
            return;
        }
        // A can_send_feed of 0 blocks publishing and shows PublishFeedNeedVipDialog instead.
        if (currentAccount.getCan_send_feed() == 0) {
            PublishFeedNeedVipDialog.show(getFragmentManager());
            return;
        }
        // The flag is stored right after the first-time dialog is shown, not after the user acts
        // on it.
        if (SettingsUtils.getBooleanPref(AppConfig.getApplication(),KEY_HAS_PUBLISH)) {
            showActivity(PublishFeedActivity.class);
        } else {
            PublishFeedFirstDialog.show(getFragmentManager());
            SettingsUtils.setBooleanPref(AppConfig.getApplication(),KEY_HAS_PUBLISH, true);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        SettingsUtils.setLongPref(getApplicationContext(), KEY_LOAD_FEEDREMIND, 0L);
    }

    @Override
    protected void onLazyLoad() {
        onRefresh();
    }

    @Override
    public void toPlayer() {
        super.toPlayer();
        PlayMarkApi.markTab("7", (String) null);
    }

    /**
     * Builds one FeedApi bound to mVolleyTag on first use and reuses it for every page load.
     */
    protected FeedApi getApi() {
        if (mApiFeed == null) {
            mApiFeed = new FeedApi(mVolleyTag);
        }
        return mApiFeed;
    }


    /**
     * Hook run after each accepted page. Only page 1 clears the friend-feed count, and it uses the
     * cached value rather than getNewNum.
     */
    protected void onLoadFeedSuccess(ArrayList<MFeed> result, int page) {
        if (page != 1) return;
        // 刷新之后重置提醒数
        MNewNum newNum = NewNumManager.getInstance().getCachedNewNum();
        if (null != newNum) {
            newNum.setNew_friend_feed(null);
            EventBus.getDefault().post(newNum);
        }
    }

    private void loadFeedList(final int page) {
        // A refresh started while a page load is pending replaces that request instead of running
        // beside it.
        if (mGetFeedListReq != null) {
            mGetFeedListReq.release();
        }
        mGetFeedListReq = getApi().getFeedList(new ResponseListener() {
            public void deliverResponse(BaseResponse response) {
                handleFeedResponse((RespFeed)response);
            }

            public void handleFeedResponse(RespFeed resp) {
                // Cleared before the tag check, so onLoadMore can start again even when the
                // response is ignored.
                mGetFeedListReq = null;
                // A null response, or one whose request tag is not "1", leaves the list and mPage
                // untouched.
                if (null != resp && "1".equals(resp.getRequestTag())) {
                    ArrayList<MFeed> result = (ArrayList<MFeed>) resp.getResult();
                    if (page == 1) {
                        ((FeedAdapter) mAdapter).setData(getFeedData(result));
                        scrollTop();
                    } else {
                        ((FeedAdapter) mAdapter).appendItems(getFeedData(result));
                    }
                    // Has-more is set true after every accepted page, whatever the result size.
                    mListView.setHasMoreData(true);
                    onLoadFeedSuccess(result, page);
                    mPage = page + 1;
                    // Keeps fetching while the adapter has no feeds, up to 5 extra pages. Example:
                    // if pages 1 to 6 all leave getFeedCount at 0, the counter goes 1 to 5 while
                    // pages 2 to 6 load, then the page 6 response resets it and hides the progress
                    // bar.
                    if (((FeedAdapter) mAdapter).getFeedCount() == 0 && mAutoLoadCount < 5) {
                        mAutoLoadCount++;
                        onLoadMore();
                    } else {
                        mAutoLoadCount = 0;
                        hideProgressBar();
                    }
                }
            }

            // Errors leave mPage and the adapter unchanged, so the next load more asks for the
            // same page again.
            public void onErrorResponse(VolleyError error) {
                mGetFeedListReq = null;
                hideProgressBar();
            }
        }, page, getFeedType());
    }

    /**
     * Feed type sent with every page request; subclasses return another value to list a different
     * feed.
     */
    protected int getFeedType() {
        return 0;
    }

    /**
     * Each MFeed goes through MFeedData.setData, which adds rows to datas. A null list gives an
     * empty list, so the adapter still gets a value.
     */
    private List<FeedAdapter.MFeedData> getFeedData(ArrayList<MFeed> temp) {
        ArrayList<FeedAdapter.MFeedData> datas = new ArrayList<FeedAdapter.MFeedData>();
        if (null == temp) return datas;
        for (MFeed feed : temp) {
            FeedAdapter.MFeedData.setData(datas, feed);
        }
        return datas;
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
        // Every path that hides the progress bar also passes the list to onLoad.
        onLoad(mListView);
    }

    @Override
    public void onRefresh() {
        loadFeedList(1);
    }

    @Override
    public void onLoadMore() {
        if (mGetFeedListReq == null) {
            loadFeedList(mPage);
        }
    }

    /**
     * mScrolledX is the first visible adapter position and mScrolledY that row's top offset, both
     * saved by onScrollStateChanged. If setSelectionFromTop throws, only the position is restored.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void refreshDate() {
        super.refreshDate();
        mAdapter.notifyDataSetChanged();

        Logs.i(tag + " mScrolledX=" + mScrolledX + "     mScrolledY=" + mScrolledY);
        try {
            mListView.setSelectionFromTop(mScrolledX, mScrolledY);
        } catch (Throwable e) {
            mListView.setSelection(mScrolledX);
        }
    }

    private int mScrolledX;
    private int mScrolledY;

    /**
     * Header row that puts a RecommendHolder view above a notification strip and an avatar. A tap
     * on the strip opens the messages screen.
     */
    public static class NewFeedHolder extends BaseHolder<Object> {
        TextView mNotifyNumTv;
        View     mNotifyLayout;
        ImageView mHeadIv;
        RecommendHolder mFeedView;
        EchoFeedFragment mFragment;

        public NewFeedHolder(EchoFeedFragment fragment) {
            mFragment = fragment;
            context = fragment;
            setItemView(View.inflate(
                    AppConfig.getApplication(), R.layout.new_feed_layout, null
            ));
            // The recommend view goes in as child 0, ahead of the inflated notification views.
            mFeedView = new RecommendHolder(fragment);
            ((ViewGroup)itemView).addView(mFeedView.getView(),0);

            mNotifyNumTv = findView2(R.id.new_feed_notification_num);
            mNotifyLayout = findView2(R.id.new_feed_notification_layout);
            mHeadIv      = findView2(R.id.head);

            mHeadIv.setOnClickListener(this);
            mNotifyLayout.setOnClickListener(this);

            // The strip starts hidden until bindNewNum supplies a count.
            showUnreadNum(0);
        }

        public void bindNewNum(MNewNum num){
            // Index 0 of tabs_new_num is read directly, so that list must be non-null and
            // non-empty.
            showUnreadNum(num.getTabs_new_num().get(0));
            loadHeadImage(num.getFeed_tip_avatar());
        }

        public void showUnreadNum(int num){
            // Zero or negative hides the strip. A count of 3 fills feed_unread_remind with 3.
            if(num>0){
                mNotifyLayout.setVisibility(View.VISIBLE);
                String str = getFormattedString(R.string.feed_unread_remind, num);
                mNotifyNumTv.setText(str);
            }else{
                mNotifyLayout.setVisibility(View.GONE);
            }
        }

        public void loadHeadImage(String avatar){
            ImageLoadUtils.loadImage(avatar, mHeadIv, R.drawable.pic_default_200_200);
        }

        /**
         * Hides the strip before opening EchoMessageActivity with KEY_SET_CURRENT_POS set to 3.
         */
        void openMessages(){
            mNotifyLayout.setVisibility(View.GONE);
            PlayMarkApi.markTab("feed_notification", (String) null);
            Intent intent =new Intent(context.getActivity(), EchoMessageActivity.class);
            intent.putExtra("KEY_SET_CURRENT_POS", 3);
            context.startActivity(intent);
        }
        @Override
        public void onClick(View v) {

            if(v==mNotifyLayout){
                openMessages();
            }else if(v==mHeadIv){

            }
        }

        @Override
        public void bindData(Object data) {
            super.bindData(data);
        }

        /**
         * Drops the fragment reference, clears and releases the nested RecommendHolder, and
         * detaches both click listeners.
         */
        @Override
        public void clear() {
            super.clear();
            mFragment = null;

            if(mFeedView!=null){
                mFeedView.clear();
                mFeedView = null;
            }
            if(mHeadIv!=null){
                mHeadIv.setOnClickListener(null);
            }
            if(mNotifyLayout!=null){
                mNotifyLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Updates one feed in place in the adapter.
     */
    public void refreshDate(MFeed feed) {
        mAdapter.updateFeed(feed);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Saved only when scrolling stops. mScrolledY keeps its old value if the list has no child
        // view.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (mListView != null) {
                mScrolledX = mListView.getFirstVisiblePosition();
                View firstChildView = mListView.getChildAt(0);
                if (firstChildView != null) {
                    mScrolledY = firstChildView.getTop();
                }
                Logs.i(tag + "onScrollStateChanged mScrolledX=" + mScrolledX + "     mScrolledY=" + mScrolledY);
            }
        }
    }@Override
     public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mFloatAction != null)
            mFloatAction.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Loads fresh counts and checks both invite tips from one callback, so both GetFreeVipDialog
     * variants can be shown.
     */
    public void getInviteState() {
        NewNumManager.getInstance().loadNewNumWithCallback(new NewNumManager.NewNumCallback() {
            @Override
            public void onNewNum(MNewNum newNum) {
                if (newNum != null) {
                    checkInviteDialog(newNum.getInvite_jump_tip());
                    checkInvitedDialog(newNum.getInvited_jump_tip());
                }
            }
        });
    }

    /**
     * Only the exact string "1" shows the dialog; null or any other value does nothing.
     */
    public void checkInviteDialog(String remind) {
        if (remind != null && remind.equals("1")) {
            GetFreeVipDialog.showDialog(this, this, GetFreeVipDialog.InviteType.invite);
        }
    }

    public void checkInvitedDialog(String remind) {
        if (remind != null && remind.equals("1")) {
            GetFreeVipDialog.showDialog(this, this, GetFreeVipDialog.InviteType.invited);
        }
    }

    @Override
    public void iSee(GetFreeVipDialog.InviteType data) {
        new FeedApi(mVolleyTag).removeFeedBox(new ResponseListener<BaseResponse>() {
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }

            public void deliverResponse(BaseResponse response) {

            }
        }, data.days, null, null);

    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_feed;
    }
}
