/*
 * Explore screen list fragment. Its header area stacks a main header, a container that previews
 * the first game beat, and a tab bar that switches between a recommend source and a hot source.
 * The data source in currentData owns the shared adapter, and refresh, load-more, scroll position,
 * play-all, the play source type and the page name are all routed to it. Beats load through an Rx
 * request on the io scheduler and are rebuilt on the main thread. onDestroy releases the holders,
 * the data sources and the pending beat request, and onResume may start a first-run guide.
 */
package com.ixronix.echo.ui2.explore;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.Logger;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.data.api2.EchoMarkApi;
import com.ixronix.echo.data.api2.BeatApi;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.game.MGameBeat;
import com.ixronix.echo.data.model2.game.RespGameBeatList;
import com.ixronix.echo.manager.ChannelCategoryManager;
import com.ixronix.echo.manager.EchoPageLogManager;
import com.ixronix.echo.music.playlist.PlayListSource;
import com.ixronix.echo.music.playlist.PlaySourceType;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.adapter.holder.AdapterBaseHolder;
import com.ixronix.echo.ui.adapter.holder.SquareRowHolder;
import com.ixronix.echo.ui.adapter.holder.SquareItem;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.channel.HeaderHolder;
import com.ixronix.echo.ui.comm.holder.HorizontalTypeHolder;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.BaseListFragment;
import com.ixronix.echo.ui2.game.BeatViewHolder;
import com.ixronix.echo.ui2.game.EchoBeatActivity;
import com.ixronix.echo.ui2.guide.GuideState;
import com.ixronix.echo.utils.EventSender;
import com.garvobex.base.DeviceInfo;
import com.ixronix.echo.ui2.live.tv.ListUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EchoExploreMainFragment extends BaseListFragment<ExploreAdapter> implements PlayListSource, ExploreParent {

    /**
     * Inner tab bar holder, created in createTabView and set to null in onDestroy.
     */
    private EchoExploreMainFragment.RecommendTabHolder tabHolder;
    /**
     * The data source currently bound to the adapter; isEchoRecommendTabShow, isEchoHotTabShow,
     * isChannelTabShow, isCurrent and getType all compare against it by identity.
     */
    private BaseExploreData currentData;
    private EchoHotData hotData;
    private EchoRecommendData recommendData;
    private BaseExploreData channelData;

    /**
     * Read in onScroll with currentData as the key; when the stored value equals the first visible
     * item, the tab-position update for that scroll event is skipped.
     */
    public Hashtable<Fragment, Integer> mLastLoad = new Hashtable();
    private int firstVisiblePosition;
    private HeaderHolder channelHolder;
    private HorizontalTypeHolder categoryHolder;
    /**
     * Set by scrollTop and cleared 50 ms later, or when scrolling stops within the first five
     * positions; while set, onScroll does not pass positions to the tab holder.
     */
    private boolean ignoreScrollCheck;

    private BeatApi gameBeatApi;
    private BeatViewHolder beatHolder;

    private LinearLayout beatContainer;

    /**
     * Kept so that a new loadBeats call or onDestroy can cancel a request that is still pending.
     */
    private Subscription beatSubscription;
    /**
     * Stops the guide from being created again on each onResume once it has been set up.
     */
    private boolean guideShown;
    private long timestamp;

    @Override
    public boolean isShowSearch() {
        return true;
    }

    @Override
    public String getSearchHintTab() {
        return "recommend";
    }

    @Override
    public void initView() {
        super.initView();
        mTopLayout.setVisibility(View.GONE);
        listView.addHeaderView(createHeaderView());
        initBeatContainer();
        listView.addHeaderView(createTabView());
        listView.setHasMoreData(true);
        listView.setOnScrollListener(this);
        listView.setDividerHeight(0);
        adapter = new ExploreAdapter(this);
        recommendData = new EchoRecommendData(adapter);
        hotData = new EchoHotData(adapter);
        channelData = new EchoChannelData(adapter);
        recommendData.setParentFragment(this);
        hotData.setParentFragment(this);
        channelData.setParentFragment(this);
        listView.setAdapter(adapter);
        currentData = recommendData;
        currentData.attachData();
        // Refreshes the recommend source and starts the first beat load.
        onRefresh();
    }

    private void initBeatContainer() {
        // Starts empty and stays that way until a non-empty beat list arrives; as a list header it
        // scrolls with the content.
        beatContainer = new LinearLayout(getApplicationContext());
        beatContainer.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(beatContainer);
    }

    private static final long REFRESH_DELAY = 200;

    /**
     * The API is created lazily with the fragment's volley tag. Any earlier subscription is
     * cancelled, so only the latest response fills the container. Errors go to Actions.empty(),
     * which leaves the container as it was.
     */
    public void loadBeats() {
        if (gameBeatApi == null) gameBeatApi = new BeatApi(mVolleyTag);
        if (beatSubscription != null && !beatSubscription.isUnsubscribed()) {
            beatSubscription.unsubscribe();
        }
        beatSubscription = gameBeatApi.getBeatList(new ResponseListener<RespGameBeatList>(), 1, 0).rxRequest().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onBeatListLoaded, Actions.empty());
    }

    void onBeatListLoaded(RespGameBeatList list) {
        // The cast requires getResult to return an ArrayList.
        ArrayList<MGameBeat> temp = (ArrayList<MGameBeat>) list.getResult();

        showBeats(temp);
    }

    private void showBeats(ArrayList<MGameBeat> datas) {
        // When ListUtils reports the list empty, the method returns and the container keeps
        // whatever it showed before.
        if (ListUtils.isEmpty(datas)) {
            return;
        }
        // Clearing first keeps repeated refreshes from stacking rows. The layout is divider,
        // label, one beat (only datas.get(0)), divider.
        beatContainer.removeAllViews();
        addBeatDivider();
        addBeatLabel();
        beatHolder = new BeatViewHolder(this, 2);

        beatHolder.setSourceId("1001");
        beatHolder.setCenterLineVisibility(View.GONE);
        beatContainer.addView(beatHolder.itemView);
        beatHolder.bindData(datas.get(0));
        addBeatDivider();
    }

    private void addBeatDivider() {
        ImageView divider = new ImageView(getActivity());
        // -1 is MATCH_PARENT, so the divider spans the full width at 8 dp high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DeviceInfo.getDp(8));
        divider.setLayoutParams(layoutParams);
        int color = getResources().getColor(R.color.echo_bg);
        divider.setBackgroundColor(color);
        beatContainer.addView(divider);
    }

    private void addBeatLabel() {
        View labelView = (View) inflate(R.layout.item_label_beat, null);
        beatContainer.addView(labelView);
        // The label's "more" view opens the full beat screen.
        labelView.findViewById(R.id.beat_more_tv).setOnClickListener(this::onBeatMoreClick);
    }

    void onBeatMoreClick(View v) {
        EchoBeatActivity.open(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // create user guide
        setupUserGuide();
    }

    /**
     * Builds a hidden header holder and gives it to channelData as its label holder. The cast
     * relies on initView having assigned an EchoChannelData.
     */
    private View createChannelView() {
        channelHolder = new HeaderHolder();
        channelHolder.getView().setVisibility(View.GONE);
        channelHolder.getView();
        ((EchoChannelData) this.channelData).setLabelHolder(channelHolder);
        return channelHolder.getView();
    }

    /**
     * The category row starts hidden while ChannelCategoryManager loads the categories.
     */
    private View createCategoryView() {
        categoryHolder = new HorizontalTypeHolder(this);
        categoryHolder.setTitle(R.string.channel_category_of_channels);
        categoryHolder.setDefaultIconResid(R.drawable.default_channel_type_icon);
        categoryHolder.setDataAndListener();
        ChannelCategoryManager.getInstance().loadCategories();
        View v = categoryHolder.getView();
        v.setVisibility(View.GONE);
        return v;
    }

    private View createTabView() {
        // setTag on the holder registers its click listeners and selects the recommend tab.
        tabHolder = new RecommendTabHolder();
        tabHolder.setTag(this);

        return tabHolder.getView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (currentData != null) {
            currentData.onRefresh();
        }
        loadBeats();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (currentData != null) {
            currentData.onLoadMore();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventSender.send();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabHolder != null) {
            tabHolder.clear();
            tabHolder = null;
        }
        if (channelData != null) {
            channelData.onDestroyClear();
            channelData = null;
        }
        if (hotData != null) {
            hotData.onDestroyClear();
            hotData = null;
        }
        if (channelHolder != null) {
            channelHolder.clear();
            channelHolder = null;
        }
        if (categoryHolder != null) {
            categoryHolder.clear();
            categoryHolder = null;
        }
        if (channelHolder != null) {
            channelHolder.clear();
            channelHolder = null;
        }
        if (recommendData != null) {
            recommendData.onDestroyClear();
            recommendData = null;
        }

        if (beatHolder != null) {
            beatHolder.clear();
            beatHolder = null;
        }
        if (beatSubscription != null && !beatSubscription
                .isUnsubscribed()) {
            beatSubscription.unsubscribe();
            beatSubscription = null;
        }

        // Refresh, load-more and scroll all test currentData for null, so clearing it last turns
        // those calls into no-ops.
        currentData = null;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (currentData != null) {

            currentData.setFirstItem(firstVisibleItem);

            if (listView.getChildCount() != 0) {
                View v = (listView.getChildAt(0));
                // top is the child's pixel offset from the list top; a row scrolled 40 px out of
                // view gives -40.
                int top = (v == null) ? 0 : v.getTop();
                currentData.setTopPosition(top);
            }
            // The map returns an Integer, which unboxes for the == comparison with the int
            // position.
            if (mLastLoad.get(currentData) != null && mLastLoad.get(currentData) == firstVisibleItem) {
                return;
            }
            if (!ignoreScrollCheck) {
                firstVisiblePosition = listView.getFirstVisiblePosition();
                tabHolder.setFirstVisibleItem(firstVisiblePosition);

            }
            if (Logger.isDebug()) {

            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (scrollState == SCROLL_STATE_IDLE) {
            if (listView.getFirstVisiblePosition() < 5) {
                ignoreScrollCheck = false;
            }
            firstVisiblePosition = listView.getFirstVisiblePosition();
        }
    }

    /**
     * Tab bar with the recommend and hot tabs, an unread badge and a play-all button; its tab
     * methods reassign the outer currentData.
     */
    private class RecommendTabHolder extends AdapterBaseHolder<EchoExploreMainFragment> {

        private final int tabSpacing = DeviceInfo.DIP_10 * 10;

        /**
         * The shift binds looser than the subtraction, so this is ((WIDTH/2) - tabSpacing)/2. With
         * WIDTH 1080 and DIP_10 30: tabSpacing 300, leftEdge (540-300)>>1 = 120, rightEdge 540+120
         * = 660.
         */
        private final int leftEdge = (DeviceInfo.WIDTH >> 1) - tabSpacing >> 1;
        private final int rightEdge = (DeviceInfo.WIDTH >> 1) + leftEdge;
        /**
         * Field initializers run after super(R.layout.tab_recommend_tab), so the layout already
         * exists when findViewById is called.
         */
        View greenLine1 = findViewById(R.id.green_line_view1);
        View greenLine2 = findViewById(R.id.green_line_view2);
        View everydayLayout = findViewById(R.id.everyday_commend_l);
        TextView everydayText = (TextView) findViewById(R.id.everyday_commend_tv);
        TextView everydayNum = (TextView) findViewById(R.id.everyday_commend_num);
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.ll_tab);
        TextView hotText = (TextView) findViewById(R.id.tv_hot);
        View recommendRow = findViewById(R.id.rl_recommend);
        View playAllButton = findViewById(R.id.iv_everyday_commend_play_all);

        public RecommendTabHolder() {
            super(R.layout.tab_recommend_tab);
        }

        @Override
        public void setTag(EchoExploreMainFragment ownerSound) {
            super.setTag(ownerSound);
            everydayLayout.setOnClickListener(this);
            hotText.setOnClickListener(this);
            playAllButton.setOnClickListener(this);
            everydayText.setSelected(true);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.everyday_commend_l:
                    showRecommendTab();
                    if (recommendData.mHasMore) {
                        listView.setHasMoreData(true);
                    }
                    break;
                case R.id.tv_hot:
                    showHotTab();
                    listView.setHasMoreData(false);
                    break;
                case R.id.iv_everyday_commend_play_all:
                    playAll();
                    break;
            }
        }

        /**
         * A visible badge means unread recommendations, so the recommend data is refreshed with a
         * progress bar even when this tab is already showing. The tab only switches when it is not
         * already current.
         */
        public void showRecommendTab() {
            if (everydayNum.isShown()) {
                addProgressBar();
                recommendData.onRefresh();
            }
            if (!isEchoRecommendTabShow()) {
                recommendRow.setVisibility(View.VISIBLE);
                greenLine1.setVisibility(View.VISIBLE);
                greenLine2.setVisibility(View.GONE);
                currentData = recommendData;
                everydayText.setSelected(true);
                hotText.setSelected(false);
                // attachData runs after currentData is reassigned, so the adapter is filled from
                // the recommend source.
                currentData.attachData();
                playAllButton.setVisibility(View.VISIBLE);
                EchoMarkApi.tabMark("v5_recommend_every_day", null);
                // Records a tab mark and a page resume using the new currentPage.
                com.ixronix.echo.manager.EchoPageLogManager.getInstance().onPageResume(currentPage());
            }
        }

        public void showHotTab() {
            // Unlike the recommend tab, this does no refresh; the recommend row and play-all
            // button are hidden while hot is shown.
            if (!isEchoHotTabShow()) {
                recommendRow.setVisibility(View.GONE);
                greenLine1.setVisibility(View.GONE);
                greenLine2.setVisibility(View.VISIBLE);
                currentData = hotData;
                currentData.attachData();
                everydayText.setSelected(false);
                hotText.setSelected(true);
                playAllButton.setVisibility(View.GONE);
                EchoMarkApi.tabMark("v5_recommend_hot", null);
                com.ixronix.echo.manager.EchoPageLogManager.getInstance().onPageResume(currentPage());
            }
        }

        public void playAll() {
            if (currentData != null) {
                currentData.playAll();
            }
        }

        @Override
        public void clear() {
            super.clear();
        }

        /**
         * Counts above 99 show "99+": 150 shows "99+", 42 shows "42", and 0 or below hides the
         * badge.
         */
        public void setRecommendNum(int number) {
            if (number > 0) {
                everydayNum.setVisibility(View.VISIBLE);
                everydayNum.setText(number > 99 ? "99+" : number + "");
            } else {
                everydayNum.setVisibility(View.GONE);
            }
        }

        public void setFirstVisibleItem(int firstVisibleItem) {
        }

        private int getIndicatorOffset() {
            // Returns 11 × DIP_10 when the recommend or hot tab is showing, and -2 otherwise.
            return isEchoTabShow() ? DeviceInfo.DIP_10 * 11 : -2;
        }
    }

    public boolean isEchoRecommendTabShow() {
        return currentData == recommendData;
    }

    public boolean isEchoHotTabShow() {
        return currentData == hotData;
    }

    public boolean isChannelTabShow() {
        return currentData == channelData;
    }

    public boolean isEchoTabShow() {
        return !isChannelTabShow();
    }

    @Override
    public boolean isCurrent(Object data) {
        return this.currentData == data;
    }

    @Override
    public List<MVoiceDetails> getSounds() {
        return adapter.getSounds();
    }

    @Override
    public PlaySourceType getType() {
        if (isEchoRecommendTabShow()) {
            return PlaySourceType.recommend;
        }
        else if (isEchoHotTabShow()) {
            return PlaySourceType.hot;
        } else if (isChannelTabShow()) {
            return PlaySourceType.recommend;
        }
        return null;
    }

    @Override
    public void scrollTop() {
        ignoreScrollCheck = true;
        tabHolder.setFirstVisibleItem(0);
        super.scrollTop();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ignoreScrollCheck = false;

            }
        }, 50);

    }

    /**
     * Ignored while the adapter is empty; a null event counts as 0 and hides the badge.
     */
    public void onEventMainThread(MNewNum mNewNum) {
        if (adapter == null || adapter.getCount() <= 0) return;
        int recommendNum = mNewNum == null ? 0 : mNewNum.getCommend_unread();
        if (tabHolder != null) {
            tabHolder.setRecommendNum(recommendNum);
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity busEntity) {
        switch (busEntity.getEventBusType()) {
            case REFRESH_SOUND:
                MVoiceDetails sound = (MVoiceDetails) busEntity.getTag();
                if (recommendData != null) {
                    AppSession.refreshSoundInfo(recommendData.getSounds(), sound);
                }
                if (hotData != null) {
                    AppSession.refreshSoundInfo(hotData.getSounds(), sound);
                }
                break;

            case USER_GUIDE_SWITCH_TO_MUSIC_DETAILS:
                // change to MusicDetailsActivity
                try {
                    // The guide opens details for the first explore entry's first music; any
                    // exception, such as an empty list, dismisses the guide instead.
                    MVoiceDetails voiceDetails = adapter.getExplore(0).musics.get(0);
                    if (voiceDetails != null) {
                        EchoMusicDetailsActivity.open(this, voiceDetails);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GuideState.dismissUserDialog(getFragmentManager());
                }
                break;
            default:
                break;
        }
    }

    public void setupUserGuide() {
        // Only runs inside EchoMainActivity. When GuideState.show returns null, the method returns
        // without setting guideShown, so the next onResume tries again.
        if (getActivity() instanceof EchoMainActivity) {
            if (guideShown) {
                return;
            }

            final GuideState guide = GuideState.show(getFragmentManager(), 1);
            if (guide != null) {
                guideShown = true;
            } else {
                return;
            }

            guide.setListener(new GuideState.TouchListener() {

                @Override
                public void onTouch(MotionEvent event) {
                    try {
                        // On the guide touch the list scrolls 50 dp, then waits 100 ms for layout
                        // before locating the target item.
                        getListView().scrollTo(0, DeviceInfo.getDp(50));
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // locate the first square item to point the long-click guide at it
                                    ExploreAdapter exploreAdapter = (ExploreAdapter) adapter;
                                    // The guide image is placed at the first square item's
                                    // on-screen position. This needs the adapter cache to hold a
                                    // SquareRowHolder at index 0.
                                    SquareRowHolder itemHolder = (SquareRowHolder) exploreAdapter.getCache().get(0);
                                    SquareItem targetItem = (SquareItem) itemHolder.itemViews[0];
                                    int targetX[] = new int[2];
                                    // Fills the array with the item's on-screen x at [0] and y at
                                    // [1].
                                    targetItem.view.getLocationOnScreen(targetX);
                                    int targetXX = targetX[0];
                                    int targetYY = targetX[1];

                                    guide.showStepLongClick();

                                    // Shows the first music's 200 px picture at the target item's
                                    // screen position.
                                    guide.setImageLongClick(adapter.getExplore(0).musics.get(0).getPic_200(), targetX);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    GuideState.dismissUserDialog(getFragmentManager());
                                }
                            }
                        }, 100);

                    } catch (Exception e) {
                        e.printStackTrace();
                        GuideState.dismissUserDialog(getFragmentManager());
                    }
                }
            });
            guideShown = true;
        }
    }

    @Override
    public void attachData() {
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    @Override
    public void saveCache() {
        saveAdapterCache();
        if (recommendData != null) {
            recommendData.saveCache();
        }
        if (hotData != null) {
            hotData.saveCache();
        }
        if (channelData != null) {
            channelData.saveCache();
        }
    }

    @Override
    public String currentPage() {
        return currentData.currentPage();
    }

}
