/*
 * A recommendation feed screen that shows its items either as a two-column grid or as a
 * single-column list, and saves the choice in preferences so it is restored on the next create.
 * The presenter loads the data and passes it back through setData, which reorders it for the grid
 * and, in list mode, filters out some ad items before handing it to one shared adapter. toggleList
 * swaps the layout manager, decoration and data whenever the mode changes. In list mode the scroll
 * listener drives media playback: onScrolled records the scroll direction and stops the last
 * playing holder once most of it is hidden, and an idle scroll state makes autoPlayVideo start the
 * best-placed visible holder. mScrollDirection and mLastPlayHolder carry state between these
 * callbacks.
 */
package com.ixronix.echo.ui2.sound;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.ui.widget.recyclerview.SpanSpacingDecoration;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.voice.MLabelList;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespPreferenceSetting;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.ui2.LoginStatusListener;
import com.ixronix.echo.utils.VoiceStatsReporter;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.Subscription;

@RequiresPresenter(RecommendPresenter.class)
public class RecommendFragment extends BaseListFragment<RecommendPresenter, List<MRecommend>> implements
        SoundPlaylist, LoginStatusListener, HolderClickListener {

    /**
     * Preference key for the saved display mode; toggleList writes it and onCreate(Bundle) reads
     * it.
     */
    public static final String RECOMMEND_CARD_GRID = "RECOMMEND_CARD_GRID";
    /**
     * Static, so every instance of this fragment shares one mode flag, and the flag outlives a
     * single instance. Its value is the fallback when nothing has been saved yet.
     */
    public      static       boolean                    mIsGird                   = true;//是否时gird
    private     MChannelType                            mCurrentChannelType;//当前频道类型
    private     List<MRecommend>                        mData;
    private     RecommendAdapter                        mRecommendAdapter;
    private     SpanSpacingDecoration                   mGridItemDecoration;
    ImageView    mIvCardGrid;
    ImageView    mIvCardList;
    TextView     mTvPreferences;
    /**
     * -1 means no direction. onScrolled sets 0 when dy is above 5 and 1 when dy is below -5, and
     * autoPlayVideo puts it back to -1 after it starts a holder.
     */
    private int          mScrollDirection   = -1;
    /**
     * First visible adapter position, updated on every scroll so toggleList can return to it after
     * a mode switch.
     */
    private int          mLastScrollPosition= -1;
    /**
     * Holder last started, set either by autoplay or by clickHolderStart; scrollStopPlay and
     * autoPlayVideo stop it.
     */
    private SuperViewHolder mLastPlayHolder;
    private int mVisibleCount;
    /**
     * Taken from the activity intent. When false, initHeader never runs and the header views stay
     * null, so toggleList only touches the icons when this is true.
     */
    private boolean      mIsShowHeader      = false;
    private ScrollTitleListener mScrolledListener;
    private PreferencesDialog   mPreferencesDialog;

    @Override
    protected void findViews() {
        super.findViews();
    }

    /**
     * Grid mode gets a 2-span GridLayoutManager in which view type 7 takes both spans. The return
     * type is LinearLayoutManager because GridLayoutManager extends it, which lets onScrolled and
     * autoPlayVideo cast to it in either mode.
     */
    private LinearLayoutManager getLayoutManager(boolean isGrid) {
        LinearLayoutManager mLayoutManager;
        if (isGrid) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mAdapter.getItemViewType(position) == 7) {
                        return 2;
                    }
                    return 1;
                }
            });
            mLayoutManager = gridLayoutManager;
        } else {
            // The list variant overrides the default params so children fill the width and wrap
            // their height.
            mLayoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
        }
        return mLayoutManager;
    }

    protected void setScrolledListener(ScrollTitleListener listener) {
        this.mScrolledListener = listener;

    }

    @Override
    protected void initListParam() {
        super.initListParam();
    }

    /**
     * Rebuilds the RecyclerView for the current value of mIsGird. Grid mode shows all of mData
     * with the 12dp spacing decoration (typeCode 3002); list mode shows filterThreePart output
     * without it (3001). Only header icon clicks pass true, so only they send the typeCode
     * request; the call from onCreate passes false.
     */
    protected void toggleList(boolean isNeedTrack) {
        List<MRecommend> data;
        int              typeCode;
        if (mIsGird) {
            mRecyclerView.addItemDecoration(mGridItemDecoration);
            if (mIsShowHeader) {
                mIvCardGrid.setImageResource(R.drawable.ic_card_grid_selected);
                mIvCardList.setImageResource(R.drawable.ic_card_list_normal);
            }
            data = mData;
            typeCode = 3002;
        } else {
            mRecyclerView.removeItemDecoration(mGridItemDecoration);
            if (mIsShowHeader) {
                mIvCardGrid.setImageResource(R.drawable.ic_card_grid_normal);
                mIvCardList.setImageResource(R.drawable.ic_card_list_selected);
            }
            data = filterThreePart();
            typeCode = 3001;
        }

        // A new layout manager is needed on each switch because the grid and list managers are
        // different classes.
        mRecyclerView.setLayoutManager(getLayoutManager(mIsGird));
        mRecommendAdapter.setGrid(mIsGird);
        mRecommendAdapter.setData(data);
        // Cached holders are cleared because they were bound for the previous mode.
        mRecommendAdapter.clearCacheHolder();
        mRecyclerView.setAdapter(mRecommendAdapter);
        // mAdapter and mListViewDefaultImpl.adapter must point at the adapter now attached, or
        // base-class paging and refresh would act on a stale one.
        mAdapter = mRecommendAdapter;
        mListViewDefaultImpl.adapter = mRecommendAdapter;
        // Returns to the item that was first visible before the switch; -1 means nothing has
        // scrolled yet.
        if (mLastScrollPosition != -1 && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(mLastScrollPosition);
        }
        // Saved here so onCreate(Bundle) restores the same mode next time.
        PrefsHelper.getDefault().save(RECOMMEND_CARD_GRID, mIsGird);
        if (isNeedTrack) {
            ApiRequests.byTypeCode(typeCode);
        }
    }

    /**
     * Builds a new list and leaves mData unchanged. It drops only obj_type 6 items whose ad
     * reports is_three_part; a type 6 item with no ad is kept. Example: [type 1, type 6 with
     * three-part ad, type 6 with null ad] gives [type 1, type 6 with null ad]. Returns null when
     * mData is null.
     */
    private List<MRecommend> filterThreePart() {
        if (mData == null) {
            return null;
        }
        List<MRecommend> temp = new ArrayList<>();
        for (MRecommend item : mData) {
            if (item.getObj_type() == 6) {
                if (item.getAd() != null) {
                    if (!item.getAd().is_three_part()) {
                        temp.add(item);
                    }
                } else {
                    temp.add(item);
                }
            } else {
                temp.add(item);
            }
        }
        return temp;
    }

    /**
     * Handles only UNLIKE_SOUND_SUCCESS, whose tag is the sound id. If that sound is the current,
     * playing one and the activity has window focus, playback stops and the sound leaves the
     * playlist. The playlist is then cleared when it no longer has multiple voices, and a toast is
     * shown otherwise.
     */
    public void onEventMainThread(MEchoEventBusEntity _Event) {
        switch (_Event.getEventBusType()) {
            case UNLIKE_SOUND_SUCCESS:
                String _Id = (String) _Event.getTag();
                // 会取消收藏
                if (MusicManager.getCurrentDetails() != null && getActivity().hasWindowFocus()
                        && MusicManager.getCurrentDetails().getId().equals(_Id) && MusicManager.isPlayingId(_Id)) {
                    MusicManager.stopService();
                    MusicManager.getInstance().removeVoice(MusicManager.getCurrentDetails());
                    if (!MusicManager.getInstance().hasMultipleVoices()) {
                        MusicManager.getInstance().clearPlayList();
                    } else {
                        toast(R.string.only_one_music_in_playlist);
                    }
                }
                // Runs even when the sound was not playing, so the feed card always goes away.
                processUnLike(_Id);
                break;
            default:
                break;
        }

    }

    /**
     * Removes the first obj_type 1 item whose sound id matches. getData returns mData itself, so
     * the removal changes the live list directly.
     */
    private void processUnLike(String id) {
        List<MRecommend> datas = getData();
        if (datas == null) return;
        for (MRecommend mRecommend : datas) {
            if (mRecommend.getObj_type() == 1) {
                if (id.equals(mRecommend.getSound().getId())) {
                    datas.remove(mRecommend);
                    // The loop stops right after remove; if the for-each kept iterating the
                    // modified list, it would throw ConcurrentModificationException.
                    break;
                }
            }
        }
        setData(datas);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current static value is the default, so with no saved preference the mode stays as
        // it is.
        mIsGird = PrefsHelper.getDefault().getBoolean(RECOMMEND_CARD_GRID, mIsGird);
        if (getActivity() != null && getActivity().getIntent() != null) {
            mIsShowHeader = getActivity().getIntent().getBooleanExtra("EXTRA_BOOLEAN", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        if (mIsShowHeader) {
            initHeader();
        }
        // Created once; toggleList adds it in grid mode and removes it in list mode.
        mGridItemDecoration = new SpanSpacingDecoration(ViewUtils.dp2Px(12));
        // One adapter instance is reused across every mode switch; toggleList only changes its
        // grid flag and data.
        mRecommendAdapter = new RecommendAdapter(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Log.e("videoTest", "SCROLL_STATE_IDLE");
                        // Autoplay runs only once the list comes to rest, not on every scroll
                        // frame.
                        autoPlayVideo();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Log.e("videoTest", "SCROLL_STATE_DRAGGING");

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logs.e("onScrollLength:  滑动距离： ----------------     " + dy);
                // This cast works in both modes because GridLayoutManager is a
                // LinearLayoutManager.
                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                mLastScrollPosition = llm.findFirstVisibleItemPosition();
                // There are two thresholds. Above 5px, the direction is recorded and the playing
                // holder is checked. Above 10px, the title bar is also toggled. Example: dy = 8
                // sets direction 0 and calls scrollStopPlay(true) but leaves the title bar; dy =
                // 12 does both.
                if (dy > 0 && Math.abs(dy) > 5) {
                    Logs.e("onScrollLength: 上滑且距离大于10");
                    mScrollDirection = 0;
                    scrollStopPlay(true);
                } else if (dy < 0 && Math.abs(dy) > 5) {

                    Logs.e("onScrollLength: 下滑且距离大于10");
                    mScrollDirection = 1;
                    scrollStopPlay(false);
                }
                // Hides the title bar when dy is positive and shows it when dy is negative.
                if (dy > 0 && Math.abs(dy) > 10) {
                    if (mScrolledListener != null) {
                        mScrolledListener.showHideTitleBar(mRefreshLayout, false);
                    }
                    Logs.d("RecommendFragment: onScrolled: ++++++++++++++++++");
                } else if (dy < 0 && Math.abs(dy) > 10) {
                    if (mScrolledListener != null) {
                        mScrolledListener.showHideTitleBar(mRefreshLayout, true);
                    }
                    Logs.d("RecommendFragment: onScrolled: ------------------");

                } else {
                    Logs.d("RecommendFragment: onScrolled: 000000000000000000");
                }
            }
        });
        onLoginStatusChange();
        // Attaches the layout manager and adapter for the restored mode without sending the
        // tracking request.
        toggleList(false);
        // Clears the presenter action before asking it for a fresh load.
        getPresenter().setAction(null);
        getPresenter().truthRefresh();
        // Posted through the handler rather than called inline, so the title bar is shown on a
        // later turn of the message queue.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScrolledListener != null) {
                    mScrolledListener.showHideTitleBar(mRefreshLayout, true);
                }
            }
        }, 1);
    }

    /**
     * Inflates a 40dp header with preference and mode controls. In the overseas app the header is
     * hidden and never added to the list, but its views are still looked up and wired, so
     * toggleList can set their images safely.
     */
    private void initHeader() {
        View diner_item = LayoutInflater.from(getActivity()).inflate(R.layout.header_recomend_setting, null);
        diner_item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2Px(40)));
        mContentView.setBackgroundColor(Color.WHITE);
        if (LanguageManager.isOverseasApp()) {
            diner_item.setVisibility(View.GONE);
        } else {
            mRecyclerView.addHeaderView(diner_item);
        }
        mTvPreferences = (TextView) diner_item.findViewById(R.id.tv_preferences_setting);
        mIvCardList = (ImageView) diner_item.findViewById(R.id.iv_card_list);
        mIvCardGrid = (ImageView) diner_item.findViewById(R.id.iv_card_grid);

        mTvPreferences.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                getPreferencesSetting();
            }
        });

        // A click on the mode already shown does nothing; otherwise it flips the mode and re-lays
        // out with tracking.
        mIvCardGrid.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mIsGird) {
                    return;
                }
                mIsGird = true;
                toggleList(true);
            }
        });

        mIvCardList.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (!mIsGird) {
                    return;
                }
                mIsGird = false;
                toggleList(true);
            }
        });
    }

    /**
     * Fetches the preference labels with a progress bar and network schedulers. A result that
     * arrives after the fragment is destroyed is ignored, and errors are swallowed.
     */
    private void getPreferencesSetting() {
        RetrofitApi.create2(ApiSound.class)
                .getPreferenceSetting()
                .map(RespPreferenceSetting::getResult)
                .compose(RxFunctions.addProgressBar(this))
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(mLabelList -> {
                    if (isDestroy()) {
                        return;
                    }
                    showPreferenceDialog(mLabelList);
                }, throwable -> {

                });
    }

    /**
     * The dialog is created only when the label list has items.
     */
    private void showPreferenceDialog(List<MLabelList> labelList) {
        if (CollectionUtils.isNotEmpty(labelList)) {
            mPreferencesDialog = PreferencesDialog.create(getActivity(), labelList);
            // The selection string goes straight to postPreferences.
            mPreferencesDialog.setCallback((PreferencesDialog.SelectCallback) preferenceStr -> {
                postPreferences(preferenceStr);
            });
        }
    }

    /**
     * Sends the chosen preferences and triggers a presenter refresh on success. The subscription
     * is handed to the presenter through add.
     */
    private void postPreferences(String preferenceStr) {
        Subscription subscribe = RetrofitApi.create2(ApiSound.class)
                .addPreferenceSetting(preferenceStr)
                .compose(RxFunctions.addProgressBar(this))
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(baseRespones -> {
                    if (isDestroy()) {
                        return;
                    }
                    getPresenter().truthRefresh();
                }, throwable -> {

                });
        getPresenter().add(subscribe);
    }

    /**
     * Works out how much of the last holder's video_surface is hidden. Scrolling up uses rect.top
     * (the part clipped above); scrolling down uses height minus rect.bottom. If the holder is
     * auto-playing and more than 60% is hidden, it is stopped and forgotten. Example: height 400,
     * scrolling up, rect.top 260 gives 0.65, so playback stops.
     */
    private void scrollStopPlay(boolean isUp) {
        if (mLastPlayHolder != null) {
            // Used only to log how long the check took.
            long weastTime = System.currentTimeMillis();
            if (mLastPlayHolder instanceof SoundPlayController) {
                SoundPlayController soundController = (SoundPlayController) mLastPlayHolder;
                View itemView = mLastPlayHolder.getView();
                if (itemView != null) {
                    View videView = itemView.findViewById(R.id.video_surface);
                    Rect tempRect = new Rect();
                    videView.getLocalVisibleRect(tempRect);
                    int totleHeight = videView.getHeight();
                    int inVisibleHeight;
                    if (isUp) {
                        inVisibleHeight = tempRect.top;
                        Logs.e("testScrollStop:   rect.top:  " + tempRect.top + "  inVisibleHeight:  " + inVisibleHeight);
                    } else {
                        inVisibleHeight = totleHeight - tempRect.bottom;
                        Logs.e("testScrollStop:   rect.bottom:  " + tempRect.bottom + "  inVisibleHeight:  " + inVisibleHeight);
                    }
                    float inVisiblePercent = (float) inVisibleHeight / totleHeight;
                    // A fraction above 1 is treated as nothing hidden.
                    if (inVisiblePercent > 1) {
                        inVisiblePercent = 0;
                    }
                    Logs.e("inVisiblePercent: " + inVisiblePercent + " totleHeight: " + totleHeight);
                    if (inVisiblePercent > 0.6 && soundController.isAutoPlaying()) {
                        soundController.stopPlayMedia();
                        mLastPlayHolder = null;
                    }
                }
            }
            Logs.e("testScrollStop: weastTime: " + (System.currentTimeMillis() - weastTime) + "'");
        }
    }

    /**
     * Runs in list mode only. i is a child index among attached views, not an adapter position.
     * Each child is measured by its video_surface when it has one, and by the whole item
     * otherwise. The visible count is taken from the first and last visible positions.
     */
    private void autoPlayVideo() {
        if (!isGrid()) {
            int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

            if (lastVisibleItemPosition == firstVisibleItemPosition) {
                mVisibleCount = 1;
            } else {
                mVisibleCount = (lastVisibleItemPosition - firstVisibleItemPosition) + 1;
            }

            float visiblePercent1 = 0;
            float visiblePercent2 = 0;
            float visiblePercent3 = 0;
            boolean handerViewRemoved = false;
            for (int i = 0; i < mVisibleCount; i++) {
                // Child indexes with no attached view are skipped.
                if (mRecyclerView == null || mRecyclerView.getChildAt(i) == null) {
                    continue;
                }
                if (mRecyclerView != null && mRecyclerView.getChildAt(i) == null) {
                    continue;
                }
                View itemView = mRecyclerView.getChildAt(i);
                View videView = itemView.findViewById(R.id.video_surface);
                if (videView != null) {
                    itemView = videView;
                }
                Rect tempRect = new Rect();
                itemView.getLocalVisibleRect(tempRect);
                int totleHeight = itemView.getHeight();
                // A zero-height child is taken as a removed header; for the children after it, the
                // two-visible case stops the current holder and plays child 1.
                if (totleHeight == 0) {
                    handerViewRemoved = true;
                } else {
                    // With two visible children, each child's visible fraction is computed for the
                    // current direction and compared at i == 1, and the larger one plays if it is
                    // above 0.7. Example: both 500 tall, scrolling down, child 0 bottom 150 gives
                    // 0.3 and child 1 bottom 500 gives 1.0, so child 1 plays. When the direction
                    // is -1 both values stay 0 and nothing plays.
                    if (mVisibleCount == 2) {
                        if (!handerViewRemoved) {
                            if (mScrollDirection == 1) {
                                if (i == 0) {
                                    visiblePercent1 = getDownPercent(tempRect.bottom, totleHeight);
                                    Logs.e("2222222visiblePercent: xxxxxxxxxxi= " + i + " " + visiblePercent1 + " totleHeight: " + totleHeight);
                                } else {
                                    visiblePercent2 = getDownPercent(tempRect.bottom, totleHeight);
                                    Logs.e("2222222visiblePercent: xxxxxxxxxxi= " + i + " " + visiblePercent2 + " totleHeight: " + totleHeight);
                                }
                            } else if (mScrollDirection == 0) {
                                if (i == 0) {
                                    visiblePercent1 = getUpPercent(tempRect.top, totleHeight);
                                    Logs.e("2222222visiblePercent: sssssssssssi= " + i + " " + visiblePercent1 + " totleHeight: " + totleHeight);
                                } else {
                                    visiblePercent2 = getUpPercent(tempRect.top, totleHeight);
                                    Logs.e("2222222visiblePercent: sssssssssssi= " + i + " " + visiblePercent2 + " totleHeight: " + totleHeight);
                                }
                            }
                            if (i == 1 && visiblePercent1 > visiblePercent2 && visiblePercent1 > 0.7) {
                                playVisibleHolder(0);
                                mScrollDirection = -1;
                            } else if (i == 1 && visiblePercent2 > visiblePercent1 && visiblePercent2 > 0.7) {
                                playVisibleHolder(1);
                                mScrollDirection = -1;
                            }
                        } else {
                            // 发生了删除
                            if (mLastPlayHolder != null && mLastPlayHolder instanceof SoundPlayController) {
                                SoundPlayController videoVh = (SoundPlayController) mLastPlayHolder;
                                videoVh.stopPlayMedia();
                            }
                            playVisibleHolder(1);
                        }
                    } else if (mVisibleCount == 3) {
                        if (mScrollDirection == 1) {
                            if (i == 0) {
                                visiblePercent1 = getDownPercent(tempRect.bottom, totleHeight);
                                Logs.e("3333333visiblePercent: xxxxxxxxxxxi= " + i + " " + visiblePercent1 + " totleHeight: " + totleHeight);
                            } else if (i == 1) {
                                visiblePercent3 = getDownPercent(tempRect.bottom, totleHeight);
                                Logs.e("3333333visiblePercent: xxxxxxxxxxxi= " + i + " " + visiblePercent3 + " totleHeight: " + totleHeight);
                            } else {
                                visiblePercent2 = getDownPercent(tempRect.bottom, totleHeight);
                                Logs.e("3333333visiblePercent: xxxxxxxxxxxi= " + i + " " + visiblePercent2 + " totleHeight: " + totleHeight);
                            }
                        } else if (mScrollDirection == 0) {
                            if (i == 0) {
                                visiblePercent1 = getUpPercent(tempRect.top, totleHeight);
                                Logs.e("3333333visiblePercent: sssssssssssi= " + i + " " + visiblePercent1 + " totleHeight: " + totleHeight);
                            } else if (i == 1) {
                                visiblePercent3 = getUpPercent(tempRect.top, totleHeight);
                                Logs.e("3333333visiblePercent: sssssssssssi= " + i + " " + visiblePercent3 + " totleHeight: " + totleHeight);
                            } else {
                                visiblePercent2 = getUpPercent(tempRect.top, totleHeight);
                                Logs.e("3333333visiblePercent: sssssssssssi= " + i + " " + visiblePercent2 + " totleHeight: " + totleHeight);
                            }
                        }
                        if (visiblePercent3 == 1) {
                            if (isCanPlayHolder(1)) {
                                playVisibleHolder(1);
                                mScrollDirection = -1;
                            } else {
                                if (visiblePercent1 > visiblePercent2 && visiblePercent1 > 0.7) {
                                    if (isCanPlayHolder(0)) {
                                        playVisibleHolder(0);
                                        mScrollDirection = -1;
                                    }
                                } else if (visiblePercent1 < visiblePercent2 && visiblePercent2 > 0.7) {
                                    if (isCanPlayHolder(2)) {
                                        playVisibleHolder(2);
                                        mScrollDirection = -1;
                                    }
                                }
                            }
                        }
                    } else if (mVisibleCount == 1) {
                        playVisibleHolder(0);
                        mScrollDirection = -1;
                    }
                }
            }
        }
    }

    /**
     * True only when the child at this index exists and its tag is a BaseViewHolder that also
     * implements SoundPlayController; the holder is read from the view's tag.
     */
    private boolean isCanPlayHolder(int position) {
        return mRecyclerView != null && mRecyclerView.getChildAt(position) != null
                && mRecyclerView.getChildAt(position).getTag() instanceof BaseRVAdapter.BaseViewHolder
                && (BaseRVAdapter.BaseViewHolder) mRecyclerView.getChildAt(position).getTag() instanceof SoundPlayController;
    }

    /**
     * Starts playback only if the holder is not already auto-playing, so repeated idle events do
     * not restart it, and then records it as mLastPlayHolder.
     */
    private void playVisibleHolder(int position) {
        if (mRecyclerView != null && mRecyclerView.getChildAt(position) != null
                && mRecyclerView.getChildAt(position).getTag() instanceof BaseRVAdapter.BaseViewHolder) {
            BaseRVAdapter.BaseViewHolder vH = (BaseRVAdapter.BaseViewHolder) mRecyclerView.getChildAt(position).getTag();
            if (vH instanceof SoundPlayController) {
                SoundPlayController videoVh = (SoundPlayController) vH;
                if (!videoVh.isAutoPlaying()) {
                    videoVh.startPlayMedia();
                    mLastPlayHolder = vH;
                }


            }
        }
    }

    @Override
    public void buildAdapterHolder() {

    }

    @Override
    public void onLoginStatusChange() {

    }

    /**
     * Reads the shared static flag, so every instance gives the same answer.
     */
    public boolean isGrid() {
        return mIsGird;
    }

    /**
     * Only changes the flag; the list is not re-laid out until toggleList runs.
     */
    public void setStyle(boolean isGrid) {
        mIsGird = isGrid;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Resets the shared media player so nothing keeps playing while the fragment is paused.
        MediaPlayerProxy.getInstance().reset();
    }


    /**
     * Returns null; toggleList sets the layout manager on the RecyclerView itself.
     */
    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return null;
    }

    /**
     * Returns null; the adapter is built in onCreate and attached by toggleList.
     */
    @Override
    protected BaseRVAdapter setupAdapter() {
        return null;
    }

    /**
     * Returns the live mData list, so callers that change it change the fragment's data.
     */
    @Override
    public List getData() {
        return mData;
    }

    @Override
    public void setData(int action, List<MRecommend> data) {

        if (mAdapter != null) {
            mData = reformatData(data);
            if (isGrid()) {
                mAdapter.setData(mData);
            } else {
                mAdapter.setData(filterThreePart());
            }
            mAdapter.notifyDataSetChanged();
        }
        if (action == 1) {
            MediaPlayerProxy.getInstance().reset();
        }

    }

    @Override
    public void doRefresh() {
        super.doRefresh();
    }


    public void setCurrentChannelType(MChannelType channelType) {
        mCurrentChannelType = channelType;
        getPresenter().setCurrentType(channelType);
    }

    /**
     * Marks the change as a tab change and clears the action before refreshing, the same sequence
     * onCreate uses for its first load.
     */
    public void setChannelTypeToDataManager(MChannelType currentType) {
        getPresenter().setCurrentType(currentType);
        getPresenter().setTabChange(true);
        getPresenter().setAction(null);
        getPresenter().truthRefresh();
    }

    /**
     * Uses the presenter's cached recommendations when there are any, and otherwise asks the
     * presenter for scene sounds of the current type.
     */
    public void setRecommendData() {
        if (CollectionUtils.isEmpty(getPresenter().getRecommendCache())) {
            setSceneSounds(getPresenter().getCurrentType());
        } else {
            setData(getPresenter().getRecommendCache());
        }
    }


    public void setSceneSounds(MChannelType currentType) {
        // Forwards the type with the value 200 to the presenter.
        getPresenter().setSceneSounds(currentType, 200);
    }

    /**
     * 设置当前类型
     */
    public void setCurrentType(MChannelType currentType) {
        getPresenter().setCurrentType(currentType);
    }


    /**
     * Reorders the list in place and returns the same list. Each obj_type 7 card (full-width in
     * the grid) is swapped with the item before it when its index parity equals preCard, and
     * preCard flips after every type 7 card. Example: [A, B, C, X7] with preCard 1 means index 3
     * is odd, so X7 and C swap to give [A, B, X7, C], and the next type 7 card is then checked
     * against even indexes.
     */
    public List<MRecommend> reformatData(List<MRecommend> data) {
        if (data == null) {
            return null;
        }
        int  len     = data.size();
        int  preCard = 1;
        int  pos;
        for (int i = 0; i < len; i++) {
            MRecommend mRecommend = data.get(i);
            if (mRecommend.getObj_type() == 7) {
                if (i % 2 == preCard) {
                    pos = i - 1;
                    // A swap at index 0 would point at -1, so it is clamped to a swap with itself.
                    pos = pos == -1 ? 0 : pos;
                    data.set(i, data.get(pos));
                    data.set(pos, mRecommend);
                }
                if (preCard == 1) {
                    preCard = 0;
                } else {
                    preCard = 1;
                }
            }
        }
        return data;
    }

    @Override
    public List<MVoiceDetails> getSounds() {
        if (mAdapter == null) {
            return null;
        }
        return RecommendLoader.toSounds(mAdapter.getData());
    }


    @Override
    public void onStop() {
        super.onStop();
        // Saves the channel tab cache each time the fragment stops.
        ChannelTabManager.getInstance().saveTabCache();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ChannelTabManager.getInstance().getTabCache() != null) {
            ChannelTabManager.getInstance().getTabCache().clear();
        }
        VoiceStatsReporter.send();
        mLastScrollPosition= -1;
        mScrollDirection   = -1;
    }

    @Override
    public PlayMode getType() {
        return PlayMode.recommend;
    }

    @Override
    public void onLoadMore(View v) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        super.onLoadMore(v);
    }

    @Override
    public void clickHolderStart(View view) {
        if (view != null && view.getTag() != null && view.getTag() instanceof SuperViewHolder) {
            mLastPlayHolder = (SuperViewHolder) view.getTag();
        }
    }

    /**
     * Called with rect.bottom as its first argument, so the result is the visible fraction when
     * scrolling down. Example: bottom 300 and height 400 give 0.75. A value above 1 becomes 0.
     */
    private float getDownPercent(int top, int totleHeight) {
        float percent = (float) top / totleHeight;
        if (percent > 1) {
            percent = 0;
        }
        return percent;
    }

    /**
     * Gives (height - top) / height with the same over-1 rule, which is the same formula as
     * getUpPercent.
     */
    private float getPercent(int top, int totleHeight) {
        float percent = (float) (totleHeight - top) / totleHeight;
        if (percent > 1) {
            percent = 0;
        }
        return percent;
    }

    /**
     * Called with rect.top as its first argument, so the result is the visible fraction when
     * scrolling up. Example: top 100 and height 400 give 0.75.
     */
    private float getUpPercent(int bottom, int totleHeight) {
        float percent = (float) (totleHeight - bottom) / totleHeight;
        if (percent > 1) {
            percent = 0;
        }
        return percent;
    }

    /**
     * Implemented by the host to show or hide its title bar; onScrolled calls it with the refresh
     * layout once dy passes 10px.
     */
    public interface ScrollTitleListener {
        void showHideTitleBar(PtrEchoFrameLayout mRefreshLayout, boolean isShow);
    }

}
