/*
 * Loads the paged recommendation feed and shows it as rows of two sounds each, keeping a cursor id
 * and page number between requests. refreshDate starts a request, hotSoundsCallback receives the
 * result, and handleRecommendResult removes duplicates and builds the rows. The rows replace the
 * list on page one and are appended on later pages. The shared loading flag blocks onRefresh while
 * a request is in flight. Unliking a sound removes it from its row and shifts the sounds after it
 * forward, so every row but the last stays full.
 */
package com.ixronix.echo.ui2.explore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logger;
import com.ixronix.echo.data.api2.EchoSourceConfig;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.RespRecommend;
import com.ixronix.echo.music.MusicPlayer;
import com.ixronix.echo.music.playlist.PlaySourceType;
import com.ixronix.echo.music.playlist.RecommendPlayHelper;
import com.ixronix.echo.music.playlist.RecommendPlaylist;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.adapter.adapterdata.ExploreCommendData;
import com.ixronix.echo.ui2.guide.GuideState;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.echo.utils.EventSender;
import com.ixronix.echo.utils.OneTouchPlayManager;
import com.garvobex.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐栏目
 */
@SuppressLint("ValidFragment")
public class EchoRecommendData extends BaseExploreData{

    /**
     * Handles the unlike event by removing the sound and closing the gap. For example, rows
     * [A,B],[C,D],[E,F] with B unliked become [A,C],[D,E],[F]. Each short row takes sounds from
     * the row after it until it holds two again.
     */
    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            case TYPE_UNLIKE_MUSIC:
                Logger.e("onEventMainThread:" + event.getTag());
                if (dataList != null) {
                    // The tag is the unliked sound. List.remove(Object) drops the first element
                    // equal to it, so matching depends on MVoiceDetails.equals.
                    MVoiceDetails rc = (MVoiceDetails) event.getTag();
                    Iterator<ExploreCommendData> iterator = dataList.iterator();
                    // Holds the music list of the last row that survived. It stays null until the
                    // first non-empty row has been seen.
                    List<MVoiceDetails> leftMusics = null;
                    while (iterator.hasNext()) {
                        ExploreCommendData data = iterator.next();

                        // The previous row has fewer than two sounds, so sounds move from this row
                        // into it. The break stops once it holds two, and whatever remains stays
                        // in this row.
                        if (leftMusics != null && leftMusics.size() < 2) {
                            data.musics.remove(rc);
                            Iterator<MVoiceDetails> musicIterator = data.musics.iterator();
                            while (musicIterator.hasNext()) {
                                leftMusics.add(musicIterator.next());
                                musicIterator.remove();
                                if (leftMusics.size() == 2) {
                                    break;
                                }
                            }
                        }

                        final List<MVoiceDetails> musics = data.musics;
                        musics.remove(rc);
                        // A row emptied by the removal or by the shifting is dropped from
                        // dataList. leftMusics then keeps pointing at the row before it.
                        if (musics.size() == 0) {
                            iterator.remove();
                        } else {
                            leftMusics = musics;
                        }
                    }
                }
                Logger.e("onEventMainThread:" + dataList);
                // Only notifies when the adapter is showing this exact list instance, not just an
                // equal list.
                if (((ExploreAdapter) adapter).getData() == dataList) {
                    adapter.notifyDataSetChanged();
                }

                if (CollectionUtils.isEmpty(dataList)) {
                    // Once every row is gone, the feed reloads from page one.
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Cursor sent with the next page request. It holds the id of the last raw item of the previous
     * response, and onRefresh clears it.
     */
    private String lastRecommendId;
    /**
     * Set to true on any response that has a result, and set to false only when the response or
     * its result is null.
     */
    public  boolean     mHasMore = true;


    public EchoRecommendData(ExploreAdapter adapter) {
        super(adapter);
    }

    /**
     * Field initializers run after super(adapter) returns, so the base class has to set mVolleyTag
     * by then.
     */
    private EchoSourceConfig recommendApi = new EchoSourceConfig(mVolleyTag);

    private void releaseData() {

    }

    private void releaseListeners() {

    }

    @Override
    public List<MVoiceDetails> getSounds() {
        // Flattens the two-per-row groups in dataList into one list of sounds.
        return ExploreAdapter.getSounds(dataList);
    }

    private ResponseListener<RespRecommend> hotSoundsCallback = new ResponseListener<RespRecommend>() {
        @Override
        public void deliverResponse(RespRecommend response) {
            // Cleared before the isDestroy check, so a response that arrives after teardown still
            // leaves loading off.
            loading = false;
            if (!isDestroy) {
                onLoad(listView);
                hideProgressBar();
                handleRecommendResult(response);
                // Runs before page++ because clearUnreadCommend acts only while the page being
                // handled is still page one.
                clearUnreadCommend();
                loading = false;
                // The page advances only after a successful response. The error path leaves it
                // unchanged, so a retry asks for the same page.
                pageInfo.page++;

                GuideState.sHasSoundData = true;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            loading = false;

            if (!isDestroy) {
                onLoad(listView);
                hideProgressBar();
                // The page is kept as it is, since it advances only on success.
            }
        }
    };

    /**
     * After the first page loads, sets the unread recommendation count to zero and posts the
     * updated count object on the EventBus.
     */
    private void clearUnreadCommend() {
        MNewNum num = NewNumManager.getInstance().getNewNum();
        if (num != null && pageInfo.page == 1) {
            num.setCommend_unread(0);
            EventBus.getDefault().post(num);
        }
    }

    private void handleRecommendResult(RespRecommend response) {
        // A missing response or result is treated as the end of the feed (see the else branch).
        if (response != null && response.getResult() != null) {
            mHasMore             = true;
            ArrayList<MRecommend> datas = response.getResult().getData();

            if (!CommonUtils.isEmpty(datas)) {
                // The cursor is taken from the last raw item before duplicates are removed, so the
                // next page continues after everything the server sent.
                MRecommend lastObj = datas.get(datas.size() - 1);
                RecommendPlayHelper.setLastId(lastObj.getId());
                lastRecommendId = datas.get(datas.size() - 1).getId();

                removeDuplicateSounds(datas);

                if (!ListUtils.isEmpty(datas)) {
                    ArrayList<ExploreCommendData> groups = new ArrayList<ExploreCommendData>();


                    int size = datas.size();

                    int startIndex = 0;
                    int startPos = 0;

                    // A later page continues the numbering. startPos is the row count times two,
                    // which is the number of sound slots already on screen.
                    if (pageInfo.page > 1) {
                        int count = adapter.getCount();
                        startPos = count * 2;
                        List<com.ixronix.echo.ui.adapter.adapterdata.ExploreCommendData> dataList = ((ExploreAdapter) adapter).getData();
                        if (dataList != null) {
                            ExploreCommendData exploreCommendData = dataList.get(dataList.size() - 1);
                            List<MVoiceDetails> musics = exploreCommendData.musics;
                            // The last row holds one sound, so the first new item fills that slot.
                            // It gets positionInList startPos, and startPos drops by one so later
                            // items keep consecutive numbers. With 3 rows (5 sounds), the new
                            // items get 6, then 7, 8, and so on.
                            if (musics != null && musics.size() == 1) {
                                // 如果最后一个组还剩一首空余的位置,把第一条数据加进去
                                startIndex = 1;
                                MRecommend recommend = datas.get(0);
                                MVoiceDetails musicDetail = recommend.getVoice();
                                if (musicDetail!=null) {
                                    musicDetail.setCreate_time(recommend.getCreated_at());
                                    musicDetail.setId(recommend.getObj_id());
                                    musicDetail.positionInList = startPos;
                                    musics.add(musicDetail);
                                }
                                startPos--;

                            }
                        }
                    }

                    // i advances twice per pass, once through ++i below and once here, so each
                    // pass builds one row from two consecutive items. An odd count leaves a single
                    // sound in the final row.
                    for (int i = startIndex; i < size; i++) {
                        ExploreCommendData per = new ExploreCommendData();
                        per.type = 7;
                        per.musics = new ArrayList<MVoiceDetails>();
                        per.hasLongClick = true;
                        // A null voice is skipped, but the row is still added.
                        MRecommend recommend = datas.get(i);
                        MVoiceDetails musicDetail = recommend.getVoice();
                        if (musicDetail!=null) {
                            musicDetail.setCreate_time(recommend.getCreated_at());
                            musicDetail.setId(recommend.getObj_id());
                            musicDetail.positionInList = startPos + i + 1;//从1开始
                            // Only the very first item of page one is flagged to show its
                            // recommendation time.
                            if (i ==0&& pageInfo.page==1){
                                musicDetail.setIsShowCommendTime(1);
                            }
                            per.musics.add(musicDetail);
                        }

                        if (++i < size) {
                            recommend = datas.get(i);
                            musicDetail = recommend.getVoice();
                            if (musicDetail!=null) {
                                musicDetail.setCreate_time(recommend.getCreated_at());
                                musicDetail.setId(recommend.getObj_id());
                                musicDetail.positionInList = startPos + i + 1;//从1开始
                                per.musics.add(musicDetail);
                            }
                        }

                        groups.add(per);
                    }

                    // Page one replaces the adapter data, and later pages append to it.
                    if (pageInfo.page <= 1) {
                        setData(groups);
                    } else {
                        addData(groups);
                    }
                }
            }
        } else {
            listView.setHasMoreData(false);
            mHasMore             = false;
        }

    }

    /**
     * Drops recommendations whose voice equals a sound already shown in dataList, compared by
     * equals through indexOf. It then drops later entries in the same batch that repeat a voice
     * id. Entries with a null voice pass the id check and are kept.
     */
    private void removeDuplicateSounds(ArrayList<MRecommend> recommends) {
        if (!ListUtils.isEmpty(recommends)) {
            ArrayList<String> idsList = new ArrayList<String>();
            ExploreAdapter exploreAdapter = (ExploreAdapter) adapter;
            List<MVoiceDetails> sounds = ExploreAdapter.getSounds(dataList);

            Iterator<MRecommend> iterator = recommends.iterator();
            // Counts the position within the incoming batch. It is used only in the log line.
            int startPos = -1;

            while (iterator.hasNext()) {
                startPos++;
                MRecommend next = iterator.next();
                MVoiceDetails voice = next.getVoice();
                if (sounds != null) {
                    int index = sounds.indexOf(voice);
                    if (index>=0) {
                        iterator.remove();
                        Logger.d(mVolleyTag + "repeat index:" +index+"|"+ startPos + " ========== " + voice);
                        continue;
                    }
                }
                if (voice == null) {
                    continue;
                }
                //列表中重复的
                if (idsList.contains(voice.getId())){
                    iterator.remove();
                }else {
                    idsList.add(voice.getId());
                }

            }
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is in flight. Otherwise it clears the cursor, the page and the
        // current list, so the page-one result replaces everything.
        if (!loading) {
            lastRecommendId = null;
            pageInfo.reset();
            dataList = null;
            refreshDate();
            EventSender.send();
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        refreshDate();
    }

    @Override
    public void refreshDate() {
        // Set here and cleared by either callback, which is what keeps onRefresh from stacking
        // requests.
        loading = true;
        recommendApi.getHotSounds(hotSoundsCallback, pageInfo.page, lastRecommendId);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void attachData() {
        // Prefers the list already in memory, then the cache stored under getDataKey(), and only
        // then a network refresh.
        if (dataList == null) {
            dataList = dataCache.get(getDataKey(), adapter.getTypeToken());
        }

        if (dataList == null) {
            onRefresh();
        } else {
            setData(dataList);
        }

        // Restores the saved scroll position. If setSelectionFromTop throws, it falls back to
        // setSelection, which restores the row but not its offset.
        try {
            listView.setSelectionFromTop(savedPosition, savedOffset);
        }catch (Throwable e){
            listView.setSelection(savedPosition);
        }
    }

    @Override
    public void saveCache() {
        // Pairs with attachData, which reads this key back when the view is attached again.
        dataCache.add(getDataKey(), dataList);
    }

    @Override
    public void playAll() {
        // Starts playback at the first loaded sound. The playlist covers every loaded sound, and a
        // RecommendPlayHelper built with the current page number is handed to OneTouchPlayManager.
        List<MVoiceDetails> allsounds = ((ExploreAdapter) adapter).getSounds();
        if (ListUtils.isNotEmpty(allsounds)) {
            RecommendPlaylist playlist = new RecommendPlaylist(allsounds, PlaySourceType.recommend);
            MusicPlayer.playList(allsounds.get(0), playlist);
            OneTouchPlayManager.getInstance().setOneTouchPlay(new RecommendPlayHelper(playlist, pageInfo.page));
        }
    }
}
