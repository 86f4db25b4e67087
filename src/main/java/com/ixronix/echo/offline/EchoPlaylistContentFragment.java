/*
 * Shows the voices of one playlist, passed in the fragment arguments, and lets the user play,
 * batch-select, download, share or remove them. The list is always filled from the local database
 * first: LoadPlaylistCacheTask builds download-task rows from cached playlist voices. The server
 * is asked only when that cache is empty, when the last sync is older than
 * DateUtils.MILLIS_PER_DAY, or when the user pulls to refresh. A server reply goes through
 * SavePlaylistVoicesTask, which stamps the sync time, rewrites the local playlist rows and
 * replaces the adapter items. The fragment is also the SoundPlaylist that playback reads its queue
 * from.
 */
package com.ixronix.echo.offline;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.PlaylistApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.AddVoiceModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespPlaylistVoiceList;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.RPlaylistVoiceDBHelper;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.SelectDialog;
import com.ixronix.echo.utils.SelectDialog.MItemMenu;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EchoPlaylistContentFragment extends EchoBaseVoiceListFragment implements SoundPlaylist {


    /**
     * Prefix of the preference key that holds the last server sync time; the full key appends the
     * user id and the playlist id, so each user and playlist is timed separately.
     */
    public static final String PLAYLIST_CONTENT_KEY = "PLAYLIST_CONTENT_KEY";
    /**
     * The playlist being shown, read from the arguments in createView; every load, key and event
     * in this fragment is scoped by its id.
     */
    GdPlaylist GdPlaylist;

    /**
     * Footer row holding the add-music entry; it is inflated in createView and attached in
     * initView before the adapter is set.
     */
    View footer;

    TextView mAddView;

    PlaylistApi mApiPlaylist;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // Expects the playlist as a Serializable under BUNDLE_KEY_PLAYLIST, the same key that
        // EchoPlaylistDetailsActivity.open puts on its intent.
        GdPlaylist = (GdPlaylist) getArguments().getSerializable("BUNDLE_KEY_PLAYLIST");
        footer = (View) inflate(R.layout.playlist_content_footer_view, null);
    }

    @Override
    protected String topTitle() {
        return GdPlaylist.getName();
    }

    @Override
    public void initView() {
        super.initView();
        mApiPlaylist = new PlaylistApi(mVolleyTag);
        mListView.setFastScrollEnabled(false);

        mAdapter = new OfflineVoiceAdapter(this);
        // The adapter is bound to this playlist and kept out of add-to-playlist mode, so its rows
        // act on the playlist's own contents.
        mAdapter.setPlaylist(GdPlaylist);
        mAdapter.setAddToPlaylistMode(false);
        // The footer is added before setAdapter, and it takes a list position after the last item;
        // the click handler drops that position with its size check.
        mListView.addFooterView(footer);
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);

        mAddView = (TextView) footer.findViewById(R.id.add_music_tv);
        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the offline voice screen with this playlist so the user can pick voices to
                // add to it.
                EchoOfflineVoiceActivity.open(EchoPlaylistContentFragment.this.getActivity(), GdPlaylist);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // List positions include header rows, so they are shifted to an adapter index. For
                // example, with one header, position 3 becomes item 2, and a tap on the header
                // gives -1 and is ignored.
                position -= mListView.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }


                final List<DownLoadTaskInfo> list = ((OfflineVoiceAdapter) mAdapter).getItems();
                if (list == null) {
                    return;
                }
                // Positions past the item count, such as the footer row, stop here.
                if (position >= list.size()) {
                    return;
                }

                // Block repeated clicks on the same item for a short moment
                view.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 300);

                DownLoadTaskInfo task = list.get(position);

                // In batch mode a tap only toggles the row's selection and refreshes the top
                // buttons. Otherwise it plays the voice with this fragment as the queue source, so
                // playback uses getSounds and PlayMode.playlist, and then opens the player screen.
                if (((OfflineVoiceAdapter) mAdapter).isBatchMode()) {
                    ((OfflineVoiceAdapter) mAdapter).toggleSelected(position);
                    ((OfflineVoiceAdapter) mAdapter).updateTopButtons();
                } else {
                    MusicManager.playWithMode(task.getVoice(), EchoPlaylistContentFragment.this);
                    EchoMusicPlayActivity.open(EchoPlaylistContentFragment.this, task.getVoice());
                }
            }
        });

        mListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull refresh during a running load is dropped; loadDataFromServer also guards
                // on request.
                if (isLoading) {
                    return;
                }
                loadDataFromServer();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void attachData() {
        super.attachData();
        // The cache loads first so stored rows appear at once. The cache task asks the server by
        // itself if it finds nothing, and the request field stops that call from running alongside
        // the one below.
        loadDataFromCache();
        if (needLoadFromServer()) {
            loadDataFromServer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        clearUnReadNum();
    }

    public boolean needLoadFromServer() {
        // Age of the last server sync for this user and playlist. For example, a sync stamped 30
        // hours ago exceeds DateUtils.MILLIS_PER_DAY and forces a reload, while one stamped 2
        // hours ago does not.
        long bt = System.currentTimeMillis() - SettingsUtils.getLongPref(AppConfig.getApplication(), PLAYLIST_CONTENT_KEY + AccountManager.getUserId() + GdPlaylist.getId());
        return bt > DateUtils.MILLIS_PER_DAY;
    }

    /**
     * The in-flight server request, or null. It allows at most one request at a time and is
     * cleared by both response callbacks.
     */
    BaseRequest request;

    /**
     * 从服务器上请求
     */
    public void loadDataFromServer() {
        if (request != null) {
            return;
        }
        isLoading = true;
        addProgressBar();
        // Both callbacks reset the loading state and stop the pull-refresh header. Only a
        // non-empty list is saved, so an empty or missing result leaves the cached rows and the
        // sync time as they were.
        request = mApiPlaylist.getPlaylistVoices(new ResponseListener<RespPlaylistVoiceList>() {
            @Override
            public void deliverResponse(RespPlaylistVoiceList response) {
                request = null;
                isLoading = false;
                hideProgressBar();
                onLoad(mListView);
                if (response != null && response.getResult() != null && response.getResult().getData() != null && !response.getResult().getData().isEmpty()) {
                    ArrayList<AddVoiceModel> addVoiceModelArrayList = response.getResult().getData();
                    saveData(addVoiceModelArrayList);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                request = null;
                isLoading = false;
                hideProgressBar();
                onLoad(mListView);
            }
        }, GdPlaylist.getId());
    }

    private void saveData(ArrayList<AddVoiceModel> datas) {
        SavePlaylistVoicesTask task = new SavePlaylistVoicesTask();
        task.execute(datas);
    }

    /**
     * 在本地数据库拿数据
     */
    public void loadDataFromCache() {
        LoadPlaylistCacheTask task = new LoadPlaylistCacheTask();
        task.execute();
    }

    private class LoadPlaylistCacheTask extends AsyncTask<Void, Object, ArrayList<DownLoadTaskInfo>> {

        /**
         * Set on the background thread when the database holds no voices for this playlist, and
         * read in onPostExecute to start a server load; it is volatile because it crosses threads.
         */
        private volatile boolean mNeedServer;

        @Override
        protected ArrayList<DownLoadTaskInfo> doInBackground(Void... params) {
            return loadTasksFromDb(params);
        }

        @Override
        protected void onPostExecute(ArrayList<DownLoadTaskInfo> resultArr) {
            showTasks(resultArr);
        }

        @Override
        protected void onPreExecute() {
            addProgressBar();
        }

        protected ArrayList<DownLoadTaskInfo> loadTasksFromDb(Void... p) {
            // Runs off the main thread. Each cached playlist voice becomes a row: its offline
            // download record if one exists, otherwise a fresh task built from the voice details.
            List<MVoiceDetails> voiceList = RPlaylistVoiceDBHelper.getVoiceListByPlaylistId(GdPlaylist.getId());
            ArrayList<DownLoadTaskInfo> resultArr = new ArrayList<DownLoadTaskInfo>();
            DownLoadTaskInfo task = null;
            if (voiceList == null || voiceList.isEmpty()) {
                mNeedServer = true;
            } else {
                for (MVoiceDetails detailM : voiceList) {
                    task = null;
                    if (detailM != null && detailM.getId() != null) {
                        task = OfflineDBHelper.getInstance().getItem(detailM.getId());
                    }
                    if (task == null) {
                        task = new DownLoadTaskInfo();
                        task.setId(detailM.getId());
                        task.setVoice(detailM);
                        task.url = detailM.getUrl();
                        // State 5 is the value both task builders give a voice that has no
                        // download record.
                        task.state = 5;
                        try {
                            String cacheFile = detailM.getCacheFile();
                            task.fileName = cacheFile;
                            task.fileTemp = detailM.getTempFile();
                            // Takes the extension after the last dot, so "song.mp3" gives "mp3";
                            // with no dot, lastIndexOf returns -1 and the whole name is used. A
                            // missing cache file name throws, and the catch leaves all three
                            // fields empty.
                            task.fileTyep = cacheFile.substring(cacheFile.lastIndexOf(".") + 1);
                        } catch (Exception ex) {
                            task.fileName = "";
                            task.fileTemp = "";
                            task.fileTyep = "";
                        }
                        task.fileDownLoadSize = 0;
                        task.fileTotalSize = 0;
                        task.downLoadSpeed = 0;
                        task.setUid(EchoUtils.getUserKeyPrefix());
                    }
                    resultArr.add(task);
                }
            }
            return resultArr;
        }

        protected void showTasks(ArrayList<DownLoadTaskInfo> resultArr) {
            // The fragment may be destroyed before the task finishes, and then the adapter is left
            // alone.
            if (isDestroy) {
                return;
            }
            ((OfflineVoiceAdapter) mAdapter).replaceItems(resultArr);
            hideProgressBar();
            // Only an empty cache triggers the server here; the age of the sync is checked in
            // attachData.
            if (mNeedServer) {
                loadDataFromServer();
            }
        }
    }

    private class SavePlaylistVoicesTask extends AsyncTask<ArrayList<AddVoiceModel>, Object,
            List<DownLoadTaskInfo>> {

        @Override
        protected List<DownLoadTaskInfo> doInBackground(ArrayList<AddVoiceModel>... params) {
            return saveAndBuildTasks(params);
        }

        @Override
        protected void onPostExecute(List<DownLoadTaskInfo> resultArr) {
            showTasks(resultArr);
        }

        @Override
        protected void onPreExecute() {
            addProgressBar();
        }

        protected List<DownLoadTaskInfo> saveAndBuildTasks(ArrayList<AddVoiceModel>... results) {
            // Returns null when the fragment is destroyed, so nothing is written; showTasks then
            // also returns early.
            if (isDestroy) {
                return null;
            }
            // Stamps the sync time first, so from now on needLoadFromServer treats this playlist
            // as fresh.
            SettingsUtils.setLongPref(AppConfig.getApplication(), PLAYLIST_CONTENT_KEY + AccountManager.getUserId() + GdPlaylist.getId(), System.currentTimeMillis());
            // Only the first list passed to execute is used.
            ArrayList<AddVoiceModel> datas = results[0];
            // Sorts by the natural order of AddVoiceModel; that order is kept in both the stored
            // playlist rows and the rows shown.
            Collections.sort(datas);
            ArrayList<MVoiceDetails> listDetail = new ArrayList<MVoiceDetails>();
            for (int i = 0; i < datas.size(); i++) {
                AddVoiceModel addVoiceModel = datas.get(i);
                // Reuses stored voice details where present. An unknown voice gets minimal details
                // from the server item, and they are saved so later loads find it.
                MVoiceDetails detailM = VoiceDBHelper.getInstance().getItem(addVoiceModel.getSound_id());
                if (detailM != null) {
                    listDetail.add(detailM);
                } else {
                    detailM = new MVoiceDetails();
                    detailM.setId(addVoiceModel.getSound_id());
                    detailM.setName(addVoiceModel.getName());
                    detailM.setInfo(addVoiceModel.getInfo());
                    detailM.setSource(addVoiceModel.getSource());
                    detailM.setPic_100(addVoiceModel.getPic_100());
                    listDetail.add(detailM);
                    VoiceDBHelper.getInstance().saveOrUpdate(detailM);
                }
            }
            // The playlist's rows are deleted before the new list is written, so voices dropped on
            // the server also disappear locally.
            RPlaylistVoiceDBHelper.deleteItemByPlaylistId(GdPlaylist.getId());
            RPlaylistVoiceDBHelper.saveOrUpdateItemToDB(GdPlaylist, datas);
            ArrayList<DownLoadTaskInfo> resultArr = new ArrayList<DownLoadTaskInfo>();
            DownLoadTaskInfo task;
            // Builds rows the same way as the cache task: an offline download record wins;
            // otherwise a new task in state 5 is made, with empty file fields if the cache file
            // name can't be read.
            for (MVoiceDetails detailM : listDetail) {
                task = OfflineDBHelper.getInstance().getItem(detailM.getId());
                if (task == null) {
                    task = new DownLoadTaskInfo();
                    task.setId(detailM.getId());
                    task.setVoice(detailM);
                    task.url = detailM.getUrl();
                    task.state = 5;
                    try {
                        task.fileName = detailM.getCacheFile();
                        task.fileTemp = detailM.getTempFile();
                        task.fileTyep = detailM.getCacheFile().substring(detailM.getCacheFile().lastIndexOf(".") + 1);
                    } catch (Exception ex) {
                        task.fileName = "";
                        task.fileTemp = "";
                        task.fileTyep = "";
                    }
                    task.fileDownLoadSize = 0;
                    task.fileTotalSize = 0;
                    task.downLoadSpeed = 0;
                    task.setUid(EchoUtils.getUserKeyPrefix());
                }
                resultArr.add(task);
            }
            return resultArr;
        }

        protected void showTasks(List<DownLoadTaskInfo> resultArr) {
            try {
                // The progress bar is hidden even when the fragment is destroyed, and any
                // exception from hiding it is swallowed.
                hideProgressBar();
            } catch (Exception e) {
            }
            if (isDestroy) {
                return;
            }
            if (mAdapter != null) {
                ((OfflineVoiceAdapter) mAdapter).replaceItems(resultArr);
            }
        }
    }

    @Override
    public void showMenu(View view) {
        if (isDestroy) {
            return;
        }
        try {
            // The row's task comes from the view tag; any failure while building the menu is
            // caught and only logged.
            DownLoadTaskInfo info = (DownLoadTaskInfo) view.getTag();
            ArrayList<MItemMenu> arrayList = new ArrayList<SelectDialog.MItemMenu>();
            MItemMenu star = new MItemMenu();
            // Menu types map to onListMenuClick: 5 adds to a playlist, 3 controls the download, 2
            // shares and 1 deletes.
            star.type = 5;
            star.title = getString(R.string.offline_add_to_playlist);
            arrayList.add(star);

            // The download entry depends on the task state. States 3 or 2 offer pause, state 1
            // offers keep on, any other undownloaded state offers download again, and a downloaded
            // voice gets no download entry.
            if (info.getState() == 3 || info.getState() == 2) {
                MItemMenu share = new MItemMenu();
                share.type = 3;
                share.title = getString(R.string.pause_offline);
                share.leftDrawable = R.drawable.item_offlike_pause;
                arrayList.add(share);
            } else if (info.getState() == 1) {
                MItemMenu share = new MItemMenu();
                share.type = 3;
                share.title = getString(R.string.offline_keep_on);
                share.leftDrawable = R.drawable.item_offlike_offline_off;
                arrayList.add(share);
            } else if (!info.isDownloaded()) {
                MItemMenu share = new MItemMenu();
                share.type = 3;
                share.title = getString(R.string.download_renew);
                share.leftDrawable = R.drawable.item_offlike_offline_off;
                arrayList.add(share);
            }
            MItemMenu shareM = new MItemMenu();
            shareM.title = getString(R.string.channel_detail_share);
            shareM.type = 2;
            arrayList.add(shareM);
            MItemMenu delete = new MItemMenu();
            delete.title = getString(R.string.danmu_delete_btn);
            delete.type = 1;
            arrayList.add(delete);

            mItemMenu = EchoMultiListFragment.ItemMenuDialog.newInstance((DownLoadTaskInfo) view.getTag(),
                    this, null, arrayList, 1
            );
            mItemMenu.show(getFragmentManager(), "");
        } catch (Exception ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public void onListMenuClick(int m, DownLoadTaskInfo p) {
        // Types 1 and 7 both remove the voice from this playlist and type 4 likes it; any other
        // type does nothing.
        if (m == 5) {//添加至列表
            add(p);
        } else if (m == 3) {//下载
            download(p);
        } else if (m == 4) {//喜欢
            like(p, 1);
        } else if (m == 2) {//分享
            share(p);
        } else if (m == 1) {
            removeFroGdPlaylist(p);
        } else if (m == 7) {//从列表中删除
            removeFroGdPlaylist(p);
        }
    }

    public void removeFroGdPlaylist(DownLoadTaskInfo info) {
        // The row leaves the adapter at once, before PlaylistActions removes the voice from the
        // playlist itself.
        mAdapter.removeItem(info);
        PlaylistActions.removeVoice(GdPlaylist, info.getVoice());
    }

    @Override
    public void onDestroyView() {
        // The unread count is cleared when the view is destroyed, as well as in onResume.
        clearUnReadNum();
        super.onDestroyView();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        super.onEventMainThread(event);
        switch (event.getEventBusType()) {
            // Additions and removals re-read the list from the local database, which asks the
            // server only if the list comes back empty.
            case ADD_VOICE_TO_PLAYLIST_SUCCESS:
                new LoadPlaylistCacheTask().execute();
                break;
            case REMOVE_VOICE_FROM_PLAYLIST_SUCCESS:
                new LoadPlaylistCacheTask().execute();
                break;
            case REFRESH_SOUND:
                MVoiceDetails vdd = (MVoiceDetails) event.getTag();
                // Updates the matching voice details held by the adapter with the refreshed voice
                // carried by the event.
                VoiceInfoRepository.refreshListDetails(((OfflineVoiceAdapter) mAdapter).getVoiceDetails(), vdd);
                break;

        }
    }

    @Override
    public List<MVoiceDetails> getSounds() {
        // Queue source for MusicManager.playWithMode; returns null until initView has created the
        // adapter.
        if (mAdapter == null) {
            return null;
        }
        return ((OfflineVoiceAdapter) mAdapter).getVoiceDetailsList();
    }

    @Override
    public PlayMode getType() {
        return PlayMode.playlist;
    }


    @Override
    public void saveCache() {
        if (mAdapter != null) {
            // Stores the current rows under getDataKey.
            manager.add(getDataKey(), ((OfflineVoiceAdapter) mAdapter).getItems());
        }
    }

    @Override
    public String getDataKey() {
        // The cache key is tag plus the playlist id, or tag alone when no playlist is set, so each
        // playlist is cached apart.
        String key = GdPlaylist == null ? "" : GdPlaylist.getId();
        return tag + key;
    }

    @Override
    protected boolean isCreateTopAndBottom() {
        return true;
    }

    public void clearUnReadNum() {
        // Posts CLEAR_PLAYLIST_UNREAD_NUM with the playlist, then clears the stored count on a
        // pool thread so the database work stays off the main thread.
        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.CLEAR_PLAYLIST_UNREAD_NUM);
        entity.setTag(GdPlaylist);
        entity.post();
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                RPlaylistVoiceDBHelper.clearUnreadNum(GdPlaylist);
            }
        });
    }

    @Override
    public void doClickBlack() {
        if (mAdapter != null) {
            // The back action goes to the adapter's onSeek when an adapter exists; the screen
            // finishes only when there is none.
            mAdapter.onSeek();
        } else {
            finish();
        }
    }
}
