/*
 * Shows the explore screen's recommended sounds as a paged list, and on the music and voice tabs
 * shows channel lists from ChannelApi, each tab with its own ExploreAdapter, row cache and
 * pending-request field. Recommendations flow from RecommendApi through recommendListener into
 * showRecommend, which packs them two per row and either replaces or appends a page. onScroll
 * calls onLoadMore when the last row is visible, and onLoadMore raises mNormalDataPage and issues
 * the next request. A non-null request field marks a load in flight and blocks a second one; the
 * recommend callbacks clear theirs first, and the channel callbacks clear theirs at the end. The
 * recommend list's sounds are also handed out through getSounds for playback, and a header layout
 * shows the unread recommendation count received through EventBus.
 */
package com.ixronix.echo.ui2.explore;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.Logger;
import com.ixronix.echo.R;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.api2.RecommendApi;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.ApiListener;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.explore.RespMusicChannel;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.RespRecommend;
import com.ixronix.echo.music.MusicPlayer;
import com.ixronix.echo.music.playlist.MusicFrom;
import com.ixronix.echo.music.playlist.OneTouchPlayConfig;
import com.ixronix.echo.music.playlist.PlayList;
import com.ixronix.echo.music.playlist.SoundsProvider;
import com.ixronix.echo.ui.adapter.adapterdata.ExploreCommendData;
import com.ixronix.echo.ui.adapter.holder.ExploreHolder;
import com.ixronix.echo.ui.adapter.holder.SquareItem;
import com.ixronix.echo.ui2.explore.ExploreAdapter;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.BaseListFragment;
import com.ixronix.echo.ui2.FragmentOptionListener;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.echo.utils.OneTouchPlayManager;
import com.garvobex.data.MDataPage;
import com.garvobex.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 推荐音频列表
 */
public class ExploreRecommodFragment extends BaseListFragment<ExploreAdapter> implements SoundsProvider {

    /**
     * Built in initView with mVolleyTag; getNormalCommendMusic uses it, so it must exist before
     * any explore load.
     */
    RecommendApi recommendApi;
    /**
     * Created on first use by loadMusicTab or loadVoiceTab.
     */
    ChannelApi channelApi;
    /**
     * Paging state for the recommend list only: onLoadMore raises page, onErrorResponse lowers it
     * again, and page 1 makes showRecommend replace rows instead of appending them.
     */
    public MDataPage mNormalDataPage = new MDataPage().reset();
    /**
     * Paging state of the voice tab; pageCount is Integer.MAX_VALUE while channels keep arriving
     * and 0 when none come, and onScroll reads it through hasMore.
     */
    public MDataPage mVoicePage = new MDataPage().reset();
    /**
     * Tab currently shown; onScroll, onLoadMore and onRefresh branch on it, and setShowTab is the
     * only shown code that changes it.
     */
    public ExploreTab mShowTab = ExploreTab.TYPE_EXPLORE;
    /**
     * Rows last built for the music tab; loadMusicTab shows them again once musicLoaded is true.
     */
    ExploreCommendData[] musicCache;
    /**
     * Rows last built for the voice tab; loadVoiceTab shows them again once voiceLoaded is true.
     */
    ExploreCommendData[] voiceCache;
    /**
     * Activity or Fragment option
     */
    FragmentOptionListener fragmentOption;
    /**
     * Non-null while a music channel request is pending; loadMusicTab does nothing while it is
     * set, and onScroll does not trigger load-more for that tab.
     */
    private ApiRequest musicChannelRequest;
    /**
     * Non-null while a voice channel request is pending; it guards loadVoiceTab and the voice
     * load-more in onScroll the same way.
     */
    private ApiRequest voiceChannelRequest;
    /**
     * Rows of the recommend adapter after the last showRecommend; loadExploreData puts them back
     * without a request when exploreCacheValid is true.
     */
    ExploreCommendData[] exploreDatas;
    /**
     * Per-tab first visible position, updated on every scroll; createView seeds each tab with 0.
     */
    private Map<ExploreTab, Integer> firstVisibleByTab = new HashMap();
    /**
     * Per-tab top pixel offset of the list's first child, stored alongside the first visible
     * position.
     */
    private Map<ExploreTab, Integer> topOffsetByTab = new HashMap();
    private RespMusicChannel musicChannelResp;
    /**
     * Null when no recommend request is pending; isLoadingCommend reads it, and onRefresh cancels
     * it.
     */
    private ApiRequest<RespRecommend> recommendRequest;
    boolean exploreCacheValid;
    /**
     * Set once a channel response has arrived for that tab; the music tab sets it even for an
     * empty result, the voice tab only when a result object is present.
     */
    boolean voiceLoaded, musicLoaded;
    private TextView commendNumView, commendTextView;
    private RelativeLayout commendLayout;
    /**
     * Adapters for the voice and music tabs, made on demand in setShowTab and closed in onDestroy;
     * mAdapter stays the recommend list's adapter.
     */
    ExploreAdapter voiceAdapter;
    ExploreAdapter musicAdapter;

    public ExploreRecommodFragment() {
        // Starts with an empty row array, so exploreDatas is not null before the first response.
        exploreDatas = new ExploreCommendData[0];
    }

    /**
     * Last response passed to showRecommend; saveCache stores it so that attachData can rebuild
     * the rows.
     */
    private RespRecommend lastRecommend;

    private ApiListener<RespRecommend> recommendListener = new ApiListener<RespRecommend>() {
        @Override
        public void deliverResponse(RespRecommend paramT) {
            // Cleared before the destroyed check so isLoadingCommend turns false again even when
            // the fragment is gone.
            recommendRequest = null;
            if (isDestroy) return;
            // Ends the list's refresh or load-more state and removes the spinner whether or not
            // the response had data.
            onLoad(mListView);
            hideProgressBar();
            if (paramT != null && paramT.getResult() != null) {
                showRecommend(paramT);
            }
            // Makes sure the daily recommend header exists; passing null means a count of 0, so
            // its number is hidden.
            addEveryDayCommendView(null);
            MNewNum mNewNum = NewNumManager.getInstance().getNewNum();
            // Only a first-page load marks recommendations read: the unread count goes to 0 and
            // the same object is posted, which comes back through onEventMainThread to update the
            // header.
            if (mNewNum != null && mNormalDataPage.page == 1) {
                mNewNum.setCommend_unread(0);
                EventBus.getDefault().post(mNewNum);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            recommendRequest = null;
            if (isDestroy) return;
            onLoad(mListView);
            hideProgressBar();
            // Undoes the increment made in onLoadMore so the next load-more asks for the failed
            // page again; page 1 is never lowered.
            if (mNormalDataPage.page > 1) mNormalDataPage.page--;
        }
    };


    @Override
    public void saveCache() {
        saveListCache();
        mDataCache.add(getDataKey(), lastRecommend);
    }

    @Override
    public void attachData() {
        attachListData();
        // showRecommend ignores null, so a missing cached response leaves the list as
        // attachListData set it.
        showRecommend(mDataCache.get(getDataKey(), RespRecommend.class));
    }

    /**
     * Turns one page of recommendations into rows of type 7 holding up to two sounds each, numbers
     * the sounds with positionInList across pages, then replaces the rows on page 1 or appends
     * them on later pages. When a later page arrives and the last row holds a single sound, the
     * first new sound fills that row first. A response with a null data list only updates
     * lastRecommend and exploreDatas.
     */
    private void showRecommend(RespRecommend paramT) {
        int positionIndex = 0;
        if (paramT != null) {
            lastRecommend = paramT;
            EchoResult<MRecommend> result = paramT.getResult();
            ArrayList<MRecommend> recommendMVoices = result.getData();
            if (recommendMVoices != null) {
                // Each page with data re-enables load-more and attaches this fragment as scroll
                // listener again, which the channel tabs also do.
                mListView.setHasMoreData(true);
                mListView.setOnScrollListener(this);
                ArrayList<ExploreCommendData> normalExploreDatas = new ArrayList<ExploreCommendData>();
                int size = recommendMVoices.size();
                int startIndex = 0;
                // startIndex counts two sounds per existing row. Example: page 2 with an adapter
                // count of 5 gives startIndex 10, and without a half-filled last row the new
                // sounds are numbered 11, 12, 13 and so on by the loop below.
                if (mNormalDataPage.page > 1) {
                    startIndex = mAdapter.getCount() * 2;
                    ExploreCommendData[] exploreDatas = mAdapter.getDatas();
                    if (exploreDatas != null) {
                        ExploreCommendData lastExploreData = exploreDatas[exploreDatas.length - 1];
                        List<MVoiceDetails> lastSoundList = lastExploreData.musics;
                        if (lastSoundList != null && lastSoundList.size() == 1 && size > 0) {
                            MRecommend recommend = recommendMVoices.get(0);
                            MVoiceDetails voiceDetails = recommend.getVoice();
                            if (voiceDetails != null) {
                                voiceDetails.setCreate_time(recommend.getCreated_at());
                                voiceDetails.setId(recommend.getObj_id());
                                // The voice that fills the last row gets startIndex itself; startIndex
                                // is then lowered by one so the loop's startIndex + i + 1 follows it.
                                voiceDetails.positionInList = startIndex;
                                lastSoundList.add(voiceDetails);
                            }
                            // The first recommendation is used up filling the old row, so the loop
                            // below starts from the second.
                            positionIndex = 1;
                            startIndex--;
                        }
                    }
                }

                // Each pass takes two items because i is raised once inside the body and once in
                // the for header; with 5 items from index 0 the rows hold [0,1], [2,3] and [4].
                for (int i = positionIndex; i < size; i++) {
                    ExploreCommendData data = new ExploreCommendData();
                    data.type = 7;
                    data.musics = new ArrayList<MVoiceDetails>();
                    MRecommend recommend = recommendMVoices.get(i);
                    MVoiceDetails voiceDetails = recommend.getVoice();
                    // A recommendation without a voice still produces a row, which may then hold
                    // one sound or none.
                    if (voiceDetails != null) {
                        voiceDetails.setCreate_time(recommend.getCreated_at());
                        voiceDetails.setId(recommend.getObj_id());
                        voiceDetails.positionInList = startIndex + i + 1;
                        // Only the very first sound of page 1 is flagged to show its
                        // recommendation time.
                        if (i == 0 && mNormalDataPage.page == 1) {
                            voiceDetails.setIsShowCommendTime(1);
                        }
                        data.musics.add(voiceDetails);
                    }
                    i++;
                    if (i < size) {
                        recommend = recommendMVoices.get(i);
                        voiceDetails = recommend.getVoice();
                        if (voiceDetails != null) {
                            voiceDetails.setCreate_time(recommend.getCreated_at());
                            voiceDetails.setId(recommend.getObj_id());
                            voiceDetails.positionInList = startIndex + i + 1;
                            data.musics.add(voiceDetails);
                        }
                    }
                    normalExploreDatas.add(data);
                }

                // Page 1 replaces every row, so a refresh or first load drops older pages; later
                // pages are appended.
                if (mNormalDataPage.page <= 1) {
                    ((ExploreAdapter) mAdapter).setData(normalExploreDatas);
                } else {
                    ((ExploreAdapter) mAdapter).addData(normalExploreDatas);
                }
            }
            // Kept so loadExploreData can restore the explore rows without a request.
            exploreDatas = mAdapter.getDatas();
        }
    }

    /**
     * Activity or Fragment option
     */
    public void setFragmentOption(FragmentOptionListener o) {
        this.fragmentOption = o;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        recommendListener = null;
        // Pending channel requests are cleared here, and both tab adapters are closed and set to
        // null; setShowTab would make new ones if called again.
        if (voiceChannelRequest != null) {
            voiceChannelRequest.clear();
        }
        if (musicChannelRequest != null) {
            musicChannelRequest.clear();
        }
        if (voiceAdapter != null) {
            voiceAdapter.close();
            voiceAdapter = null;
        }
        if (musicAdapter != null) {
            musicAdapter.close();
            musicAdapter = null;
        }
        /**
         * Activity or Fragment destroy
         */
        if (fragmentOption != null) {
            fragmentOption = null;
        }
        super.onDestroy();
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        // Resets paging and seeds each tab's saved scroll position and offset with 0 before the
        // content view is inflated.
        mDataPage.reset();
        firstVisibleByTab.put(ExploreTab.TYPE_EXPLORE, 0);
        firstVisibleByTab.put(ExploreTab.TYPE_MUSIC, 0);
        firstVisibleByTab.put(ExploreTab.TYPE_VOICE, 0);
        firstVisibleByTab.put(ExploreTab.TYPE_EXPLORE, 0);
        topOffsetByTab.put(ExploreTab.TYPE_EXPLORE, 0);
        topOffsetByTab.put(ExploreTab.TYPE_MUSIC, 0);
        topOffsetByTab.put(ExploreTab.TYPE_VOICE, 0);
        topOffsetByTab.put(ExploreTab.TYPE_EXPLORE, 0);
        mContentView = (ViewGroup) inflate(R.layout.echo_explore_list_fragment, null);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initView() {
        super.initView();
        // Tells the base list that the list view carries header rows.
        mHasHeaders = true;
        recommendApi = new RecommendApi(mVolleyTag);
        RelativeLayout topLayout = new RelativeLayout(this.getApplicationContext());
        // Both headers are added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(createHeaderView());
        mListView.addHeaderView(createSecondHeaderView());
        mTopContainer.setBackgroundResource(R.drawable.echo_bg);
        // mAdapter is the recommend list's adapter; the music and voice tabs swap in their own
        // adapters later in setShowTab.
        mAdapter = new ExploreAdapter(this);
        /**
         * set list view mDivider height is zero
         */
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);
        /**
         * Activity or Fragment create View
         */
        if (fragmentOption != null) {
            // The host callback runs after the list has its headers and adapter.
            fragmentOption.onViewCreate(this, null);
        }
        loadTopBarData();
        updateTopBar();
        // Applies the stored tab; with the default explore tab this loads the first recommend
        // page.
        setShowTab(mShowTab);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.suibiantingting) {
            // The view's tag is its row data, and its drawableId picks the type code passed to
            // loadExploreData.
            ExploreCommendData data = (ExploreCommendData) v.getTag();
            switch (data.drawableId) {
                case R.drawable.exploer_sound:
                    loadExploreData(16);
                    break;
                case R.drawable.exploer_emotion:
                    loadExploreData(17);
                    break;
                case R.drawable.echo_history:
                    loadExploreData(18);
                    break;
                default:
                    break;
            }
        }
        // Checked apart from the branch above, so the play-all button is handled on its own.
        switch (v.getId()) {
            case R.id.iv_everyday_commend_play_all:
                playAll();
                break;
        }
    }

    /**
     * Plays every sound in the recommend list starting with the first, and records the playlist
     * with the current mDataPage page as the one-touch play setting; with a null or empty list
     * only the toast appears.
     */
    private void playAll() {
        toast(R.string.broadcast_all);
        List<MVoiceDetails> voiceDetails = getSounds();
        if (ListUtils.isNotEmpty(voiceDetails)) {
            PlayList list = new PlayList(voiceDetails, MusicFrom.recommend);
            MusicPlayer.playList(voiceDetails.get(0), list);
            OneTouchPlayManager.getInstance().setOneTouchPlay(new OneTouchPlayConfig(list, mDataPage.page));
        }
    }

    /**
     * Switches the list between tabs by swapping adapters and starting that tab's load. The switch
     * only runs while the recommend adapter is missing or holds fewer than 5 rows; otherwise the
     * call changes nothing, not even mShowTab. The tab is stored before the destroyed and null
     * checks, so a call made before the view exists is applied later when initView calls this
     * again.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setShowTab(ExploreTab showTab) {
        Logger.d(tag + "  showtab=" + mListView);
        if (mAdapter == null || mAdapter.getCount() < 5) {
            mNeedLoadData = true;
            this.mShowTab = showTab;
            if (isDestroy || mListView == null)
                return;
            switch (this.mShowTab) {
                case TYPE_MUSIC:
                    // Every tab switch first clears the caches of all three adapters.
                    clearAllCaches();
                    if (musicAdapter == null) {
                        musicAdapter = new ExploreAdapter(this);
                    }
                    musicAdapter.clearCache();
                    mListView.setAdapter(musicAdapter);
                    // Shows musicCache when it is already loaded, otherwise requests channels; the
                    // top bar and paddings are removed for this tab.
                    loadMusicTab();
                    mListView.setEmptyHeadHeight(0);
                    mContentView.setPadding(0, 0, 0, 0);
                    mTopContainer.setPadding(0, 0, 0, 0);
                    mTopContainer.removeAllViews();
                    break;
                case TYPE_VOICE:
                    clearAllCaches();
                    if (voiceAdapter == null) {
                        voiceAdapter = new ExploreAdapter(this);
                    }
                    mListView.setAdapter(voiceAdapter);
                    // Shows voiceCache when it is already loaded, otherwise requests channels.
                    loadVoiceTab();
                    mListView.setEmptyHeadHeight(0);
                    mTopContainer.removeAllViews();
                    mContentView.setPadding(0, 0, 0, 0);
                    mTopContainer.setPadding(0, 0, 0, 0);
                    break;
                case TYPE_EXPRESSION:
                    // The expression tab only resets spacing; adapter and data stay as they were.
                    mListView.setEmptyHeadHeight(0);
                    mContentView.setPadding(0, 0, 0, 0);
                    break;
                case TYPE_EXPLORE:
                    clearAllCaches();
                    mListView.setAdapter(mAdapter);
                    loadExploreData(0);
                    updateTopBar();
                    mListView.setEmptyHeadHeight(0);
                    mContentView.setPadding(0, 0, 0, 0);
                    // Adds back the top bar that the channel tabs removed, guarded so it is not
                    // added twice.
                    if (mTopBar.getParent() != mTopContainer) {
                        mTopContainer.addView(mTopBar);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void clearAllCaches() {
        // Adapters not yet created are skipped.
        if (musicAdapter != null) {
            musicAdapter.clearCache();
        }
        if (voiceAdapter != null) {
            voiceAdapter.clearCache();
        }
        if (mAdapter != null) {
            mAdapter.clearCache();
        }
    }

    /**
     * Creates the daily recommend header the first time, or again after it has been detached from
     * its parent, and places it below mTopBar in mTopContainer. A null num counts as 0, and the
     * number is shown only when greater than 0.
     */
    public void addEveryDayCommendView(MNewNum num) {
        int commendNum = 0;
        if (num == null) {
            commendNum = 0;
        } else {
            commendNum = num.getCommend_unread();
        }
        if (commendLayout == null || commendLayout.getParent() == null) {
            commendLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.everyday_commend_layout, null);
            commendLayout.findViewById(R.id.iv_everyday_commend_play_all).setOnClickListener(this);
            commendLayout.setTag("commend_view");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, mTopBar.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            commendNumView = (TextView) commendLayout.findViewById(R.id.everyday_commend_num);
            commendNumView.setText(String.valueOf(commendNum));
            commendTextView = (TextView) commendLayout.findViewById(R.id.everyday_commend_tv);
            commendTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the text clears the stored unread count and the main activity's red
                    // mark, and reloads only when the number is on screen.
                    if (NewNumManager.getInstance().justGetNewNum() != null) {
                        NewNumManager.getInstance().justGetNewNum().setCommend_unread(0);
                    }
                    if (getActivity() instanceof EchoMainActivity) {
                        ((EchoMainActivity) getActivity()).showEchoRed(false);
                    }
                    if (commendNumView.isShown()) {
                        addProgressBar();
                        onRefresh();
                    }
                }
            });
            mTopContainer.addView(commendLayout, params);
        }
        if (commendNum > 0) {
            commendNumView.setVisibility(View.VISIBLE);
            commendNumView.setText(String.valueOf(commendNum));
        } else {
            commendNumView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timer view that pause hides.
        if (mTimerView != null) mTimerView.runTimmer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh reloads only the explore tab; the channel tabs get just the base behaviour.
        if (this.mShowTab == ExploreTab.TYPE_EXPLORE) {
            loadTopBarData();
            // Hides the unread number and zeroes the stored unread count before the reload.
            if (commendNumView != null) {
                commendNumView.setVisibility(View.GONE);
                if (NewNumManager.getInstance().justGetNewNum() != null) {
                    NewNumManager.getInstance().justGetNewNum().setCommend_unread(0);
                }
            }
            // Forces loadExploreData to fetch page 1 again instead of reusing exploreDatas. A
            // recommend request still running is cancelled first so this load is not skipped.
            if (recommendRequest != null) {
                recommendRequest.cancel();
                recommendRequest.clear();
                recommendRequest = null;
            }
            exploreCacheValid = false;
            // Back to page 1, so showRecommend replaces all rows.
            mNormalDataPage.reset();
            loadExploreData(0);
        }
    }

    /**
     * First visible position recorded at each load-more, per tab; onScroll does not trigger again
     * while the first visible item is still at that position, so one scroll position starts at
     * most one load.
     */
    public Hashtable<ExploreTab, Integer> mLastLoad = new Hashtable<ExploreTab, Integer>();

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Recorded for every tab, even though only the explore tab requests more data here.
        mLastLoad.put(this.mShowTab, mListView.getFirstVisiblePosition());
        // The page is raised only when no recommend request is pending, so page and request stay
        // in step; onErrorResponse lowers it again on failure.
        if (this.mShowTab == ExploreTab.TYPE_EXPLORE && recommendRequest == null) {
            mNormalDataPage.page++;
            getNormalCommendMusic();
        }
    }

    /**
     * 加载推荐数据，只处理 type 为 0 的情况
     *
     * @param type int
     */
    void loadExploreData(int type) {
        // A pending recommend request blocks every load, including a restore from exploreDatas.
        if (isLoadingCommend()) return;
        // exploreCacheValid must be true to reuse exploreDatas; onRefresh sets it false so a
        // refresh goes to the network.
        if (type == 0 && (exploreDatas != null && exploreCacheValid)) {
            mAdapter.setData(exploreDatas);
        } else if (type == 0) {
            getNormalCommendMusic();
        }
    }

    public void getNormalCommendMusic() {
        // Does nothing while a request is pending; the page sent is mNormalDataPage.page, which
        // callers set first.
        if (recommendRequest == null)
            recommendRequest = recommendApi.getHotSounds(recommendListener, mNormalDataPage.page, null);
    }

    /**
     * 加载music频道
     */
    private void loadMusicTab() {
        // Does nothing while a music request is pending. Otherwise the cached rows are shown when
        // musicLoaded is true; if not, the adapter is given musicCache, which may be null, and
        // channels are requested with 18 and the shared mDataPage.page.
        if (musicChannelRequest == null) {
            if (musicCache != null && musicLoaded) {
                musicAdapter.setData(musicCache);
            } else {
                musicAdapter.setData(musicCache);
                addProgressBar();
                if (channelApi == null) {
                    channelApi = new ChannelApi(mVolleyTag);
                }
                if (musicChannelRequest != null) {
                    musicChannelRequest.cancel();
                    musicChannelRequest.clear();
                }
                musicChannelRequest = channelApi.getMusicChannel(new ApiListener<RespMusicChannel>() {
                    @Override
                    public void deliverResponse(RespMusicChannel paramT) {
                        // Each channel becomes three rows: a header of type 0, one row of type 2
                        // with all its sounds, and a blank row of type 4 that still carries the
                        // channel.
                        if (isDestroy) return;
                        mListView.setOnScrollListener(ExploreRecommodFragment.this);
                        // Set before the result is checked, so even an empty or null result counts
                        // as loaded and later visits reuse musicCache.
                        musicLoaded = true;
                        EchoResult<MChannel> result = paramT.getResult();
                        if (result != null) {
                            ArrayList<MChannel> musicChannels = result.getData();
                            if (musicChannels != null) {
                                ArrayList<ExploreCommendData> channelDatas = new ArrayList<ExploreCommendData>();
                                for (MChannel channel : musicChannels) {
                                    ExploreCommendData data = new ExploreCommendData();
                                    data.type = 0;
                                    data.channel = channel;
                                    channelDatas.add(data);
                                    ArrayList<MVoiceDetails> musics = channel.getSounds();
                                    ExploreCommendData data1 = new ExploreCommendData();
                                    data1.type = 2;
                                    data1.musics = musics;
                                    if (musics != null) {
                                        for (MVoiceDetails voiceDetails : musics) {
                                            if (voiceDetails != null) {
                                                // The link between channel and sounds is cut both
                                                // ways: each sound's channel is set to null here,
                                                // and the channel's sound list is set to null once
                                                // the row holds it.
                                                voiceDetails.setChannel(null);
                                            }
                                        }
                                    }
                                    channelDatas.add(data1);
                                    channel.setSounds(null);
                                    ExploreCommendData blankData = new ExploreCommendData();
                                    blankData.type = 4;
                                    blankData.channel = channel;
                                    channelDatas.add(blankData);
                                }
                                // Rows are appended, not replaced; a non-empty page keeps
                                // load-more open by setting pageCount to Integer.MAX_VALUE, while
                                // an empty or missing list sets it to 0 and tells the list there
                                // is no more data.
                                if (!musicChannels.isEmpty()) {
                                    musicAdapter.addData(channelDatas);
                                    mListView.setHasMoreData(true);
                                    mDataPage.pageCount = Integer.MAX_VALUE;
                                } else {
                                    mListView.setHasMoreData(false);
                                    mDataPage.pageCount = 0;
                                }
                            } else {
                                mListView.setHasMoreData(false);
                                mDataPage.pageCount = 0;
                            }
                            if (musicAdapter.getDatas() == null || musicAdapter.getDatas().length == 0) {
                                onEmptyList();
                            }
                            // Snapshot that loadMusicTab shows on the next visit to this tab.
                            musicCache = musicAdapter.getDatas();
                        }
                        hideProgressBar();
                        // Cleared at the end, which reopens the pending check in loadMusicTab and
                        // in onScroll.
                        if (musicChannelRequest != null) {
                            musicChannelRequest.clear();
                            musicChannelRequest = null;
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure only drops the spinner and the pending request; musicLoaded is
                        // not set here, so the next visit requests again.
                        error.printStackTrace();
                        hideProgressBar();
                        if (musicChannelRequest != null) {
                            musicChannelRequest.clear();
                            musicChannelRequest = null;
                        }
                    }
                }, 18, mDataPage.page);
            }
        }
    }

    /**
     * 加载voice频道
     */
    private void loadVoiceTab() {
        // Same flow as loadMusicTab for the voice tab, but each sound gets its own row of type 3,
        // paging uses mVoicePage, and the request passes 16. A channel with 3 sounds therefore
        // adds 5 rows: header, three sound rows and a blank row, where the music tab adds 3.
        if (voiceChannelRequest == null) {
            if (voiceCache != null && voiceLoaded) {
                voiceAdapter.setData(voiceCache);
            } else {
                voiceAdapter.setData(voiceCache);
                addProgressBar();
                if (channelApi == null) {
                    channelApi = new ChannelApi(mVolleyTag);
                }
                if (voiceChannelRequest != null) {
                    voiceChannelRequest.cancel();
                    voiceChannelRequest.clear();
                }
                voiceChannelRequest = channelApi.getMusicChannel(new ApiListener<RespMusicChannel>() {
                    @Override
                    public void deliverResponse(RespMusicChannel paramT) {
                        if (isDestroy) return;
                        mListView.setOnScrollListener(ExploreRecommodFragment.this);
                        EchoResult<MChannel> result = paramT.getResult();
                        if (result != null) {
                            ArrayList<MChannel> musicChannels = result.getData();
                            if (musicChannels != null) {
                                ArrayList<ExploreCommendData> channelDatas = new ArrayList<ExploreCommendData>();
                                for (MChannel channel : musicChannels) {
                                    ExploreCommendData data = new ExploreCommendData();
                                    data.type = 0;
                                    data.channel = channel;
                                    channelDatas.add(data);
                                    ArrayList<MVoiceDetails> musics = channel.getSounds();
                                    if (musics != null) {
                                        for (MVoiceDetails voiceDetails : musics) {
                                            ExploreCommendData data1 = new ExploreCommendData();
                                            data1.type = 3;
                                            data1.musics = new ArrayList<MVoiceDetails>();
                                            data1.musics.add(voiceDetails);
                                            channelDatas.add(data1);
                                        }
                                    }
                                    // The channel's sound list is dropped once copied into rows;
                                    // unlike the music tab, the sounds keep their channel.
                                    channel.setSounds(null);
                                    ExploreCommendData blankData = new ExploreCommendData();
                                    blankData.type = 4;
                                    // This blank row carries no channel, while the music tab's
                                    // blank row does.
                                    channelDatas.add(blankData);
                                }
                                if (!musicChannels.isEmpty()) {
                                    voiceAdapter.addData(channelDatas);
                                    mListView.setHasMoreData(true);
                                    mVoicePage.pageCount = Integer.MAX_VALUE;
                                } else {
                                    mListView.setHasMoreData(false);
                                    mVoicePage.pageCount = 0;
                                }
                            } else {
                                mListView.setHasMoreData(false);
                                mVoicePage.pageCount = 0;
                            }
                            if (voiceAdapter.getDatas() == null || voiceAdapter.getDatas().length == 0) {
                                onEmptyList();
                            }
                            voiceCache = voiceAdapter.getDatas();
                            // Set only when a result object arrived, so a response with a null
                            // result is requested again on the next visit.
                            voiceLoaded = true;
                        }
                        hideProgressBar();
                        if (voiceChannelRequest != null) {
                            voiceChannelRequest.clear();
                            voiceChannelRequest = null;
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        hideProgressBar();
                        // Unlike the music tab, a failure here is shown as a toast with the error
                        // text.
                        DensityUtils.Toast(getApplicationContext(), error.toString());
                        if (voiceChannelRequest != null) {
                            voiceChannelRequest.clear();
                            voiceChannelRequest = null;
                        }
                    }
                }, 16, mVoicePage.page);
            }
        }
    }

    private void onEmptyList() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores the tab's first visible position and its first child's top offset, then decides
        // on load-more. It fires only when the first visible position differs from the one
        // recorded at the last load, the list has more than 5 items, the tab has no pending
        // request, the last item is visible and the tab's page has more; for example first 10,
        // visible 6, total 16 gives 16 == 16, so onLoadMore runs.
        firstVisibleByTab.put(this.mShowTab, firstVisibleItem);
        if (mListView.getChildCount() != 0) {
            View firstVisibleItemView = mListView.getChildAt(0);
            int top = firstVisibleItemView != null ? firstVisibleItemView.getTop() : 0;
            topOffsetByTab.put(mShowTab, top);
        }
        firstVisibleByTab.put(this.mShowTab, mListView.getFirstVisiblePosition());
        // mLastLoad holds Integer values; the != against the int firstVisibleItem unboxes, so
        // numbers are compared.
        if (mLastLoad.get(this.mShowTab) == null || mLastLoad.get(this.mShowTab) != firstVisibleItem) {
            if (this.mShowTab == ExploreTab.TYPE_MUSIC) {
                // The music tab reads the shared mDataPage, the same pager its requests send.
                if (totalItemCount > 5 && mDataPage != null && musicChannelRequest == null) {
                    Logger.d("scroll firstVisibleItem + visibleItemCount:" + (firstVisibleItem + visibleItemCount) + " total:" + totalItemCount);
                    if (firstVisibleItem + visibleItemCount == totalItemCount && mDataPage.hasMore()) {
                        onLoadMore();
                    }
                }
            } else if (this.mShowTab == ExploreTab.TYPE_VOICE) {
                if (totalItemCount > 5 && mVoicePage != null && voiceChannelRequest == null) {
                    Logger.d("scroll firstVisibleItem + visibleItemCount:" + (firstVisibleItem + visibleItemCount) + " total:" + totalItemCount);
                    if (firstVisibleItem + visibleItemCount == totalItemCount && mVoicePage.hasMore()) {
                        onLoadMore();
                    }
                }
            } else if (this.mShowTab == ExploreTab.TYPE_EXPLORE) {
                // The explore tab checks isLoadingCommend and mNormalDataPage instead of a channel
                // request field.
                if (totalItemCount > 5 && (mNormalDataPage != null && !isLoadingCommend()) && (firstVisibleItem + visibleItemCount == totalItemCount) && mNormalDataPage.hasMore()) {
                    onLoadMore();
                }
            }
        }
    }

    public boolean isLoadingCommend() {
        // True while a recommend request is pending; the recommend callbacks and onRefresh set the
        // field back to null.
        return recommendRequest != null;
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for each posted MNewNum
     * while this fragment is registered; the header is only updated once the recommend list has
     * rows.
     */
    public void onEventMainThread(MNewNum num) {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            addEveryDayCommendView(num);
        }
    }

    @Override
    public void scrollTop() {
        super.scrollTop();
        // Scrolling to the top also reloads when an unread count is on screen, the same condition
        // the header text tap uses.
        if (commendNumView != null && commendNumView.isShown()) {
            addProgressBar();
            onRefresh();
        }
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
        Logger.e(mVolleyTag + " pause--");
        // The release runs only when isPauseOrResume is set and then clears it, so a second pause
        // without a resume in between does nothing extra. Each visible ExploreHolder is paused and
        // its square items lose their background images, and the timer view is hidden until
        // onResume restarts it.
        if (isPauseOrResume) {
            isPauseOrResume = false;
            if (mListView != null) {
                int childCount = mListView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (mListView.getChildAt(i) != null && mListView.getChildAt(i).getTag() instanceof ExploreHolder) {
                        ExploreHolder holder = (ExploreHolder) mListView.getChildAt(i).getTag();
                        holder.pause();
                        SquareItem[] squareItemarrays = holder.items;
                        if (squareItemarrays != null) {
                            for (SquareItem mImageTextItem : squareItemarrays) {
                                if (mImageTextItem != null && mImageTextItem.getBg() != null) {
                                    mImageTextItem.getBg().setImageDrawable(null);
                                }
                            }
                        }
                    }
                }
            }
            if (mTimerView != null) {
                mTimerView.hide();
            }
        }
    }

    @Override
    public List<MVoiceDetails> getSounds() {
        try {
            if (mAdapter != null) {
                ExploreCommendData[] datas = mAdapter.getDatas();
                if (datas != null) {
                    ArrayList<MVoiceDetails> voiceDetailses = new ArrayList<MVoiceDetails>();
                    for (ExploreCommendData data : datas) {
                        if (data.musics != null) {
                            voiceDetailses.addAll(data.musics);
                        }
                    }
                    return voiceDetailses;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    public MusicFrom getType() {
        // Marks sounds from this provider as coming from recommendations, the same source playAll
        // gives its PlayList.
        return MusicFrom.recommend;
    }
}
