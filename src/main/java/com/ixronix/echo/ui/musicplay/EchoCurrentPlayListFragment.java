/*
 * Shows the current play queue over a blurred cover of the playing voice, with a header notice
 * when more voices can be pulled in. loadData builds the list from MusicManager. If the queue is
 * empty, it falls back to the stored main playlists. loadNextPageData then prefetches, on a worker
 * thread, the next stored playlist that has voices not already listed. It keeps them in mNextList,
 * and keeps them together with the current rows in mNextAll. Pull-to-refresh shows that pending
 * batch, appends it to the player's queue and starts the next prefetch. The static sPreCount
 * decides which stored playlist is read next. It is reset in initView and onDestroy.
 */
package com.ixronix.echo.ui.musicplay;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.db.PlaylistDBHelper;
import com.ixronix.echo.db.RPlaylistVoiceDBHelper;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.offline.EchoMultiListFragment;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.utils.PlayQueue;
import com.ixronix.echo.utils.download.DownloadTaskHelper;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

public class EchoCurrentPlayListFragment extends EchoMultiListFragment<CurrentPlayListAdapter> {

    private ImageView mBgIv;

    private String mUrl;

    /**
     * Unsubscribed in onDestroy.
     */
    private Subscription mSubscription;

    /**
     * Header whose first child's height is toggled between 0 and WRAP_CONTENT by refreshHeadUI.
     */
    ViewGroup mHeadNoticeView;

    int mNextListSize;

    /**
     * The pending batch from loadNextPageData. mNextList holds its voices, and mNextAll holds
     * those voices as tasks followed by the current rows. Both are null when nothing is pending.
     * They are set and cleared only through handler posts.
     */
    List mNextList = null;
    List mNextAll  = null;


    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
    }

    @Override
    public void initView() {
        super.initView();
        mHeadNoticeView = (ViewGroup)inflate(R.layout.head_current_playlist, null);
        mListView.addHeaderView(mHeadNoticeView);

        // The header starts collapsed to zero height, so the notice stays hidden until a next
        // batch is found.
        ViewGroup.LayoutParams lp = mHeadNoticeView.getChildAt(0).getLayoutParams();

        lp.height = 0;

        // Resets playlist paging so the first fallback or prefetch reads the last stored playlist.
        sPreCount = 1;

        mAdapter = new CurrentPlayListAdapter(this);
        mAdapter.setMode(1);
        mListView.setAdapter(mAdapter);
        loadData();
        setUI();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setUI() {

        setBgUI(MusicManager.getInstance().getCurrentDetails());

        findViewById(R.id.top_line).setVisibility(View.GONE);

        mIbLeft.setImageResource(R.drawable.back_white);
        // -1 as an ARGB int is opaque white, which matches the white back icon.
        setTitleColorValue(-1);
        mBtnRight.setTextColor(-1);
        mTopLayout.setBackgroundResource(R.drawable.transparent);
        mPlayProgressbar.setVisibility(View.GONE);
        mBtnRight.setText(R.string.player_edit);
        mBtnRight.setVisibility(View.VISIBLE);
        mIbRight.setVisibility(View.GONE);
        setTitle(R.string.musicplay_fragment_play_list);
        mListView.setBackgroundResource(R.drawable.transparent);
        mListView.setDividerHeight(0);
        mAdapter.hideTopView();
    }


    /**
     * A null voice leaves the current background in place. The blur utility is given the view and
     * the 200-size picture URL.
     */
    private void setBgUI(MVoiceDetails voice) {
        if (voice != null) {
            mUrl = voice.getPic_200();
            mBgIv = (ImageView) findViewById(R.id.iv_bg);
            GaussianBlurUtil.getInstance().add(mBgIv, mUrl);
        }
    }

    @Override
    public void onDestroy() {
        sPreCount = 1;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * The background step takes the MusicManager queue. If that is empty, it reads the next stored
     * playlist through getPlaylistMusic, which also advances sPreCount. The background image is
     * then posted to the main thread for the first voice. On the main thread the rows are replaced
     * and the progress bar is hidden only when a list came back. The next-page prefetch starts in
     * either case.
     */
    public void loadData() {
        addProgressBar();

        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return loadPlaylistInBackground(params);
            }

            @Override
            protected void onPostExecute(Object o) {
                showPlaylist((List)o);
            }

            protected List<DownLoadTaskInfo> loadPlaylistInBackground(Object... params) {
                List<MVoiceDetails> voiceList = MusicManager.getInstance().getVoiceList();
                if (CollectionUtils.isEmpty(voiceList)) {

                    if (null == mAdapter) {
                        return null;
                    }

                    List<GdPlaylist> gdMainPlayLists = PlaylistDBHelper.getList(true, false);

                    // Voices already in the adapter are passed so that getPlaylistMusic drops
                    // duplicates.
                    voiceList = getPlaylistMusic(gdMainPlayLists, mAdapter.getItems());
                    if (!CollectionUtils.isEmpty(voiceList)) {
                        final MVoiceDetails voice = voiceList.get(0);

                        // Without a handler the background cannot be posted, so the load returns
                        // null and the list is left unchanged.
                        if (handler == null) {
                            return null;
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroy()) {
                                    return;
                                }
                                setBgUI(voice);
                            }
                        });
                    }
                }

                List<DownLoadTaskInfo> data = DownloadTaskHelper.buildTaskList(voiceList);
                return data;
            }

            protected void showPlaylist(List<DownLoadTaskInfo> infos) {
                super.onPostExecute(infos);
                if (mAdapter != null && infos != null) {
                    mAdapter.replaceItems(infos);
                    hideProgressBar();
                }

                loadNextPageData();
            }
        }.execute();
    }

    @Override
    public void doClickBlack() {
        mAdapter.onSeek();
    }

    @Override
    public boolean doCanBack() {
        return mAdapter.isBatchMode();
    }

    @Override
    public void initListener() {
        super.initListener();
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.onSeek();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int i, long l) {

                // Positions include the header rows, so they are shifted to adapter indices. A tap
                // on the header gives a negative index and is ignored.
                i -= mListView.getHeaderViewsCount();

                if (i < 0) {
                    return;
                }

                List<DownLoadTaskInfo> items = mAdapter.getItems();
                if (items != null && i >= items.size()) {
                    return;
                }
                // The tapped view is locked for 300 ms.
                lockView(view, 300);
                DownLoadTaskInfo info = getAdapter().getItemAt(i);
                if (info == null) {
                    return;
                }
                // In batch mode a tap toggles the row's selection instead of playing it.
                if (mAdapter.isBatchMode()) {
                    mAdapter.toggleSelected(i);
                    return;
                }
                MVoiceDetails voice = info.getVoice();

                if (voice == null) {
                    return;
                }

                // Tapping the voice that is already playing does nothing, so it is not restarted.
                if (!MusicManager.isPlayingVoice(voice)) {
                    EchoMusicDetailsActivity.playVoice(voice);
                }

            }
        });

    }


    @Override
    public void onEventMainThread(final MEchoEventBusEntity event) {
        if (event == null)
            return;

        // Play-state changed: every row is redrawn. When playback starts, the background is
        // switched to the new current voice.
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS) {
            // 播放状态改变

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (event.get(R.string.play_state) == MusicManager.PlayState.STATE_START) {

                setBgUI(MusicManager.getInstance().getCurrentDetails());

                mAdapter.getCount();
            }
        }
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_REFRESH_CURRENT_PLAYLIST) {
            // A list sent with this event is used only when the adapter is empty. The task list is
            // built on a pool thread and applied on the main thread.
            if (event.getTag() instanceof List && mAdapter.getCount() == 0) {

                ThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {

                        final List list = DownloadTaskHelper.buildTaskList((List<MVoiceDetails>)event.getTag());

                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.replaceItems(list);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * With no pending batch, the pull-to-refresh simply ends. Otherwise, after a 1000 ms delay,
     * the rows become mNextAll and the list scrolls to the top. mNextList is appended to the
     * player's queue, the pending batch is cleared, the queue position is synced, and the next
     * prefetch starts.
     */
    @Override
    public void onRefresh() {
        if (mNextList == null) {
            onLoad(mListView);
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isDestroy()) {
                    return;
                }

                // Checked again because a prefetch finishing during the delay may have cleared the
                // pending batch.
                if (mNextList == null) {
                    onLoad(mListView);
                    return;
                }

                mAdapter.replaceItems(mNextAll);

                mListView.setSelection(0);

                MusicManager.getInstance().appendPlayList(mNextList);

                mNextList = null;
                mNextAll = null;

                PlayQueue.getInstance().syncPosition();

                loadNextPageData();

                onLoad(mListView);

            }
        }, 1000);
    }

    /**
     * Runs on a pool thread. Reads the next stored playlist's voices that are not already listed.
     * The fields are updated through the handler so that the main thread sees them. Empty results
     * clear any pending batch.
     */
    private void loadNextPageData() {


        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {

                if (isDestroy()) {
                    return;
                }

                if (mAdapter == null || mListView == null) {
                    return;
                }

                if (handler == null) {
                    return;
                }

                List<GdPlaylist> gdMainPlayLists = PlaylistDBHelper.getList(true, false);

                final List<MVoiceDetails> datas = getPlaylistMusic(gdMainPlayLists, mAdapter.getItems());

                if (mAdapter == null) {
                    return;
                }
                if (CollectionUtils.isEmpty(datas) || mAdapter.getItems() == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mNextListSize = 0;
                            mNextAll = null;
                            mNextList = null;
                        }
                    });
                } else {

                    // New voices go first, followed by the current rows. A refresh therefore shows
                    // the older playlist above the present queue.
                    final List nextAll = DownloadTaskHelper.buildTaskList(datas);

                    if (mAdapter == null) {
                        return;
                    }
                    nextAll.addAll(mAdapter.getItems());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mNextListSize = datas.size();
                            mNextAll = nextAll;
                            mNextList = datas;
                        }
                    });
                }
                // refreshHeadUI posts after the field assignment posted above, so the header sees
                // the new mNextAll.
                refreshHeadUI();
            }
        });


    }

    /**
     * The header child gets zero height when no batch is pending and WRAP_CONTENT when one is. The
     * change is applied on the main thread through the handler.
     */
    public void refreshHeadUI() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams lp = mHeadNoticeView.getChildAt(0).getLayoutParams();

                    if (mNextAll == null) {
                        lp.height = 0;
                    } else {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    mHeadNoticeView.requestLayout();
                }
            }, 0);
        }


    }

    @Override
    public void saveCache() {

    }

    @Override
    public void onLoad(XListView view) {
        super.onLoad(view);
    }

    @Override
    public void attachData() {

    }

    @Override public void onEventMainThread(PlayResult result) {

    }

    @Override
    public void refreshDate() {
        loadData();
    }

    @Override
    protected boolean isCreateTopAndBottom() {
        return true;
    }


    /**
     * Static, so it is shared by every instance. It is the 1-based position, counted from the end
     * of the stored playlist list, of the next playlist to read.
     */
    private static int sPreCount = 1;

    /**
     * 本地歌曲，分页展示 从下至顶
     */
    public static List<MVoiceDetails> getPlaylistMusic(List<GdPlaylist> gdMainPlayLists, List<DownLoadTaskInfo> mLocalPlayList) {


        // Walks the stored playlists from last to first and reads only the one at position
        // sPreCount from the end. After each read it removes voices already in mLocalPlayList and
        // increments sPreCount. It returns as soon as the list is non-empty, or else moves on to
        // the next older playlist. For 3 playlists and sPreCount 1: if the last one is all
        // duplicates, the second one is read and sPreCount ends at 3. Returns an empty list when
        // every remaining playlist is used up, and null when gdMainPlayLists is null.
        if (gdMainPlayLists == null) {
            return null;
        }

        int playListCount = gdMainPlayLists.size();

        List<MVoiceDetails> lastList = new ArrayList<MVoiceDetails>();

        for (int z = playListCount - 1; z >= 0; z--) {

            GdPlaylist gdMainPlayList = gdMainPlayLists.get(z);


            if (playListCount - z == sPreCount) {
                List<MVoiceDetails> echoMusics = RPlaylistVoiceDBHelper.getVoiceListByPlaylistId(gdMainPlayList.getId());
                if (echoMusics != null) {
                    lastList.addAll(echoMusics);
                }

                removeRepeatMusic(lastList, mLocalPlayList);

                sPreCount++;

                if (!CollectionUtils.isEmpty(lastList)) {
                    return lastList;
                }
            }
        }
        return lastList;
    }

    /**
     * Removes from lastList each voice whose id matches a voice in mLocalPlayList. Local entries
     * with no voice or no id are skipped. A null list on either side leaves lastList unchanged.
     */
    public static void removeRepeatMusic(List<MVoiceDetails> lastList, List<DownLoadTaskInfo> mLocalPlayList) {
        if (lastList == null || mLocalPlayList == null) {
            return;
        }

        //删除之前的重复数据
        for (DownLoadTaskInfo downLoadTaskInfo : mLocalPlayList) {
            MVoiceDetails lasVoice = downLoadTaskInfo.getVoice();
            if (lasVoice == null || lasVoice.getId() == null) {
                continue;
            }
            String volicId = lasVoice.getId();
            Iterator<MVoiceDetails> it = lastList.iterator();
            while (it.hasNext()) {
                MVoiceDetails voice = it.next();
                if (voice != null && volicId.equals(voice.getId())) {
                    it.remove();
                }
            }
        }
    }

}
