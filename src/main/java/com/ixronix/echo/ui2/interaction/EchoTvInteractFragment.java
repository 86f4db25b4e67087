/*
 * Shows a TV-interaction tab as a list with six header sections (banner, description, bullets, TV
 * list, users, channels) above a list of activities. initView builds the sections at zero height,
 * adds them as list headers, binds the adapter and calls getTvs. The network response, or the
 * cached one through attachData, goes to renderTvs, which gives each section WRAP_CONTENT or zero
 * height depending on its data. Bullet comments come from a per-TV preference cache or from
 * getBulletList. A self-reposting runnable on the shared handler calls sendDanmu every
 * DANMU_INTERVAL; lifecycle, visibility and event-bus callbacks start and stop it.
 */
package com.ixronix.echo.ui2.interaction;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logger;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.BulletApi;
import com.ixronix.echo.data.api2.WithdrawApi;
import com.ixronix.echo.data.model.BulletList;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.RespBullet;
import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.tv.RespTvs;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.push.model.MTvBullet;
import com.ixronix.echo.ui.BaseListFragment;
import com.ixronix.echo.ui2.interaction.section.BannerSection;
import com.ixronix.echo.ui2.interaction.section.BulletSection;
import com.ixronix.echo.ui2.interaction.section.ChannelSection;
import com.ixronix.echo.ui2.interaction.section.DescriptionSection;
import com.ixronix.echo.ui2.interaction.section.TvListSection;
import com.ixronix.echo.ui2.interaction.section.UserSection;
import com.ixronix.echo.utils.JsonUtils;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.PreferenceUtils;
import com.ixronix.echo.utils.RequestManager;
import com.garvobex.widget.XListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Tv互动tab
 *
 */
public class EchoTvInteractFragment extends BaseListFragment<ActivityAdapter> {
    public static final String TAG = "EchoTvInteractFragment";
    /**
     * Last response passed to renderTvs, including null. saveCache writes this value to the cache.
     */
    RespTvs tvsResponse;
    private BannerSection bannerSection;
    private DescriptionSection descriptionSection;
    private BulletSection bulletSection;
    private TvListSection tvListSection;
    private UserSection userSection;
    private ChannelSection channelSection;

    private RelativeLayout danmuLayout;

    private TvAdapter tvAdapter;
    private UserAdapter userAdapter;
    private ChannelAdapter channelAdapter;
    private ApiRequest<RespTvs> tvsCall;
    private ApiRequest<RespBullet> bulletListCall;
    private WithdrawApi tvApi;
    private BulletApi bulletApi;
    /**
     * Static, so the position in the bullet list is shared by every instance of this fragment and
     * carries over when a new instance is created.
     */
    private static int currentBulletIndex = 0;
    /**
     * Delay in milliseconds between two sendDanmu calls.
     */
    private static final int DANMU_INTERVAL = 2000;

    /**
     * Last value given to setUserVisibleHint; a START_DANMU_ON_TV_TAB event restarts the loop only
     * while this is true.
     */
    private boolean isVisibleToUser;
    private int pendingCount;
    private int pendingIndex;

    /**
     * Reposts itself after each run, so the loop keeps going until stopDanmu removes it. If
     * sendDanmu throws, postDelayed is skipped and the loop ends until startDanmu is called again.
     */
    private Runnable danmuRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the fragment is destroyed the runnable returns without reposting, which ends
            // the loop.
            if (!isDestroy()) {
                try {
                    sendDanmu();
                    handler.postDelayed(this, DANMU_INTERVAL);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Bullet comments taken from the preference cache or from getBulletList; while null or empty,
     * sendDanmu does nothing.
     */
    private ArrayList<TvComment> comments;
    /**
     * Id of this week's TV, set by renderTvs; it is part of the bullet cache key and is sent with
     * the bullet request.
     */
    private String currentTvId = "";
    private int bulletCount = 0;
    /**
     * Read from the host activity's intent by setTopBarState.
     */
    private boolean showTopBar = false;

    @Override
    public void initView() {
        super.initView();
        setTopBarState();
        // 区块初始化
        bannerSection = new BannerSection(this);
        descriptionSection = new DescriptionSection();
        bulletSection = new BulletSection(this);
        tvListSection = new TvListSection(this);
        userSection = new UserSection(this);
        channelSection = new ChannelSection(this);
        // 区块隐藏
        bannerSection.container.getLayoutParams().height = 0;
        descriptionSection.container.getLayoutParams().height = 0;
        bulletSection.container.getLayoutParams().height = 0;
        tvListSection.container.getLayoutParams().height = 0;
        userSection.container.getLayoutParams().height = 0;
        channelSection.container.getLayoutParams().height = 0;
        // 创建弹幕view
        danmuLayout = (RelativeLayout) bulletSection.view.findViewById(R.id.danmu_layout);
        createDanmuView();
        // 添加区块
        addAllHeaderViews();
        // 绑定适配器
        adapter = new ActivityAdapter(this);
        listView.setAdapter(adapter);
        // 添加尾部加载
        addProgressBar();
        // First load; the result reaches the sections through renderTvs.
        getTvs();
    }

    /**
     * Shows the top bar only when the host activity's intent carries show_top_title set to true.
     * If the intent has no extras, showTopBar stays false and the bar is hidden.
     */
    public void setTopBarState() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            showTopBar = bundle.getBoolean("show_top_title", false);
        }
        if (showTopBar) {
            mTopLayout.setVisibility(View.VISIBLE);
            setTitle(R.string.tv_interact);
            hideTopLine();
            hideRightPlayer();
        } else {
            mTopLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Pull-to-refresh repeats the full getTvs request. Load-more does nothing because all
        // activities arrive in that one response.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                getTvs();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    // 获取Tv活动列表
    public void getTvs() {
        // Created lazily with mVolleyTag, so RequestManager.cancelAll in onStop also cancels this
        // request.
        if (tvApi == null) {
            tvApi = new WithdrawApi(mVolleyTag);
        }
        if (tvsCall != null) {
            tvsCall.clear();
        }
        tvsCall = tvApi.getTvs(new ResponseListener<RespTvs>() {
            @Override
            public void deliverResponse(RespTvs resp) {
                // The guard matters because onDestroy nulls the sections, and renderTvs would
                // dereference them.
                if (!isDestroy()) {
                    tvsCall = null;
                    // onLoad(listView) runs on both the success and the error path, so the refresh
                    // state of the list is settled either way.
                    onLoad(listView);
                    renderTvs(resp);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isDestroy()) {
                    onLoad(listView);
                    tvsCall = null;
                    // On error all six sections collapse and the bullet loop stops. The activity
                    // rows already shown keep their data because the adapter is not reset.
                    bannerSection.container.getLayoutParams().height = 0;
                    descriptionSection.container.getLayoutParams().height = 0;
                    bulletSection.container.getLayoutParams().height = 0;
                    tvListSection.container.getLayoutParams().height = 0;
                    userSection.container.getLayoutParams().height = 0;
                    channelSection.container.getLayoutParams().height = 0;
                    stopDanmu();
                }
            }
        });
    }

    @Override
    public void saveCache() {
        // Stores the last rendered response under getDataKey; attachData reads it back with the
        // same key.
        cache.add(getDataKey(), tvsResponse);
    }

    @Override
    public void attachData() {
        // If the cache returns null, renderTvs only sets tvsResponse to null and leaves the views
        // as they are.
        renderTvs(cache.get(getDataKey(), RespTvs.class));
    }

    // region 渲染Tv数据
    private void renderTvs(RespTvs resp) {
        // This is assigned before the null check, so a null response also replaces tvsResponse,
        // and saveCache would then store null.
        tvsResponse = resp;
        if (resp != null && resp.getResult() != null) {
            // currentTvId changes only when this week's TV has an id; otherwise it keeps the
            // earlier id, and that id is used for the bullet cache key and request below.
            if (resp.getResult().getTv_of_this_week() != null && resp.getResult().getTv_of_this_week().getId() != null) {
                currentTvId = resp.getResult().getTv_of_this_week().getId();
            }

            // region header
            // region Banner区块
            if (bannerSection.setInfo(resp.getResult())) {
                bannerSection.container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                loadBanner(resp.getResult().getPic(), bannerSection.banner_pic);
            } else {
                bannerSection.container.getLayoutParams().height = 0;
            }
            // region Description区块
            if (descriptionSection.setInfo(resp.getResult())) {
                descriptionSection.container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                descriptionSection.container.getLayoutParams().height = 0;
            }
            // The info text is persisted under tv_show_des whenever it is present, whether or not
            // the description section is shown.
            if (resp.getResult().getInfo() != null) {
                PreferenceUtils.saveStringByKey(getActivity(), "tv_show_des", resp.getResult().getInfo());
            }
            // region 弹幕区块
            if (bulletSection.setInfo(resp.getResult())) {
                bulletSection.container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // 缓存数据不为空时直接使用该缓存，否则请求接口拿数据
                BulletList cacheList = getBulletListFromCache();
                if (cacheList != null && cacheList.getData() != null && !cacheList.getData().isEmpty()) {
                    comments = cacheList.getData();
                } else {
                    // getBulletList stores comments asynchronously; until it answers, sendDanmu
                    // finds no comments and does nothing.
                    getBulletList();
                }
            } else {
                bulletSection.container.getLayoutParams().height = 0;
                stopDanmu();
            }
            // region Tv区块
            if (resp.getResult().getTvs() != null && !resp.getResult().getTvs().isEmpty()) {
                // The previous adapter is cleared before a refresh replaces it with a new one
                // built from the new list.
                if (tvAdapter != null) {
                    tvAdapter.clear();
                }
                tvAdapter = new TvAdapter(resp.getResult().getTvs());
                tvAdapter.setmBaseFragment(this);
                tvListSection.container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvListSection.setAdapter(tvAdapter);
            } else {
                tvListSection.container.getLayoutParams().height = 0;
            }
            // region 用户区块
            if (resp.getResult().getUsers() != null && !resp.getResult().getUsers().isEmpty()) {
                if (userAdapter != null) {
                    userAdapter.clear();
                }
                userAdapter = new UserAdapter(resp.getResult().getUsers());
                userAdapter.setmBaseFragment(this);
                userSection.container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                userSection.setAdapter(userAdapter);
            } else {
                userSection.container.getLayoutParams().height = 0;
            }
            // region 频道区块
            if (resp.getResult().getChannels() != null && !resp.getResult().getChannels().isEmpty()) {
                if (channelAdapter != null) {
                    channelAdapter.clear();
                }
                channelAdapter = new ChannelAdapter(resp.getResult().getChannels());
                channelAdapter.setmBaseFragment(this);
                channelSection.container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                channelSection.setAdapter(channelAdapter);
            } else {
                channelSection.container.getLayoutParams().height = 0;
            }
            // endregion header
            if (resp.getResult().getActivities() != null && !resp.getResult().getActivities().isEmpty()) {
                adapter.setData(resp.getResult().getActivities());
            }
        }
    }

    @Override
    public void onStart() {
        Logger.d(TAG, "onStart");
        // startDanmu posts the runnable without delay, so the first sendDanmu runs as soon as the
        // main thread handles it.
        startDanmu();
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.d(TAG, "onStop");
        stopDanmu();
        // Cancels every request tagged with mVolleyTag, including both the TV request and the
        // bullet request.
        RequestManager.cancelAll(mVolleyTag);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // Each section and adapter is cleared before its reference is dropped. Network callbacks
        // that arrive after this are stopped by their isDestroy checks.
        bannerSection.clear();
        descriptionSection.clear();
        tvListSection.clear();
        bulletSection.clear();
        userSection.clear();
        channelSection.clear();
        if (userAdapter != null) {
            userAdapter.clear();
            userAdapter = null;
        }
        if (tvAdapter != null) {
            tvAdapter.clear();
            tvAdapter = null;
        }
        if (channelAdapter != null) {
            channelAdapter.clear();
            channelAdapter = null;
        }
        bannerSection = null;
        descriptionSection = null;
        tvListSection = null;
        tvAdapter = null;
        bulletSection = null;
        userSection = null;
        userAdapter = null;
        channelSection = null;
        channelAdapter = null;
        if (adapter != null) {
            adapter.close();
        }
        adapter = null;
        danmuRunnable = null;
        super.onDestroy();
    }

    /**
     * 添加区块
     */
    public void addAllHeaderViews() {
        // The order of these calls sets the order of the sections on screen, from top to bottom.
        listView.addHeaderView(bannerSection.view);
        listView.addHeaderView(descriptionSection.view);
        listView.addHeaderView(bulletSection.view);
        listView.addHeaderView(tvListSection.view);
        listView.addHeaderView(userSection.view);
        listView.addHeaderView(channelSection.view);
    }


    /**
     * Removing the runnable first means repeated starts from onStart, visibility changes and
     * events still leave only one loop. Without this, each start would add another chain and speed
     * up the bullets.
     */
    public void startDanmu() {
        handler.removeCallbacks(danmuRunnable);
        handler.post(danmuRunnable);
    }

    public void stopDanmu() {
        handler.removeCallbacks(danmuRunnable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before calling super so that event-bus handlers see the new value.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Logger.d(TAG, "setUserVisibleHint=visible");
            // danmuLayout is null until initView runs, so visibility hints that arrive before the
            // view exists do not start the loop.
            if (danmuLayout != null) {
                startDanmu();
            }
        } else {
            Logger.d(TAG, "setUserVisibleHint=invisible");
            stopDanmu();
        }
    }

    private boolean isDanmuPaused = false;

    public void createDanmuView() {
    }

    public void sendDanmu() {
        Logger.d(TAG, "sendDanmu");
        // The index wraps on every call. For example, with 5 comments and index 7, 7 % 5 = 2
        // selects the third comment and the index becomes 3. Taking the modulo each time keeps the
        // index in range even after a refresh shrinks the list.
        if (comments != null && !comments.isEmpty()) {
            bulletCount = comments.size();
            currentBulletIndex = currentBulletIndex % bulletCount;
            MTvBullet bullet = comments.get(currentBulletIndex);
            currentBulletIndex++;
        }
    }

    @Override
    public void onEventMainThread(PlayResult result) {
        super.onEventMainThread(result);
        // The loop keeps running only while isFragmentShow reports true; as isFragmentShow is
        // defined here, every PlayResult event stops it.
        if (!isFragmentShow()) {
            stopDanmu();
        } else {
            startDanmu();
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        // STOP always stops the loop, START restarts it only while the tab is visible to the user,
        // and all other event types are ignored.
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.STOP_DANMU_ON_TV_TAB) {
            stopDanmu();
        } else if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.START_DANMU_ON_TV_TAB) {
            if (isVisibleToUser) {
                startDanmu();
            }
        }
    }

    public boolean isFragmentShow() {
        return false;
    }

    // 获取弹幕列表
    public void getBulletList() {
        // Created lazily with the same volley tag so that onStop cancels this request too.
        if (bulletApi == null) {
            bulletApi = new BulletApi(mVolleyTag);
        }
        if (bulletListCall != null) {
            bulletListCall.clear();
        }
        Logger.d(TAG, "getBulletList-----------");
        bulletListCall = bulletApi.getBulletList(new ResponseListener<RespBullet>() {
            @Override
            public void deliverResponse(RespBullet resp) {
                if (!isDestroy()) {
                    // Comments are replaced only when bullet_count is non-empty and data is
                    // present; the result is then cached for currentTvId, so the next renderTvs
                    // for the same TV reads it without a request.
                    if (resp != null && resp.getResult() != null && !resp.getResult().getBullet_count().isEmpty()
                            && resp.getResult().getData() != null) {
                        comments = resp.getResult().getData();
                        bulletCount = comments.size();
                        saveBulletList(resp.getResult());
                    }
                }
            }

            // Errors are ignored, so comments keep whatever they held before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, WithdrawApi.TargetType.tv, currentTvId, 1, 100);
    }

    /**
     * Scales the banner to the full device width while keeping the bitmap's aspect ratio. A null
     * or empty URL collapses the image to zero height.
     */
    private void loadBanner(String url, final ImageView image) {
        if (url != null && !url.equals("")) {
            ImageLoadUtils.loadImage(url, image, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        Bitmap bmp = bitmap;
                        int sourceWidth = bmp.getWidth();
                        int sourceHeight = bmp.getHeight();
                        // The 1.0 forces floating-point division. Example: a 750×300 bitmap with
                        // DeviceInfo.WIDTH 1080 gives 300 / 750 × 1080 = 432. Integer division would
                        // give 0.
                        int targetHeight = (int) (sourceHeight * 1.0 / sourceWidth * DeviceInfo.WIDTH);
                        image.getLayoutParams().height = targetHeight;
                        // Width and height are both set from DeviceInfo.WIDTH, so the view matches
                        // the ratio computed above.
                        image.getLayoutParams().width = DeviceInfo.WIDTH;
                        image.setImageBitmap(bitmap);
                        image.setPadding(0, 0, 0, 0);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            image.getLayoutParams().height = 0;
            image.setPadding(0, 0, 0, 0);
        }
    }

    // 缓存弹幕列表
    public void saveBulletList(BulletList cache) {
        // Stored as JSON in the bullet_list_cache_name preference file, under a key that ends with
        // the current TV id, so each TV has its own entry.
        PreferenceUtils.saveStringByKey(getActivity(), "bullet_list_cache_name", "bullet_list_cache" + currentTvId,
                JsonUtils.jsonFromObject(cache), true);
    }

    /**
     * Any exception while reading or parsing gives null, which renderTvs treats as a cache miss
     * and answers by calling getBulletList.
     */
    public BulletList getBulletListFromCache() {
        BulletList cache = null;
        try {
            cache = JsonUtils.objectFromJson(PreferenceUtils.getStringByKey
                    (getActivity(), "bullet_list_cache_name", "bullet_list_cache" + currentTvId), BulletList.class);
        } catch (Exception e) {
        }
        return cache;
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.d(TAG, "onHiddenChanged");
        super.onHiddenChanged(hidden);
    }


}
