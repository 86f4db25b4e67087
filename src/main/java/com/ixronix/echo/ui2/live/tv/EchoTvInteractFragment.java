/*
 * Shows a TV-interaction page made of six header sections above a list of activities, all filled
 * from one TV request, plus a strip of bullet comments fed on a timer. loadTvs fetches the data.
 * Its callback sets each header to wrap content or to zero height, depending on whether that
 * section has data, and records this week's TV id. That id then selects cached bullets or a
 * network fetch of them. A handler-driven runnable pushes one bullet every two seconds into the
 * danmu view. Lifecycle callbacks, visibility hints and event-bus messages start and stop that
 * loop.
 */
package com.ixronix.echo.ui2.live.tv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.model.BulletList;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model.RespBullet;
import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.tv.RespTvs;
import com.ixronix.echo.data.model2.tv.TvsResult;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.channel.MTvBullet;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.widget.danmu.EchoDanmuView;
import com.ixronix.echo.ui2.live.tv.holder.TotalTvholder;
import com.ixronix.echo.ui2.live.tv.holder.TvTabBannerHolder;
import com.ixronix.echo.ui2.live.tv.holder.TvTabChannelHolder;
import com.ixronix.echo.ui2.live.tv.holder.TvTabDanmuHolder;
import com.ixronix.echo.ui2.live.tv.holder.TvTabLabelHolder;
import com.ixronix.echo.ui2.live.tv.holder.TvTabUsersHolder;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ImageUtils;
import com.ixronix.android.utils.JsonUtils;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.RequestUtils;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.XListView;

import java.util.ArrayList;

/**
 * Serves as the item-click listener for the programme, user and channel adapters. The list's own
 * adapter holds the activities shown below the headers.
 */
public class EchoTvInteractFragment extends EchoListFragment<RelatedActivityAdapter> implements
        TotalTvAdapter.OnItemClickListener, TvTabUsersAdapter.OnItemClickListener, TvTabChannelAdapter.OnItemClickListener {

    public static final String TAG = "echo_feng_test";
    /**
     * Delay between bullets; danmuRunnable reschedules itself with this value after each
     * sendDanmu.
     */
    private static final int DANMU_INTERVAL_MS = 2000;

    private TvTabBannerHolder bannerHolder;
    private TvTabLabelHolder labelHolder;
    private TvTabDanmuHolder danmuHolder;
    private TotalTvholder totalTvHolder;
    private TotalTvAdapter totalTvAdapter;
    private TvTabUsersHolder usersHolder;
    private TvTabUsersAdapter usersAdapter;
    private TvTabChannelHolder channelHolder;
    private TvTabChannelAdapter channelAdapter;

    /**
     * Used only to post, delay and remove danmuRunnable.
     */
    private Handler handler = new Handler();

    private FamousApi apiFamous;
    /**
     * Pending TV request. It is cleared before a new one is issued and set to null when a response
     * or error arrives.
     */
    private com.ixronix.echo.data.model2.BaseRequest<RespTvs> tvsRequest;
    /**
     * Id of this week's TV from the last response that carried one, and empty until then. It keys
     * the bullet cache and the bullet request.
     */
    private String tvId = "";

    /**
     * Position of the next bullet to send. Because it is static it is shared across instances, and
     * sendDanmu wraps it by the current list size before each use.
     */
    private static int sDanmuIndex = 0;

    private int mPendingCount;
    public EchoDanmuView danmuView;

    private RelativeLayout danmuLayout;
    /**
     * Size of the current bullet list, refreshed when bullets load and on every send.
     */
    private int bulletCount = 0;

    private boolean showTopTitle = false;

    private boolean mIsLoaded = false;
    /**
     * Last value passed to setUserVisibleHint. The START_DANMU event restarts bullets only while
     * this is true.
     */
    private boolean visibleToUser;

    @Override
    public void initView() {
        super.initView();

        setupTopTitle();

        bannerHolder = new TvTabBannerHolder(this);
        labelHolder = new TvTabLabelHolder();
        danmuHolder = new TvTabDanmuHolder(this);
        totalTvHolder = new TotalTvholder(this);
        usersHolder = new TvTabUsersHolder(this);
        channelHolder = new TvTabChannelHolder(this);

        // Every header starts collapsed to zero height until the TV response shows which sections
        // have data.
        bannerHolder.bannerContainer.getLayoutParams().height = 0;
        labelHolder.containerLayout.getLayoutParams().height = 0;
        danmuHolder.containerLayout.getLayoutParams().height = 0;
        totalTvHolder.containerLayout.getLayoutParams().height = 0;
        usersHolder.containerLayout.getLayoutParams().height = 0;
        channelHolder.containerLayout.getLayoutParams().height = 0;

        // The danmu view is placed inside this layout in the danmu header, so the holder must
        // exist before initDanmuView runs.
        danmuLayout = (RelativeLayout) danmuHolder.itemView.findViewById(R.id.danmu_layout);
        initDanmuView();

        // Headers are added before setAdapter, which ListView requires on older platform levels.
        addHeaders();

        mAdapter = new RelatedActivityAdapter(this);
        mListView.setAdapter(mAdapter);

        addProgressBar();

        // Initial load; pull-to-refresh calls the same method.
        loadTvs();

    }

    /**
     * Shows the top bar with a fixed title only when the launching intent carries show_top_title
     * set to true. If the extras bundle is missing, the bar stays hidden.
     */
    public void setupTopTitle(){
        Bundle params = getActivity().getIntent().getExtras();
        if (params != null) {
            showTopTitle = params.getBoolean("show_top_title", false);
        }

        if (showTopTitle) {
            mTopLayout.setVisibility(View.VISIBLE);
            mTopTitle.setText("电视互动");
            hideTopLine();
            hideRightPlayer();
        } else {
            mTopLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setXListViewListener(new XListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads every section; load-more does nothing.
                loadTvs();
            }

            @Override
            public void onLoadMore() {


            }
        });
    }

    /**
     * Issues the TV request after clearing any pending one, and lazily creates the API object
     * tagged with mVolleyTag so that onStop can cancel it.
     */
    public void loadTvs() {
        if (apiFamous == null) apiFamous = new FamousApi(mVolleyTag);
        if (null != tvsRequest) {
            tvsRequest.clear();
        }
        tvsRequest = apiFamous.getTvs(new EchoBaeApiCallback() {

            @Override
            public void deliverResponse(BaseResponse respone) {
                handleTvs((RespTvs) respone);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure every header collapses and the bullet loop stops, while the activity
                // list keeps its rows.
                onLoad(mListView);
                tvsRequest = null;

                bannerHolder.bannerContainer.getLayoutParams().height = 0;
                labelHolder.containerLayout.getLayoutParams().height = 0;
                danmuHolder.containerLayout.getLayoutParams().height = 0;
                totalTvHolder.containerLayout.getLayoutParams().height = 0;
                usersHolder.containerLayout.getLayoutParams().height = 0;
                channelHolder.containerLayout.getLayoutParams().height = 0;

                stopDanmu();
            }

            // A section is shown only when its holder binds or its list is non-empty. Otherwise
            // its height goes back to zero, so a refresh that loses a section hides it again.
            public void handleTvs(RespTvs tvs) {
                tvsRequest = null;
                onLoad(mListView);

                // A null response or result ends the refresh without changing any section.
                if (tvs == null || tvs.getResult() == null) {
                    return;
                }

                // tvId keeps its old value when the response has no TV for this week.
                if (tvs.getResult().getTv_of_this_week() != null
                        && tvs.getResult().getTv_of_this_week().getId() != null) {
                    tvId = tvs.getResult().getTv_of_this_week().getId();
                }

                if (bannerHolder.bindResult(tvs.getResult())) {
                    bannerHolder.bannerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The banner image then resizes itself to the screen width once it has loaded.
                    loadImage(tvs.getResult().getPic(), bannerHolder.bannerPic);
                } else {
                    bannerHolder.bannerContainer.getLayoutParams().height = 0;
                }

                if (labelHolder.bindData(tvs.getResult())) {
                    labelHolder.containerLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    labelHolder.containerLayout.getLayoutParams().height = 0;
                }

                if (tvs.getResult().getInfo() != null) {
                    // The info text is stored under the key tv_show_des.
                    ToastUtils.saveString(getActivity(), "tv_show_des", tvs.getResult().getInfo());
                }

                if (danmuHolder.bindData(tvs.getResult())) {
                    danmuHolder.containerLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    // Cached bullets for the current tvId are used when present. Only a missing,
                    // empty or unreadable cache triggers a network load.
                    BulletList list = loadCachedBullets();
                    if (list == null || list.getData() == null || list.getData().isEmpty()) {
                        loadBullets();
                    } else {
                        bullets = list.getData();
                    }
                } else {
                    danmuHolder.containerLayout.getLayoutParams().height = 0;
                    // Without a danmu section, the bullet loop is stopped too.
                    stopDanmu();
                }

                if (tvs.getResult().getTvs() != null && !tvs.getResult().getTvs().isEmpty()) {
                    totalTvAdapter = new TotalTvAdapter(tvs.getResult().getTvs());
                    totalTvAdapter.setOnItemClickListener(EchoTvInteractFragment.this);
                    totalTvHolder.containerLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    totalTvHolder.bindAdapter(totalTvAdapter);
                } else {
                    totalTvHolder.containerLayout.getLayoutParams().height = 0;
                }

                if (tvs.getResult().getUsers() != null && !tvs.getResult().getUsers().isEmpty()) {
                    usersAdapter = new TvTabUsersAdapter(tvs.getResult().getUsers());
                    usersAdapter.setOnItemClickListener(EchoTvInteractFragment.this);
                    usersHolder.containerLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    usersHolder.bindAdapter(usersAdapter);
                } else {
                    usersHolder.containerLayout.getLayoutParams().height = 0;
                }

                if (tvs.getResult().getChannels() != null && !tvs.getResult().getChannels().isEmpty()) {
                    channelAdapter = new TvTabChannelAdapter(tvs.getResult().getChannels());
                    channelAdapter.setOnItemClickListener(EchoTvInteractFragment.this);
                    channelHolder.containerLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    channelHolder.bindAdapter(channelAdapter);
                } else {
                    channelHolder.containerLayout.getLayoutParams().height = 0;
                }

                // The activity list is replaced only by a non-empty list; an empty result leaves
                // the old rows in place.
                if (tvs.getResult().getActivities() != null && !tvs.getResult().getActivities().isEmpty()) {
                    mAdapter.setData(tvs.getResult().getActivities());
                }
            }

        });
    }

    @Override
    public void onStart() {
        LogUtils.log(TAG, "onStart");
        // Bullets restart every time the fragment starts. onStop stops them and cancels all
        // requests tagged with mVolleyTag.
        startDanmu();
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtils.log(TAG, "onStop");
        stopDanmu();
        RequestUtils.cancelAll(mVolleyTag);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtils.log(TAG, "onDestroy");
        // Requires initView to have run, since the holders and mAdapter are dereferenced without
        // null checks. Every holder and adapter is then dropped.
        if (danmuView != null) danmuView.release();

        bannerHolder.unbind();
        labelHolder.unbind();
        totalTvHolder.unbind();
        danmuHolder.unbind();
        usersHolder.unbind();
        channelHolder.unbind();

        bannerHolder = null;
        labelHolder = null;
        totalTvHolder = null;
        totalTvAdapter = null;
        danmuHolder = null;
        usersHolder = null;
        usersAdapter = null;
        channelHolder = null;
        channelAdapter = null;
        mAdapter.release();
        mAdapter = null;
        super.onDestroy();
    }

    /**
     * The order here is the on-screen order: banner, label, danmu, programmes, users, channels.
     */
    public void addHeaders() {
        mListView.addHeaderView(bannerHolder.itemView);
        mListView.addHeaderView(labelHolder.itemView);
        mListView.addHeaderView(danmuHolder.itemView);
        mListView.addHeaderView(totalTvHolder.itemView);
        mListView.addHeaderView(usersHolder.itemView);
        mListView.addHeaderView(channelHolder.itemView);
    }

    public void startDanmu() {
        if (danmuView != null) {
            danmuView.enable();
        }
        // Removing the runnable before posting it keeps a single copy queued, however often
        // startDanmu is called.
        handler.removeCallbacks(danmuRunnable);
        handler.post(danmuRunnable);
    }

    public void stopDanmu() {
        handler.removeCallbacks(danmuRunnable);
        if (danmuView != null) {
            danmuView.disable();
        }
    }

    /**
     * Sends one bullet, then reschedules itself while the fragment is not destroyed. When no
     * bullets are loaded it still reschedules, so it keeps polling until bullets arrive. If
     * sendDanmu throws, the exception is swallowed and no reschedule happens until something posts
     * the runnable again.
     */
    private Runnable danmuRunnable = new Runnable() {
        public void run() {
            if (!isDestroy()) {
                try {
                    sendDanmu();
                    handler.postDelayed(this, DANMU_INTERVAL_MS);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Becoming visible restarts bullets only after initView has set danmuLayout. Becoming hidden
     * always stops them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.log(TAG, "setUserVisibleHint=visible");
            if (danmuLayout != null) {
                startDanmu();
            }
        } else {
            LogUtils.log(TAG, "setUserVisibleHint=invisible");
            stopDanmu();
        }
    }

    /**
     * Creates the danmu view once, makes it fill the danmu layout and starts the bullet loop.
     * Later calls do nothing while danmuView is set.
     */
    public void initDanmuView() {

        if (danmuView == null) {
            danmuView = new EchoDanmuView(getApplicationContext());
            danmuView.wakeThread();
            danmuView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            danmuLayout.addView(danmuView);

            handler.removeCallbacks(danmuRunnable);
            handler.post(danmuRunnable);
        }
    }

    private ArrayList<TvComment> bullets;

    /**
     * Example: with 5 bullets and sDanmuIndex at 7, the index wraps to 2, bullet 2 is sent and the
     * index becomes 3. With a null or empty list nothing is sent.
     */
    public void sendDanmu() {
        LogUtils.log(TAG, "sendDanmu");
        if (bullets != null && !bullets.isEmpty()) {
            // cycle through the loaded bullets, one per call
            bulletCount = bullets.size();
            sDanmuIndex = sDanmuIndex % bulletCount;

            MTvBullet bullet = bullets.get(sDanmuIndex);
            sDanmuIndex++;

            danmuView.addBullet(bullet);
        }
    }

    /**
     * After a playback event, bullets keep running only while isOnTvTab holds.
     */
    @Override
    public void onEventMainThread(PlayResult result) {
        super.onEventMainThread(result);
        if (!isOnTvTab()) {
            stopDanmu();
        } else {
            startDanmu();
        }
    }

    /**
     * STOP always applies, while START takes effect only if this fragment is the visible page.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.STOP_DANMU_ON_TV_TAB) {
            stopDanmu();
        } else if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.START_DANMU_ON_TV_TAB) {
            if (visibleToUser) {
                startDanmu();
            }
        }
    }

    /**
     * Outside EchoMainActivity the answer defaults to true. Inside it, the result is true only
     * when the channel tab is checked, the channel pager is on item 1 and the screen is portrait.
     * Any exception while reading these gives false.
     */
    public boolean isOnTvTab() {
        boolean result = true;

        if (getActivity() instanceof EchoMainActivity) {
            EchoMainActivity fragment = (EchoMainActivity) getActivity();
            try {
                boolean channelTabOnCheck = (fragment.getCheckedTab().getId() == R.id.rb_channel);

                boolean onTvPage = (fragment.getChannelFragment().viewPager.getCurrentItem() == 1);

                boolean isOrientationPortrait = !fragment.isLandscape();

                result = channelTabOnCheck && onTvPage && isOrientationPortrait;
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }


    private ApiLive apiLive;
    private BaseRequest<RespBullet> bulletRequest;
    private int mLastIndex;

    /**
     * Fetches bullets for the current tvId with the TV parent type. A reply becomes the live
     * bullet list and is written to the cache, while errors are ignored and the list stays as it
     * was.
     */
    public void loadBullets() {
        if (apiLive == null) apiLive = new ApiLive(mVolleyTag);
        if (null != bulletRequest) {
            bulletRequest.clear();
        }
        LogUtils.log(TAG, "getBulletList-----------");
        bulletRequest = apiLive.getBulletList(new EchoBaeApiCallback() {

            @Override
            public void deliverResponse(BaseResponse respone2) {
                handleBullets((RespBullet) respone2);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            public void handleBullets(RespBullet notice) {

                // A reply with no result or an empty bullet count is ignored.
                if (notice == null || notice.getResult() == null
                        || notice.getResult().getBullet_count().isEmpty()) {
                    return;
                }
                bullets = notice.getResult().getData();
                bulletCount = bullets.size();

                cacheBullets(notice.getResult());
            }
        }, FamousApi.ParentType.tv, tvId, 1, 100);
    }

    /**
     * A null or empty URL collapses the image. Otherwise the loaded bitmap is stretched to the
     * screen width, keeping its aspect ratio. Example: a 750×300 bitmap gives a scale of 0.4, so
     * on a 1080-wide screen the height is 432. A failed or cancelled load leaves the view
     * unchanged.
     */
    private void loadImage(String url, final ImageView imageView) {
        if (url == null || url.equals("")) {
            imageView.getLayoutParams().height = 0;
            imageView.setPadding(0, 0, 0, 0);
        } else {
            ImageUtils.loadImage(url, new ImageLoadingListener() {
                public void onLoadingStarted(String arg0, View arg1) {
                }

                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                }

                public void onLoadingCancelled(String arg0, View arg1) {
                }

                public void onLoadingComplete(String imageUri, View arg1, Bitmap bitmap) {
                    if (bitmap != null) {
                        int width = bitmap.getWidth();
                        double scale = 1.0 * bitmap.getHeight() / width;
                        int height = (int) (DeviceInfo.screenWidth * scale);
                        imageView.getLayoutParams().height = height;
                        imageView.getLayoutParams().width = DeviceInfo.screenWidth;

                        imageView.setImageBitmap(bitmap);
                        imageView.setPadding(0, 0, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * Stores the list as JSON under a key that ends in tvId, so each TV has its own entry, and
     * loadCachedBullets reads it back with the same key.
     */
    public void cacheBullets(BulletList bulletList) {
        ToastUtils.putString(getActivity(), "bullet_list_cache_name",
                "bullet_list_cache" + tvId, JsonUtils.jsonFromObject(bulletList), true);
    }

    /**
     * Any exception while reading or parsing yields null, which makes the caller fetch bullets
     * from the network.
     */
    public BulletList loadCachedBullets() {
        BulletList result = null;
        try {
            String str = ToastUtils.getString(getActivity(),
                    "bullet_list_cache_name", "bullet_list_cache" + tvId);
            result = JsonUtils.objectFromJson(str, BulletList.class);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onPause() {
        LogUtils.log(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.log(TAG, "onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    /**
     * Taps on the programme, user and channel rows. Each section's holder installs its own handler
     * in bindAdapter right after this one is set, so the rows are handled there and nothing is
     * left to do here.
     */
    @Override
    public void onItemClick(View view, int position) {
    }
}
