/*
 * Backs a batch-selectable list of voice download tasks, drawing each row with an
 * OfflineCollectHolder and keeping every created holder in holders. The constructor registers with
 * EventBus and release unregisters, so release must be called once the adapter is no longer used.
 * TYPE_DOWNLOAD events copy progress into both the stored items and the matching visible row. The
 * batch overrides work on the selection: onRefresh2 adds it to a playlist, onLoadMore2 queues
 * downloads, onEmpty removes or deletes it. onPlayStop re-queues the whole list and onPlayPause
 * plays a random item. A non-null playlist switches onRefresh2 and onEmpty from offline-list
 * behaviour to playlist behaviour.
 */
package com.ixronix.echo.offline;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.gdmodel.GdCollect;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.DefaultSoundPlaylist;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.BatchSelectAdapter;
import com.ixronix.echo.ui.adapter.holder.OfflineCollectHolder;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoOfflineManageFragment;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;
import com.ixronix.echo.utils.download.OfflineDownloader;
import com.garvobex.framwork.BaseFragment;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载声音列表.
 */
public class OfflineVoiceAdapter extends BatchSelectAdapter<DownLoadTaskInfo>
        implements View.OnClickListener {

    public static final int TYPE_NOT_DOWNLOADED = 0;// 未下载
    public static final int TYPE_UNFINISHED = 1;// 未下载完成
    final String likeSound = "likesound";// 喜欢的声音
    /**
     * Passed to every holder's setPlayStatus in getView and onSeek; setMode changes it and
     * redraws.
     */
    protected int mode = TYPE_NOT_DOWNLOADED;
    protected boolean addToPlaylistMode = true;

    public OfflineVoiceAdapter(BaseFragment fragment) {
        super(fragment);
        // Stays registered with EventBus until release runs.
        EventBus.getDefault().register(this);
    }

    interface PlaylistCallback {
        void onFinished();
    }

    public void setAddToPlaylistMode(boolean addToPlaylistMode) {
        this.addToPlaylistMode = addToPlaylistMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfflineCollectHolder holder;
        // New holders go into holders so event handling and onSeek can reach every live row; a
        // recycled view must carry its holder as its tag.
        if (convertView == null) {
            holder = new OfflineCollectHolder(fragment, isBatchMode());
            convertView = holder.getView();
            holders.add(holder);
        } else {
            holder = (OfflineCollectHolder) convertView.getTag();
        }
        // findCheckable returns null for an out-of-range position, and the cast requires each item
        // to be a GdCollect.
        DownLoadTaskInfo item = findCheckable(position);
        // onClick reads the row position back from this tag key.
        convertView.setTag(R.string.listview_position, position);
        holder.bind((GdCollect) item);
        holder.setPosition(position);
        holder.setChecked(isSelected(position));
        holder.setPlayStatus(mode);
        return convertView;
    }

    long lastDownloadTime;

    /**
     * Only TYPE_DOWNLOAD is handled; its tag must be the DownLoadTaskInfo whose progress changed.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        long currentTime = System.currentTimeMillis();
        MEchoEventBusEntity.EventBusType type = entity.getEventBusType();
        switch (type) {
            case TYPE_DOWNLOAD:
                DownLoadTaskInfo item = (DownLoadTaskInfo) entity.getTag();
                lastDownloadTime = System.currentTimeMillis();
                OfflineCollectHolder holder = null;
                // The first holder with a non-null item whose voice id matches is used; no match
                // means the row is not visible and only the data is updated.
                for (Clearable holder2 : holders) {
                    OfflineCollectHolder holder3 = (OfflineCollectHolder) holder2;
                    if (holder3.getItem2() != null && item.getVoice().getId()
                            .equals(holder3.getVoice2().getId())) {
                        holder = holder3;
                        break;
                    }
                }
                boolean has = false;
                List<DownLoadTaskInfo> dataList = getItems();
                if (dataList != null) {
                    for (DownLoadTaskInfo data : dataList) {
                        // Copying state and both sizes into the stored item keeps progress correct
                        // when the row is redrawn later, even if no holder showed it.
                        if (data.getVoice().id
                                .equals(item.getVoice().id)) {
                            has = true;
                            data.setState(item.getState());
                            data.setFileDownLoadSize(item.getFileDownLoadSize());
                            data.setFileTotalSize(item.getFileTotalSize());
                            break;
                        }
                    }
                }

                if (null != holder) {
                    holder.updateDownloadState(item);
                }

                // An unknown task is inserted at index 0, except inside
                // EchoPlaylistContentFragment, where the list is not extended.
                if (!has) {
                    if (null != this.dataList && null != item
                            && !(fragment instanceof EchoPlaylistContentFragment)) {
                        this.dataList.add(0, item);
                        notifyDataSetChanged();
                    }
                }

                // States 5 and 2 re-sort the items by DownLoadTaskInfo's natural order and redraw
                // the list.
                if (item.getState() == 5
                        || item.getState() == 2) {
                    if (getItems() != null) {
                        Collections.sort(getItems());
                    }
                    notifyDataSetChanged();
                }

                break;
        }
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Voices in list order, used by playRandom as the play queue.
     */
    public List<MVoiceDetails> getVoiceDetailsList() {
        List<MVoiceDetails> list = new ArrayList<>();
        // Reads getCount() entries from getItems(), so both must describe the same list.
        for (int i = 0; i < getCount(); i++) {
            list.add( getItems().get(i).getVoice());
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Positions outside 0 to getCount() - 1 are ignored.
        int position = (Integer) v.getTag(R.string.listview_position);
        if (position > getCount() - 1 || position < 0) {
            return;
        }

        // In batch mode a tap only toggles selection and opens nothing.
        if (isBatchMode()) {
            toggleSelected(position);
            return;
        }

        // When the activity just below is the play screen, going back returns to it; otherwise the
        // voice starts playing if it isn't already and the play screen opens.
        if (!isLastActivityMusicPlay()) {
            DownLoadTaskInfo item = getItemAt(position);
            MVoiceDetails voice = item.getVoice();
            if (null != voice && !MusicManager.isPlayingVoice(voice)) {
                EchoMusicDetailsActivity.playVoice(voice);
            }
            EchoMusicPlayActivity.open(fragment, item.getVoice());
        } else {
            fragment.getActivity().onBackPressed();
        }
    }

    /**
     * Checks the second-to-last entry of APPConfig.getActivityList; with fewer than two entries
     * the index is negative, the exception is caught and the result is false.
     */
    private boolean isLastActivityMusicPlay() {
        try {
            List<WeakReference<Activity>> list = APPConfig.getActivityList();
            return list.get(list.size() - 2).get() instanceof EchoMusicPlayActivity;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * A null item list or an out-of-range position gives null instead of throwing.
     */
    public DownLoadTaskInfo findCheckable(int position) {
        try {
            return getItems().get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void replaceItems(List<DownLoadTaskInfo> list) {
        super.replaceItems(list);
    }

    @Override
    public void appendItems(List<DownLoadTaskInfo> list) {
        super.appendItems(list);
    }

    /**
     * 去重.
     */
    @Override
    public void removeBadItems() {
        // Keeps the first task for each getId() in iteration order and drops later ones; ids [7,
        // 3, 7] become [7, 3].
        if (dataList != null) {
            Iterator<DownLoadTaskInfo> data = dataList.iterator();
            Map<Object, Boolean> taskMaps = new HashMap<>();
            while (data.hasNext()) {
                DownLoadTaskInfo model = data.next();
                if (taskMaps.get(model.getId()) == null) {
                    taskMaps.put(model.getId(),true);
                } else {
                    data.remove();
                }
            }
        }
    }

    @Override
    public TypeToken<ArrayList<DownLoadTaskInfo>> getTypeToken() {
        // Gives Gson the generic element type, which a plain ArrayList class literal cannot carry.
        return new TypeToken<ArrayList<DownLoadTaskInfo>>() {
        };
    }

    /**
     * Returns null rather than an empty list when nothing is selected, so callers that store the
     * result may store null.
     */
    public ArrayList<MVoiceDetails> getVoiceList() {
        List<DownLoadTaskInfo> list = getSelectedItems();
        if (list == null || list.isEmpty()) {
            return null;
        }

        ArrayList<MVoiceDetails> voices = new ArrayList<>();

        for (DownLoadTaskInfo item : list) {
            voices.add(item.getVoice());
        }

        return voices;
    }

    @Override
    public void onRefresh2() {
        if (EchoOfflineVoiceFragment.voiceList == null) {
            EchoOfflineVoiceFragment.voiceList = new ArrayList<>();
        }

        // The old list object is emptied before being replaced by the selection, which may be
        // null, so anything still holding the old reference sees it empty.
        EchoOfflineVoiceFragment.voiceList.clear();
        EchoOfflineVoiceFragment.voiceList = getVoiceList();

        // With a playlist in add mode, the voices go straight into it and the fragment finishes
        // without onSeek. Otherwise the user creates a first playlist when num_playlist is 0, or
        // picks one in the picker activity.
        if (addToPlaylistMode && playlist != null) {
            PlaylistActions.addVoices(playlist, EchoOfflineVoiceFragment.voiceList);
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SWITCH_TO_NORMAL_STATE);
            fragment.finish();
            return;
        } else {
            if (EchoOfflineManageFragment.num_playlist == 0) {
                CreatePlaylistDialog.showCreateForVoices(fragment.getFragmentManager(), EchoOfflineVoiceFragment.voiceList);
            } else {
                EchoPlaylistPickerActivity.open(fragment.getActivity());
            }
        }
        onSeek();
    }

    /**
     * Covers every item, not only the selected ones, and returns null when there is no data list.
     */
    public List<MVoiceDetails> getVoiceDetails() {
        List<MVoiceDetails> result = null;

        if (dataList != null) {
            result = new ArrayList<>();
            for (DownLoadTaskInfo task : dataList) {
                result.add(task.getVoice());
            }
        }

        return result;
    }

    // 去掉已下载和正在下载的，其余加入下载队列
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Runs on a pool thread from onLoadMore2. Already downloaded or downloading tasks
            // are dropped, and for VIP users the rest are set to state 2. The refresh is posted
            // through handler so it runs on the main thread.
            List<DownLoadTaskInfo> list = getSelectedItems();
            if (list == null) {
                return;
            }
            boolean goodVip = VipOfflineManager.isVip();
            Iterator<DownLoadTaskInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                DownLoadTaskInfo task = iterator.next();
                if (task.isDownloaded() || OfflineDownloader.isDownloading(task.getVoice())) {
                    iterator.remove();
                    continue;
                }

                if (goodVip) {
                    task.setState(2);
                }
            }
            if (goodVip) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }

            OfflineDownloader.getInstance().downloadBatch(list, 0);
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SWITCH_TO_NORMAL_STATE);
        }
    };

    @Override
    public void onLoadMore2() {
        // refreshTask runs on a pool thread and onSeek does not wait for it.
        ThreadPoolManager.execute(refreshTask);
        onSeek();
    }

    /**
     * With a playlist, the selected voices are only removed from that playlist. Otherwise they
     * leave the list, DELETE_OFFLINE_VOICE_ACTION is posted with the selected count as its flag (3
     * selected gives 3), and each task's cache and database row are deleted.
     */
    @Override
    public void onEmpty() {
        List<DownLoadTaskInfo> selectedList = getSelectedItems();
        if (selectedList == null || selectedList.isEmpty()) {
            return;
        }
        if (playlist != null) {
            List<MVoiceDetails> list = new ArrayList<>();
            for (DownLoadTaskInfo item : selectedList) {
                if (item != null && item.getVoice() != null) {
                    list.add(item.getVoice());
                }
            }
            PlaylistActions.removeVoices(playlist, list);
        } else {
            dataList.removeAll(selectedList);
            notifyDataSetChanged();
            MEchoEventBusEntity entity = new MEchoEventBusEntity(
                    MEchoEventBusEntity.EventBusType.DELETE_OFFLINE_VOICE_ACTION);
            entity.setFlag(selectedList.size());
            entity.post();
            for (DownLoadTaskInfo manager : selectedList) {
                if (manager != null && manager.getVoice() != null) {
                    manager.getVoice().deleteCache();
                }
                // The database delete runs for each selected task, even when its voice is null.
                OfflineDBHelper.getInstance().delete(manager);
            }
            PlaylistActions.deleteOfflineVoices(selectedList);
        }
        onSeek();
    }

    @Override
    public void onPlayPause() {
        playRandom();
    }

    public void setCallback(PlaylistCallback callback) {
        this.callback = callback;
    }

    private PlaylistCallback callback;

    /**
     * Queues a list through downloadBatch on a pool thread; any Throwable is printed and reported
     * through PlayMarkApi with the list size.
     */
    class SaveVoiceListTask implements Runnable {

        private List<DownLoadTaskInfo> voiceList;

        public SaveVoiceListTask(List<DownLoadTaskInfo> voiceList) {
            this.voiceList = voiceList;
        }

        @Override
        public void run() {
            if (voiceList == null) {
                return;
            }
            try {
                OfflineDownloader.getInstance().downloadBatch(voiceList, 0);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
                PlayMarkApi.markThrowable(e, "OfflineVoiceAdapter " + voiceList.size());
            }
        }
    }
    @Override
    public void onPlayStop() {
        // Passes the whole item list, not the selection.
        ThreadPoolManager.execute(new SaveVoiceListTask(getItems()));
    }


    /**
     * States 3 and 2 notify the download workers for the voice, state 1 starts a download, and any
     * other state downloads only when the task is not already downloaded.
     */
    public void handleTaskClick(BaseFragment fragment, DownLoadTaskInfo task) {
        if (task.getState() == 3 ||
                task.getState() == 2) {
            OfflineDownloader.getInstance().notifyWorkers(task.getVoice());
        } else if (task.getState() == 1) {
            OfflineDownloader.getInstance().downloadVoice(fragment, task.getVoice(), null);
        } else {
            if (!task.isDownloaded()) {
                OfflineDownloader.getInstance().downloadVoice(fragment, task.getVoice(), null);
            }
        }
    }

    /**
     * Requires the adapter's fragment to be an EchoBaseFragment, or the cast fails.
     */
    public void showProgressBar() {
        ((EchoBaseFragment)fragment).addProgressBar();
    }


    public void hideProgressBar2() {
        ((EchoBaseFragment)fragment).hideProgressBar();
    }


    /**
     * When non-null, onRefresh2 adds to and onEmpty removes from this playlist instead of acting
     * on offline files.
     */
    GdPlaylist playlist;

    public GdPlaylist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(GdPlaylist playlist) {
        this.playlist = playlist;
    }

    /**
     * Math.random() times the size, truncated, gives the index; with 4 items and 0.8 it picks 3.
     * The full list becomes the queue in userOfflineSounds mode, and the time taken is logged.
     */
    private void playRandom() {
        if (dataList != null && !dataList.isEmpty()) {
            long t = System.currentTimeMillis();

            int i = (int) (Math.random() * dataList.size());

            DefaultSoundPlaylist playlist = new DefaultSoundPlaylist(getVoiceDetailsList(), PlayMode.userOfflineSounds);
            MusicManager.playWithMode(dataList.get(i).getVoice(), playlist);
            EchoUtils.setMusicPlayStatus(2);
            long t1 = System.currentTimeMillis();
            long cost = t1 - t;
            Logs.i("random listener:" + cost);
        }
    }

    /**
     * Redraws so getView applies the new mode to visible rows.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Reapplies the current mode to every retained holder after the base handling.
     */
    @Override
    public void onSeek() {
        super.onSeek();
        for (Clearable clearable : holders) {
            if (clearable instanceof OfflineCollectHolder) {
                ((OfflineCollectHolder) clearable).setPlayStatus(mode);
            }
        }
    }
}
