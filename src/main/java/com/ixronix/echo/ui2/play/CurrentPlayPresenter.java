/*
 * Loads the current play queue for CurrentPlayFragment from local sources only. loadData marks a
 * refresh as running, takes MusicManager's voice list and maps it to DownLoadTaskInfo rows on the
 * io scheduler, delivering them on the main thread; onSuccess and onError clear the flag. When the
 * queue is empty, it falls back to saved playlists, read from the newest end and skipping voices
 * the fragment already shows. The static sPreCount is shared by all instances and moves one
 * playlist further back with each fallback step.
 */
package com.ixronix.echo.ui2.play;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.PlaylistDBHelper;
import com.ixronix.echo.db.RPlaylistVoiceDBHelper;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.utils.download.DownloadTaskHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CurrentPlayPresenter extends ListPresenter<CurrentPlayFragment, List<DownLoadTaskInfo>> {
    private boolean mIsRefreshing;
    private SoundApi mApi;
    public final String mVolleyTag = "EchoPlayActivity";
    /**
     * Counts from the end of the playlist list: 1 picks the last playlist, 2 the one before it.
     */
    private static int sPreCount = 1;

    @Override
    protected boolean needNetwork() {
        return false;
    }

    public SoundApi getApi() {
        if (mApi == null) {
            mApi = new SoundApi(mVolleyTag);
        }
        return mApi;
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    @Override
    public Observable<List<DownLoadTaskInfo>> loadData() {
        mIsRefreshing = true;
        // Observable.just evaluates getVoiceList when loadData is called, on the caller's thread;
        // only the map step runs on the io scheduler.
        return Observable.just(MusicManager.getInstance().getVoiceList())
                .map(new Func1<List<MVoiceDetails>, List<DownLoadTaskInfo>>() {
                    @Override
                    public List<DownLoadTaskInfo> call(List<MVoiceDetails> mVoiceDetailses) {
                        return mapToTasks(mVoiceDetailses);
                    }

                    public List<DownLoadTaskInfo> mapToTasks(List<MVoiceDetails> mVoiceDetailses) {
                        if (CollectionUtils.isEmpty(mVoiceDetailses)) {
                            // The fragment's current rows drive duplicate removal; when no view is
                            // attached they are null and nothing is filtered.
                            mVoiceDetailses = getPlaylistMusic(PlaylistDBHelper.getList(true,false), getView() != null ? getView().getData() : null);
                        }
                        return DownloadTaskHelper.buildTaskList(mVoiceDetailses);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onError(CurrentPlayFragment view, Throwable error, Object requestData) {
        super.onError(view, error, requestData);
        // Clearing the flag lets setCurrentVoice start a new refresh.
        mIsRefreshing = false;
    }

    @Override
    protected void onSuccess(CurrentPlayFragment view, List list, Object requestData, int count) {
        super.onSuccess(view, list, requestData, count);
        mIsRefreshing = false;
    }

    private static List<MVoiceDetails> getPlaylistMusic(List<GdPlaylist> playlist, List<DownLoadTaskInfo> taskList) {
        if (playlist == null) {
            return null;
        }
        int size = playlist.size();
        final List<MVoiceDetails> list = new ArrayList<>();
        for (int i = size - 1; i >= 0; i--) {
            GdPlaylist pl = playlist.get(i);
            // Example with five playlists and sPreCount 1: i = 4 matches, its voices are loaded
            // and sPreCount becomes 2. If all of them are duplicates, i = 3 matches next, and so
            // on until a non-empty list is returned. Once sPreCount exceeds the size, nothing
            // matches and an empty list is returned.
            if (size - i == sPreCount) {
                List<MVoiceDetails> voiceList = RPlaylistVoiceDBHelper.getVoiceListByPlaylistId(pl.getId());
                if (voiceList != null) {
                    list.addAll(voiceList);
                }
                removeRepeatMusic(list, taskList);
                ++sPreCount;
                if (!CollectionUtils.isEmpty(list)) {
                    return list;
                }
            }
        }
        return list;
    }

    /** 剔除已在列表中的数据 **/
    private static void removeRepeatMusic(List<MVoiceDetails> dataSource, List<DownLoadTaskInfo> data) {
        if (dataSource == null || data == null) {
            return;
        }
        for (DownLoadTaskInfo task : data) {
            MVoiceDetails voice = task.getVoice();
            // Rows without a voice or an id cannot match and are skipped.
            if (voice == null || voice.getId() == null) {
                continue;
            }
            String id = voice.getId();
            for (Iterator<MVoiceDetails> iterator = dataSource.iterator(); iterator.hasNext(); ) {
                MVoiceDetails item = iterator.next();
                if (item != null && id.equals(item.getId())) {
                    // Removing through the iterator avoids ConcurrentModificationException, and
                    // every entry with this id is removed, not only the first.
                    iterator.remove();
                }
            }
        }
    }
}
