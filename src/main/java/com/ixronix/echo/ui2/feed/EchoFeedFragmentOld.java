/*
 * Runs the feed screen, a pull-to-refresh list that loads pages from FeedApi into a FeedAdapter
 * and puts a NewFeedHeader holder above the list. Main-thread event-bus handlers apply new counts
 * to the header and the avatar badge, and they also trigger delayed refreshes and put newly
 * published feeds at the top. Paging is tracked by feedRequest and page, and consecutiveEmptyLoads
 * limits how many times an empty result triggers another load. Remind loading is throttled by a
 * timestamp in prefs. initView must run before initListener and onResume, because those use
 * feedApi, mAdapter and newFeedHeader.
 */
package com.ixronix.echo.ui2.feed;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logger;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.WSUpdate;
import com.ixronix.echo.data.api2.EchoMarkApi;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.api2.EchoSourceConfig;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.MFeedRemind;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.data.model2.feed.RespFeedRemind;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.BaseListFragment;
import com.ixronix.echo.ui.adapter.FeedAdapter;
import com.ixronix.echo.ui.adapter.holder.AdapterBaseHolder;
import com.ixronix.echo.ui.index.EchoMessageActivity;
import com.ixronix.echo.ui.vip.InviteDialog;
import com.ixronix.echo.ui2.menu.EchoMenuActivity;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.garvobex.utils.PrefsUtils;
import com.garvobex.utils.net.ConnectionCallback;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EchoFeedFragmentOld extends BaseListFragment<FeedAdapter> implements AbsListView.OnScrollListener, InviteDialog.Listener
, XListView.XListViewListener {
    /**
     * Used both as the refresh flag and as the first page number: loadFeed passes the mode as the
     * page argument, so a refresh requests page 1.
     */
    private static final int REFRESH_MODE = 1;
    XListView listView;
    /**
     * Next page for onLoadMore. Each successful load sets it to mode + 1, so after page 1 loads it
     * becomes 2.
     */
    private int page = 1;
    /**
     * Feed request in flight. While it is non-null, onLoadMore does nothing. It is reset to null
     * on a response or an error, and a new loadFeed clears the previous one first.
     */
    com.ixronix.echo.data.modle2.ApiRequest<RespFeed> feedRequest;
    private MNewNum newNum;
    private NewFeedHeader newFeedHeader;
    private View leftThumbView;
    private View thumbMarkView;
    private TextView noticeNumView;
    private ImageView thumbImage;
    private WSUpdate.MUpdateVersion updateVersion;
    /**
     * Prefs key holding the last successful remind load time in milliseconds. Writing 0 makes the
     * next loadRemind fetch.
     */
    private static final String LOAD_REMIND_KEY = "KEY_LOAD_FEEDREMIND";
    MFeedRemind remind;
    /**
     * Non-null while a remind fetch is in flight, so loadRemind never starts a second one.
     */
    private com.ixronix.echo.data.modle2.ApiRequest<RespFeedRemind> remindRequest;
    private int consecutiveEmptyLoads;     //Api数据连续为空的次数，用于防止死循环加载Api数据
    FeedApi feedApi;
    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.fragment_feed, null);
    }

    /**
     * Shows the thumb mark when a cached update version is newer than the installed version code,
     * or when the cached VIP is about to expire. A null updateVersion leaves the first check
     * false.
     */
    private void updateMarkVisibility() {
        boolean hasVersionUpdate = false;
        if (updateVersion != null) {
            hasVersionUpdate = updateVersion.versions > DeviceInfo.VERSION_CODE;
        }
        if (VipOfflineManager.loadCachedVip() != null && VipOfflineManager.loadCachedVip().toBeExpired()) {
            hasVersionUpdate = true;
        }
        if (newNum != null && newNum.getNotification() > 0) {
            // pending notifications do not change the mark
        }
        if (thumbMarkView != null) {
            thumbMarkView.setVisibility(hasVersionUpdate ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Hides the badge at zero and otherwise shows the raw count. Needs newNum already set and
     * initLeftThumb already run.
     */
    private void updateNotificationBadge() {
        int notifyCount = newNum.getNotification();
        if (notifyCount == 0) {
            noticeNumView.setVisibility(View.GONE);
        } else {
            noticeNumView.setVisibility(View.VISIBLE);
            noticeNumView.setText(String.valueOf(notifyCount));
        }
    }

    /**
     * Stores the counts, then pushes the current remind to the adapter and redraws the mark, badge
     * and header in that order. If num is null, the badge step throws; the catch returns, so the
     * header keeps its old state.
     */
    public void onEventMainThread(MNewNum num) {
        if (isDestroy) {
            return;
        }
        this.newNum = num;
        try {
            mAdapter.setRemind(remind);
            updateMarkVisibility();
            updateNotificationBadge();
            newFeedHeader.show(num);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Stores only versions newer than the installed code; older ones keep the previous value. The
     * mark picks it up on the next count event.
     */
    public void onEventMainThread(WSUpdate.MUpdateVersion v) {
        if (v.versions > DeviceInfo.VERSION_CODE) {
            updateVersion = v;
        }
    }

    /**
     * Shows progress, reloads page 1 and scrolls to the top. When the list is more than three rows
     * down, it first jumps to row 3 so the smooth scroll stays short: from row 20 it jumps to 3,
     * then glides to 0.
     */
    private void refreshFeedList() {
        addProgressBar();
        onRefresh();
        if (listView != null) {
            if (listView.getFirstVisiblePosition() > 3) {
                listView.setSelection(3);
            }
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (isDestroy) {
            return;
        }
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.FEED_REFRESH) {
            // A feed refresh event reloads after 2000 ms; a voice-added event reloads after 500
            // ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addProgressBar();
                    refreshFeedList();
                }
            }, 2000);
        } else if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.CHECK_INVITE_DIALOG) {
            getInviteState();
        } else if (MEchoEventBusEntity.EventBusType.ADD_VOICE_TO_ECHO_SUCCESS == event.getEventBusType()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshFeedList();
                }
            }, 500);

        } else if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_ADD_PUBLISH_FEED_TASK
                && event.getTag() instanceof FeedAdapter.MFeedData) {
            // A published feed with a sound id is put at the top only after its voice info
            // arrives, with the sound attached. If that request fails, the feed is not added. A
            // sound id of 0 is added at once.
            final FeedAdapter.MFeedData feedData = (FeedAdapter.MFeedData) event.getTag();
            int soundId = feedData.getFeed().getSound_id();

            if (soundId != 0) {
                new EchoSourceConfig(mVolleyTag).info(new ResponseListener<RespVoiceInfo>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    @Override
                    public void deliverResponse(RespVoiceInfo response) {
                        feedData.getFeed().setSound(response.getResult());
                        mAdapter.addFirst(feedData);
                    }
                }, String.valueOf(soundId));
            } else {
                mAdapter.addFirst(feedData);
            }

        }
    }

    /**
     * Replaces whatever is in left_layout with a 54 dp wide avatar thumb and caches its image,
     * mark and badge views for the update methods. A click logs a tab mark and opens the menu.
     */
    private void initLeftThumb() {
        ViewGroup leftLayout = (ViewGroup) findViewById(R.id.left_layout);
        leftThumbView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_feed_left_top_thumb, null);
        leftLayout.removeAllViews();
        leftLayout.addView(leftThumbView, new ViewGroup.LayoutParams(DeviceInfo.getDp(54.0F), ViewGroup.LayoutParams.MATCH_PARENT));
        thumbImage = (ImageView) leftThumbView.findViewById(R.id.iv_thumb);
        thumbMarkView = leftThumbView.findViewById(R.id.v_thumb_mark);
        noticeNumView = (TextView) leftThumbView.findViewById(R.id.notice_num_in_feed);
        leftThumbView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                EchoMarkApi.tabMark("user_head", null);
                showActivity(EchoMenuActivity.class);
            }
        });
    }

    /**
     * Loads the account's 100-size avatar only when a thumb exists and the account has a non-null
     * avatar.
     */
    private void loadUserAvatar() {
        if (thumbImage != null) {
            MAccount account = (MAccount) AccountManager.getCurrentAccount();
            if (account != null && account.getAvatar() != null) {
                ImageLoadUtils.loadImage(account.getAvatar_100(), thumbImage, 0);
            }
        }
    }

    /**
     * Creates feedApi once, then the adapter, the header and the thumb. It then puts queued
     * picture uploads at the top before any server data arrives.
     */
    @Override
    public void initView() {
        super.initView();
        isPauseOrResume = true;
        if (feedApi == null) {
            feedApi = new FeedApi(mVolleyTag);
        }
        listView = (XListView) findViewById(R.id.listview);
        listView.setXListViewListener(this);
        mAdapter = new FeedAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);
        newFeedHeader = new NewFeedHeader(this);
        listView.addHeaderView(newFeedHeader.getView());
        initLeftThumb();
        setTitle(R.string.share_to_echo_feed);
        restorePendingUploads();
    }

    @Override
    public void initListener() {
        super.initListener();
        PrefsUtils.saveLongByKey(getApplicationContext(), LOAD_REMIND_KEY, 0L);
        loadFeed(REFRESH_MODE);
        loadRecommends();
    }

    private void loadRecommends() {
        if (newFeedHeader != null && newFeedHeader.feedHeaderView != null) {
            newFeedHeader.feedHeaderView.loadRecommonds();
        }
    }

    @Override
    public void toPlayer() {
        super.toPlayer();
        EchoMarkApi.tabMark("7", null);
    }

    /**
     * Only in debug builds, it sends a primary connection whose background step touches the files
     * directory; the result and error callbacks do nothing. onRefresh calls it.
     */
    public void test() {
        if (Logger.isDebug()) {
            mConnectionUtils.setPrimary(new ConnectionCallback() {

                @Override
                public void doProcessError(int requestCode, String msg) {

                }

                @Override
                public void doProcessData(int requestCode, Object... s) {

                }

                @Override
                public Object doDataConnection(int requestCode,
                                               Object... obj) throws Exception {
                    getActivity().getFilesDir();
                    return null;
                }
            });
            mConnectionUtils.sendPrimary(0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        loadRemind();
        // Applies the counts cached by NewNumManager to the header and badges on every resume.
        onEventMainThread(NewNumManager.getInstance().getNewNum());
        loadUserAvatar();
    }

    /**
     * Fetches only when at least 5000 ms have passed since the saved time and no fetch is in
     * flight. A saved 0 always passes; a load 3 s ago does not. The time is saved only on a
     * non-null response, so an error or a null response lets the next resume try again.
     */
    private void loadRemind() {
        long lastTime = System.currentTimeMillis() - PrefsUtils.getLongByKey(getApplicationContext(), LOAD_REMIND_KEY);
        if (lastTime >= 5000 && remindRequest == null) {
            remindRequest = feedApi.getFeedRemind(new ResponseListener<RespFeedRemind>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    remindRequest = null;
                }

                @Override
                public void deliverResponse(RespFeedRemind response) {
                    remindRequest = null;
                    if (isDestroy) {
                        return;
                    }
                    if (response != null) {
                        PrefsUtils.saveLongByKey(getApplicationContext(), LOAD_REMIND_KEY, System.currentTimeMillis());
                        remind = response.getResult();
                        mAdapter.setRemind(remind);
                    } else {
                        mAdapter.setRemind(null);
                    }
                }
            });
        }
    }

    /**
     * A mode of 1 replaces the adapter data; any other mode appends and is also the page
     * requested. Only responses with request type 1 are applied.
     */
    private void loadFeed(final int mode) {
        if (feedRequest != null) {
            feedRequest.clear();
        }
        feedRequest = feedApi.getFeedList(new ResponseListener<RespFeed>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                feedRequest = null;
                hideProgressBar();
            }

            @Override
            public void deliverResponse(RespFeed response) {
                feedRequest = null;
                if (response != null) {
                    if (response.getRequestType() == 1) {
                        ArrayList<MFeed> list = (ArrayList<MFeed>) response.getResult();
                        if (mode == REFRESH_MODE) {
                            mAdapter.setData(toFeedDataList(list));
                        } else {
                            mAdapter.addData(toFeedDataList(list));
                        }
                        // Load-more stays enabled whatever the size of the returned list.
                        listView.setHasMoreData(true);
                        page = mode + 1;
                        // When the adapter holds exactly this response's feeds, as after a refresh
                        // replaced the data, the queued uploads that setData dropped are put back
                        // on top.
                        if (list != null && mAdapter.getFeedCount() == list.size()) {
                            restorePendingUploads();
                        }
                        // Also zeroes the shared new-feed count and reposts it, which redraws the
                        // header through the count handler.
                        newFeedHeader.hideNewFeed();
                        // While the adapter stays empty, up to five more pages are requested in a
                        // row. The sixth empty result resets the counter to 0 and stops with the
                        // progress bar hidden.
                        if (mAdapter.getFeedCount() == 0 && consecutiveEmptyLoads < 5) {
                            consecutiveEmptyLoads++;
                            onLoadMore();
                        } else {
                            consecutiveEmptyLoads = 0;
                            hideProgressBar();
                        }
                    }
                }
            }
        }, mode, 0);
    }

    /**
     * Adds the tag of each queued FeedPicUploadTask with addFirst, in queue order, so the last
     * queued task ends up at the top. A null queue adds nothing.
     */
    private void restorePendingUploads() {
        LinkedList<UploadManager.UploadTask> list = UploadManager.getInstance().getQueue();
        if (list != null) {
            for (UploadManager.UploadTask task : list) {
                if (task instanceof FeedPicUploadTask) {
                    FeedPicUploadTask loadTask = (FeedPicUploadTask) task;
                    FeedAdapter.MFeedData tag = loadTask.getTag();
                    if (tag != null) {
                        mAdapter.addFirst(tag);
                    }
                }
            }
        }
    }

    /**
     * Each MFeed is appended to datas by MFeedData.setData. A null list yields an empty list, not
     * null.
     */
    private List<FeedAdapter.MFeedData> toFeedDataList(ArrayList<MFeed> list) {
        ArrayList<FeedAdapter.MFeedData> datas = new ArrayList<FeedAdapter.MFeedData>();
        if (list != null) {
            for (MFeed f : list) {
                FeedAdapter.MFeedData.setData(datas, f);
            }
        }
        return datas;
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
        onLoad(listView);
    }

    /**
     * Reloads page 1 and the recommendations, and zeroes the remind timestamp so the next resume
     * fetches reminds again.
     */
    @Override
    public void onRefresh() {
        test();
        loadFeed(REFRESH_MODE);
        loadRecommends();
        PrefsUtils.saveLongByKey(getApplicationContext(), LOAD_REMIND_KEY, 0L);
    }

    @Override
    public void onLoadMore() {
        if (feedRequest == null) {
            loadFeed(page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newFeedHeader != null) {
            newFeedHeader.clear();
            newFeedHeader = null;
        }
        if (thumbImage != null) {
            thumbImage.setOnClickListener(null);
        }
        if (leftThumbView != null) {
            leftThumbView.setOnClickListener(null);
            leftThumbView = null;
        }
    }

    /**
     * Rebinds the rows, then restores the position saved at the last scroll stop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void refreshDate() {
        super.refreshDate();
        mAdapter.notifyDataSetChanged();
        Logger.i(tag + " mScrolledX=" + scrolledX + "     mScrolledY=" + scrolledY);
        try {
            listView.setSelectionFromTop(scrolledX, scrolledY);
        } catch (Throwable e) {
            // 兼容L之前的版本
            listView.setSelection(scrolledX);
        }
    }

    /**
     * Adapter position of the first visible row, and the pixel top of the first child, which is
     * negative when that row is partly scrolled off.
     */
    private int scrolledX;
    private int scrolledY;

    /**
     * Passes one changed feed to the adapter without reloading the list.
     */
    public void refreshDate(MFeed feed) {
        mAdapter.refresh(feed);
    }

    @Override
    public void scrollTop() {
        super.scrollTop();
        if (NewNumManager.getInstance().justGetNewNum().getNew_feed() > 0) {
            addProgressBar();
            onRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (listView != null) {
                scrolledX = listView.getFirstVisiblePosition();

                View v = listView.getChildAt(0);
                if (v != null) {
                    scrolledY = v.getTop();
                }
                Logger.i(tag + "onScrollStateChanged" + " mScrolledX=" + scrolledX + "     mScrolledY=" + scrolledY);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * List header holder that shows the new-feed bar, the unread notification tip and a head
     * image. It holds the owning fragment so clicks can trigger a refresh; clear drops that
     * reference.
     */
    static class NewFeedHeader extends AdapterBaseHolder<Object> {
        EchoFeedFragmentOld owner;
        View newFeedLayout;
        TextView newFeedNumView;
        TextView notificationNumView;
        View notificationLayout;
        private com.ixronix.echo.ui2.feed.FeedHeaderView feedHeaderView;
        ImageView headImage;

        /**
         * Inflates with the application context and starts with both bars hidden. Because
         * hideNewFeed runs here, building the header also zeroes the shared new-feed count and
         * posts it.
         */
        public NewFeedHeader(EchoFeedFragmentOld owner) {
            this.owner = owner;
            fragment = owner;
            init(View.inflate(DeviceInfo.application, R.layout.new_feed_layout, null));
            if (feedHeaderView != null) {
                ((ViewGroup) view).addView(feedHeaderView.getView(), 0);
            }
            newFeedLayout = findViewById(R.id.new_feed_layout);
            newFeedNumView = (TextView) findViewById(R.id.new_feed_num_tv);
            notificationNumView = (TextView) findViewById(R.id.new_feed_notification_num);
            notificationLayout = findViewById(R.id.new_feed_notification_layout);
            headImage = (ImageView) findViewById(R.id.head);
            newFeedLayout.setOnClickListener(this);
            headImage.setOnClickListener(this);
            notificationLayout.setOnClickListener(this);
            hideNewFeed();
            showFeedNotification(0);
        }

        /**
         * The notification tip count is the first element of the tabs list, cast to Integer.
         */
        public void show(MNewNum newNum) {
            showNewFeed(newNum.getNew_feed());
            showFeedNotification((Integer) newNum.getTabs_new_num().get(0));
            showHead(newNum.getFeed_tip_avatar());
        }

        public void showNewFeed(int newNum) {
            newFeedLayout.setVisibility(View.GONE);
        }

        /**
         * Besides hiding the bar, it zeroes the shared new-feed count and posts it, so every
         * subscriber redraws with 0.
         */
        public void hideNewFeed() {
            newFeedLayout.setVisibility(View.GONE);
            MNewNum s = NewNumManager.getInstance().justGetNewNum();
            if (s != null) {
                s.setNew_feed(0);
                de.greenrobot.event.EventBus.getDefault().post(s);
            }
        }

        /**
         * Shows the formatted unread tip only for a positive count; zero or a negative count hides
         * it.
         */
        public void showFeedNotification(int notificationNum) {
            if (notificationNum > 0) {
                notificationLayout.setVisibility(View.VISIBLE);
                String tip = getString(R.string.feed_unread_remind, notificationNum);
                notificationNumView.setText(tip);
            } else {
                notificationLayout.setVisibility(View.GONE);
            }
        }

        public void showHead(String avatar) {
            ImageLoadUtils.loadImage(avatar, headImage, R.drawable.pic_default_200_200);
        }

        /**
         * Tells the click targets apart by view identity.
         */
        @Override
        public void onClick(View v) {
            if (v == newFeedLayout) {
                refreshFeed();
            } else if (v == notificationLayout) {
                openNotifications();
            } else if (v == headImage) {

            }
        }

        void refreshFeed() {
            if (owner != null) {
                owner.addProgressBar();
                owner.onRefresh();
            }
            hideNewFeed();
        }

        /**
         * Hides the tip, opens the message screen at tab position 3, then zeroes the first tab
         * count and posts it so the badges clear. A null tabs list skips the reset.
         */
        void openNotifications() {
            notificationLayout.setVisibility(View.GONE);
            EchoMarkApi.tabMark("feed_notification", null);
            Intent intent = new Intent(fragment.getActivity(), EchoMessageActivity.class);
            intent.putExtra("KEY_SET_CURRENT_POS", 3);
            fragment.startActivity(intent);
            MNewNum s = NewNumManager.getInstance().justGetNewNum();
            if (s != null && s.getTabs_new_num() != null) {
                s.getTabs_new_num().set(0, 0);
                de.greenrobot.event.EventBus.getDefault().post(s);
            }
        }

        @Override
        public void setTag(Object tag) {
            super.setTag(tag);
        }

        /**
         * Clears the base holder, drops the owner and unhooks every click listener.
         */
        @Override
        public void clear() {
            super.clear();
            owner = null;
            if (feedHeaderView != null) {
                feedHeaderView.clear();
                feedHeaderView = null;
            }
            if (newFeedLayout != null) {
                newFeedLayout.setOnClickListener(null);
            }
            if (headImage != null) {
                headImage.setOnClickListener(null);
            }
            if (notificationLayout != null) {
                notificationLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Fetches fresh counts through a callback. Each flag is checked on its own, so both dialogs
     * can show.
     */
    public void getInviteState() {
        NewNumManager.getInstance().loadNewNumWithCallback(new NewNumManager.NewNumCallback() {
            @Override
            public void onNewNum(MNewNum num) {
                if (num != null) {
                    checkInviteDialog(num.getInvite_jump_tip());
                    checkInvitedDialog(num.getInvited_jump_tip());
                }
            }
        });
    }

    /**
     * Shows the dialog only when the tip is exactly "1"; null or any other value is ignored.
     */
    public void checkInviteDialog(String tip) {
        if (tip != null && tip.equals("1")) {
            InviteDialog.show(this, this, InviteDialog.Type.invite);
        }
    }

    public void checkInvitedDialog(String tip) {
        if (tip != null && tip.equals("1")) {
            InviteDialog.show(this, this, InviteDialog.Type.invited);
        }
    }

    /**
     * Acknowledges the dialog to the server with the type's value; success and failure are both
     * ignored.
     */
    @Override
    public void iSee(InviteDialog.Type type) {
        FeedApi api = new FeedApi(mVolleyTag);
        api.removeNotification(new ResponseListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void deliverResponse(BaseResponse response) {
            }
        }, type.value, null, null);
    }

}
