/*
 * Shows the user's offline sounds as DownLoadTaskInfo rows, first from the local offline database
 * in a background task and then from the server when the cache is empty or more than a day old.
 * Server pages are fetched one after another; each page is matched against existing database rows,
 * appended to downLoadTaskInfos, and once paging stops the list is merged with older entries,
 * sorted, shown and written back to the database. Taps either toggle selection in batch mode or
 * start playback with this fragment acting as the SoundPlaylist, and each row's context menu is
 * built in showMenu and dispatched through onListMenuClick.
 */
package com.ixronix.echo.offline;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.ui.index.EchoOfflineManageActivity;
import com.ixronix.echo.ui.index.EchoOfflineManageFragment;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;
import com.ixronix.echo.ui2.guide.OfflineGuideDialog;
import com.ixronix.echo.utils.SelectDialog;
import com.ixronix.echo.utils.download.DownloadTaskHelper;
import com.ixronix.echo.utils.download.OfflineDownloader;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.task.TaskCallback;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

public class EchoOfflineVoiceFragment extends EchoBaseVoiceListFragment
                                           implements
                                           SoundPlaylist {
    public static final int TYPE_OFFLINE_MANAGE = 1;
    public static final int TYPE_ADD_VOICE = 2;
    /**
     * True unless the host turns it off before initView; decides whether the title layout is
     * shown.
     */
    private boolean hideTopLayout = true;
    private GdPlaylist          mPlaylist;
    /**
     * Accumulates rows across server pages; cleared only when page 1 is processed.
     */
    private List<DownLoadTaskInfo>             downLoadTaskInfos;
    /**
     * Holds the rows built from the page currently being processed and is replaced at the start of
     * every server request.
     */
    private List<DownLoadTaskInfo>             downLoadTaskInfosTemp;

    /**
     * Static so the voices chosen in add can be read after this fragment opens another screen;
     * emptied and nulled in onDestroy.
     */
    public static ArrayList<MVoiceDetails> voiceList;

    @Override public String getDataKey() {
        return null;
    }

    @Override public void attachData() {
        super.attachData();
    }

    @Override public void saveCache() {
        if (mAdapter != null) {
            manager.add(getDataKey(), mAdapter.getItems());
        }
    }

    @Override public void initView() {
        super.initView();
        Bundle bundle = getArguments();
        if(bundle!=null){
            // Set only when opened to add voices to a playlist; a non-null playlist makes add put
            // the voice straight into it.
            mPlaylist = (GdPlaylist) bundle.getSerializable("BUNDLE_KEY_PLAYLIST");
        }

        downLoadTaskInfos = new ArrayList<>();
        // Starts every view setup with a fresh shared list.
        voiceList = new ArrayList<>();
        mListView.setFastScrollEnabled(false);
        mAdapter = new OfflineVoiceAdapter(this);
        mAdapter.setPlaylist(mPlaylist);
        mAdapter.setCallback(new OfflineVoiceAdapter.PlaylistCallback() {
            @Override public void onFinished() {
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);

        if(hideTopLayout){
            hideTopLayout();
        }else{
            showTopLayout();
            setTitle(R.string.select_sd_music_title);
        }

        // The add-voice screen hides the download and delete controls.
        if(getType2()==TYPE_ADD_VOICE){
            findViewById(R.id.download).setVisibility(View.GONE);
            findViewById(R.id.delete).setVisibility(View.GONE);
        }

        // Cached rows are shown first; the server fetch, if any, is started from the cache task's
        // result.
        loadOfflineFromCache();
    }


    @Override public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i,
                    long l) {
                // Positions include list headers, so with one header a tap at position 3 maps to
                // item 2; taps on headers give a negative index and are ignored.
                i -= mListView.getHeaderViewsCount();
                if (i < 0) return;
                List<DownLoadTaskInfo> items = mAdapter.getItems();
                if (items != null && i >= items.size()) return;
                lockView(view, 300);
                DownLoadTaskInfo item = getAdapter().getItemAt(i);
                if (item == null) return;
                if(mAdapter.isBatchMode()){
                    // In batch mode a tap only flips the row's selection and refreshes the
                    // selection bar.
                    mAdapter.toggleSelected(i);
                    mAdapter.updateTopButtons();
                }else{
                    MVoiceDetails detail = item.getVoice();
                    // Playback is given this fragment as the playlist source, so the player takes
                    // its queue from getSounds.
                    MusicManager.playWithMode(detail, EchoOfflineVoiceFragment.this);
                    EchoMusicPlayActivity.open(EchoOfflineVoiceFragment.this, detail);
                }

            }
        });

        mListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override public void onRefresh() {
                // A refresh during an ongoing load is dropped; isLoading is cleared only when
                // paging finishes or fails.
                if (isLoading) return;
                // Going back to page 1 makes saveOfflineList clear the accumulated rows, so a
                // refresh replaces the list instead of appending to it.
                mOfflinePage = 1;
                loadOfflineFromServer();
            }

            @Override public void onLoadMore() {

            }
        });

    }

    public boolean needLoadFromServer() {
        // True when more than one day has passed since the time saved at the end of the last
        // completed server load.
        return System.currentTimeMillis() - SettingsUtils.getLongPref(AppConfig.getApplication(),
                EchoUtils.OFFLINE_LIST_KEY) > DateUtils.MILLIS_PER_DAY;

    }


    public void loadOfflineFromServer() {
        // Replaced before the pending-request check, so a new list exists even when this call
        // returns early.
        downLoadTaskInfosTemp = new ArrayList<>();
        if (mApiVoice == null) {
            mApiVoice = new SoundApi(mVolleyTag);
        }

        // Only one request runs at a time; the response handler clears this field before
        // processing so the next-page request can start.
        if (mOfflineListRequest != null) return;
        isLoading = true;
        addProgressBar();
        // Asks for page mOfflinePage with 100 as the second paging argument; the response is cast
        // to RespVoiceList.
        mOfflineListRequest = mApiVoice.getOfflineSounds(new ResponseListener() {
            @Override public void deliverResponse(BaseResponse response) {
                // A destroyed fragment leaves the response untouched.
                handleResponse((RespVoiceList) response);
            }

            public void handleResponse(RespVoiceList response) {
                if (isDestroy) return;
                mOfflineListRequest = null;
                saveOfflineList(response);
            }

            // A failed request ends loading and stops the pull-to-refresh indicator; rows already
            // gathered stay as they are.
            @Override public void onErrorResponse(VolleyError error) {
                mOfflineListRequest = null;
                isLoading = false;
                hideProgressBar();
                onLoad(mListView);
            }
        }, mOfflinePage, 100);
    }




    private void saveOfflineList(final RespVoiceList respVoiceList) {
        // executeRequest turns one server page into rows, and onProgress then either asks for the
        // next page or finishes the load.
        TaskCallback taskCallback = new TaskCallback() {
            @Override public Object executeRequest(int what, Object... params) throws Exception {
                if(isDestroy) return null;
                // Reuses the temp list created for this request, dropping anything from an earlier
                // pass.
                downLoadTaskInfosTemp.clear();
                if (respVoiceList != null &&
                        respVoiceList.getResult() != null &&
                        respVoiceList.getResult().getData() != null &&
                        !respVoiceList.getResult().getData().isEmpty()) {

                    ArrayList<MVoiceDetails> tempVoiceDetails = respVoiceList.getResult().getData();
                    int count = tempVoiceDetails.size();
                    // The voice details are stored in the voice database before the offline rows
                    // are built.
                    VoiceDBHelper.getInstance().saveOrUpdate(tempVoiceDetails);
                    for (int i = 0; i < count; i++) {
                        MVoiceDetails voice = tempVoiceDetails.get(i);
                        // An existing offline row keeps its download state and sizes; only its
                        // voice, id, url and user key are refreshed.
                        DownLoadTaskInfo temp = OfflineDBHelper.getInstance().getItem(voice.getId());
                        if (temp == null) {
                            temp = new DownLoadTaskInfo();
                            temp.setId(voice.getId());
                            temp.setVoice(voice);
                            temp.url = voice.getUrl();
                            temp.setUid(EchoUtils.getUserKeyPrefix());
                            // not downloaded yet
                            temp.state = 5;
                            String cacheFile = voice.getCacheFile();
                            temp.fileName = cacheFile;
                            temp.fileTemp = voice.getTempFile();
                            // The file type is the text after the last dot, so a cache file ending
                            // in track.mp3 gives mp3; a name without a dot gives lastIndexOf -1,
                            // index 0, and the whole name.
                            temp.fileTyep = cacheFile.substring(cacheFile.lastIndexOf(".") + 1);
                            temp.fileDownLoadSize = 0;
                            temp.fileTotalSize = 0;
                            temp.downLoadSpeed = 0;

                        }else{
                            temp.setId(voice.getId());
                            temp.setVoice(voice);
                            temp.url = voice.getUrl();
                            temp.setUid(EchoUtils.getUserKeyPrefix());

                        }
                        DownloadTaskHelper.computePriority(temp);
                        // The key is built from the page and the position within it, so for
                        // example item 7 of page 2 gets a key from (2, 7).
                        temp.createSortKey(mOfflinePage, i);
                        downLoadTaskInfosTemp.add(temp);
                    }
                }
                // Page 1 starts a new accumulation; later pages append behind the rows already
                // gathered.
                if(mOfflinePage == 1){
                    downLoadTaskInfos.clear();
                }
                downLoadTaskInfos.addAll(downLoadTaskInfosTemp);
                return null;
            }

            @Override public void onProgress(int what, Object... params) {
                if(isDestroy) return;
                if(respVoiceList!=null && respVoiceList.getResult()!=null &&
                        CollectionUtils.isNotEmpty(respVoiceList.getResult().getData()) &&
                        respVoiceList.getResult().getData().size() != StringUtils.parseInt(respVoiceList.getResult().getTotal_count())){
                    // The request field was cleared in handleResponse, so this call is not blocked
                    // by the pending-request check.
                    mOfflinePage++;
                    loadOfflineFromServer();
                }else{
                    hideProgressBar();
                    onLoad(mListView);
                    // Records the finish time that needLoadFromServer compares against.
                    SettingsUtils.setLongPref(AppConfig.getApplication(), EchoUtils
                            .OFFLINE_LIST_KEY, System.currentTimeMillis());
                    isLoading = false;
                    // Older rows whose id also appears in the fresh list are deleted and removed
                    // from the old list; the rest are kept and appended after the fresh rows.
                    List<DownLoadTaskInfo> oldDownLoadTaskInfos = DownLoadTaskInfo.getOldDatas();
                    if(oldDownLoadTaskInfos!=null){
                        Iterator<DownLoadTaskInfo> iterator = oldDownLoadTaskInfos.iterator();
                        while(iterator.hasNext()){
                            DownLoadTaskInfo downLoadTaskInfo = iterator.next();
                            if(downLoadTaskInfo!=null) {
                                Iterator<DownLoadTaskInfo> tempIterator = downLoadTaskInfos.iterator();
                                while(tempIterator.hasNext()){
                                    DownLoadTaskInfo next = tempIterator.next();
                                    if(next.getId().equals(downLoadTaskInfo.getId())){
                                        downLoadTaskInfo.delete();
                                        iterator.remove();
                                        break;
                                    }
                                }
                                // Also runs for an old row that was just matched and deleted,
                                // because the break only leaves the inner search.
                                DownloadTaskHelper.computePriority(downLoadTaskInfo);
                            }
                        }
                        downLoadTaskInfos.addAll(oldDownLoadTaskInfos);
                    }
                    if(downLoadTaskInfos!=null){
                        // Sorts by DownLoadTaskInfo's natural order, so old and new rows are
                        // interleaved by that order rather than by arrival.
                        Collections.sort(downLoadTaskInfos);
                    }
                    setData(downLoadTaskInfos);

                    // A copy is saved so the background write works on a fixed list while the
                    // shown list can change.
                    final List<DownLoadTaskInfo> toSave = new ArrayList<>(downLoadTaskInfos);
                    ThreadPoolManager.execute(new Runnable() {
                        @Override public void run() {
                            // Emptying the table first makes the stored rows match the merged list
                            // exactly; the count event is posted only after the save.
                            OfflineDBHelper.getInstance().deleteAll();
                            OfflineDBHelper.getInstance().saveOrUpdate(toSave);
                            MEchoEventBusEntity.post(MEchoEventBusEntity
                                    .EventBusType.REFRESH_OFFLINE_VOICE_NUM);
                        }
                    });

                }

                if (!(getActivity() instanceof EchoOfflineManageActivity)) {
                    return;
                }
                ((EchoOfflineManageFragment)((EchoOfflineManageActivity)getActivity()).getFragment()).getCurrentItem();

            }

            // Failures in processing end loading the same way as a failed request.
            @Override public void onError(int what, String msg) {
                isLoading = false;
                hideProgressBar();
                onLoad(mListView);
            }
        };
        // Installs the callback and starts it with request code 0.
        mConnectionUtils.setPrimary(taskCallback);
        mConnectionUtils.sendPrimary(0);
    }

    /**
     * Reads sorted offline rows off the main thread and decides from the result whether a server
     * load is needed.
     */
    private class LoadCacheTask extends AsyncTask<Void, Void, List<DownLoadTaskInfo>> {

        @Override protected void onPreExecute() {
            addProgressBar();
        }

        @Override protected List<DownLoadTaskInfo> doInBackground(Void... params) {
            return loadFromDatabase(params);
        }

        @Override protected void onPostExecute(List<DownLoadTaskInfo> voices) {
            showCachedVoices(voices);
        }

        protected List<DownLoadTaskInfo> loadFromDatabase(Void[] params) {
            if(isDestroy) return null;
            // Returns null when the fragment is already destroyed, which showCachedVoices then
            // ignores.
            return OfflineDBHelper.getInstance().getSortList(true, true);
        }

        protected void showCachedVoices(List<DownLoadTaskInfo> downLoadTaskInfos) {
            if(isDestroy) return;
            // A non-empty cache is shown at once and refreshed from the server only when older
            // than a day; an empty or null cache always triggers a server load.
            if (downLoadTaskInfos != null && !downLoadTaskInfos.isEmpty()) {
                setData(downLoadTaskInfos);
                if(needLoadFromServer()){
                    loadOfflineFromServer();
                }
            }else{
                loadOfflineFromServer();
            }
            hideProgressBar();
        }
    }
    public void loadOfflineFromCache() {
        LoadCacheTask task = new LoadCacheTask();
        task.execute();
    }

    @Override public void showMenu(View view) {
        if (isDestroy) {
            return;
        }
        try {
            // The row view's tag is expected to hold its DownLoadTaskInfo; any failure while
            // building the menu is printed and no menu is shown.
            DownLoadTaskInfo model = (DownLoadTaskInfo) view.getTag();
            ArrayList<SelectDialog.MItemMenu> menus = new ArrayList<SelectDialog.MItemMenu>();
            SelectDialog.MItemMenu menu0 = new SelectDialog.MItemMenu();
            // Menu types: 5 add to playlist, 3 pause/resume/re-download, 2 share, 1 delete;
            // onListMenuClick dispatches on the same numbers.
            menu0.type = 5;
            menu0.title = getString(R.string.offline_add_to_playlist);
            menus.add(menu0);
            // states 3 and 2 offer pause, state 1 offers resume
            if (model.getState() == 3 ||
                    model.getState() == 2) {
                SelectDialog.MItemMenu menu1 = new SelectDialog.MItemMenu();
                menu1.type = 3;
                menu1.title = getString(R.string.pause_offline);
                menu1.leftDrawable = R.drawable.item_offlike_pause;
                menus.add(menu1);
            } else {
                if (model.getState() == 1) {
                    SelectDialog.MItemMenu menu1 = new SelectDialog.MItemMenu();
                    menu1.type = 3;
                    menu1.title = getString(R.string.offline_keep_on);
                    menu1.leftDrawable = R.drawable.item_offlike_offline_off;
                    menus.add(menu1);
                }else{
                    // Any other state offers re-download only when the file is not yet downloaded,
                    // so finished rows get no type-3 entry.
                    if(!model.isDownloaded()){
                        SelectDialog.MItemMenu menu1 = new SelectDialog.MItemMenu();
                        menu1.type = 3;
                        menu1.title = getString(R.string.download_renew);
                        menu1.leftDrawable = R.drawable.item_offlike_offline_off;
                        menus.add(menu1);
                    }
                }
            }

            SelectDialog.MItemMenu menu2 = new SelectDialog.MItemMenu();
            menu2.title = getString(R.string.channel_detail_share);
            menu2.type = 2;
            menus.add(menu2);

            SelectDialog.MItemMenu menu4 = new SelectDialog.MItemMenu();
            menu4.title = getString(R.string.danmu_delete_btn);
            menu4.type = 1;
            menus.add(menu4);

            mItemMenu = ItemMenuDialog.newInstance(
                    (DownLoadTaskInfo) view.getTag(),
                    this, null, menus, 1);
            mItemMenu.show(getFragmentManager(), "");


        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override public void add(DownLoadTaskInfo voice) {
        // In add-voice mode the voice goes straight into the given playlist and the screen closes.
        if(mPlaylist!= null){
            ArrayList<MVoiceDetails> voicess = new ArrayList<>();
            voicess.add(voice.getVoice());
            PlaylistActions.addVoices(mPlaylist, voicess);
            finish();
            return;
        }

        // With no playlists the voice is offered to a create-playlist dialog; otherwise the
        // playlist picker opens and reads the static voiceList.
        if (EchoOfflineManageFragment.num_playlist == 0) {

            if(voiceList==null) {
                voiceList = new ArrayList<>();
            }
            // The shared list holds only the one chosen voice.
            voiceList.clear();
            voiceList.add(voice.getVoice());

            CreatePlaylistDialog.showCreateForVoices(getFragmentManager(), voiceList);

        } else {
            if(voiceList==null) {
                voiceList = new ArrayList<>();
            }
            voiceList.clear();
            voiceList.add(voice.getVoice());
            EchoPlaylistPickerActivity.open(getActivity());
        }
    }

    // menu types as set in showMenu; 4 is like
    @Override public void onListMenuClick(int type, DownLoadTaskInfo model) {
        if (type == 5) {
            add(model);
        } else if (type == 3) {
            download(model);
        } else if (type == 4) {
            like(model, 1);
        } else if (type == 2) {
            share(model);
        } else if (type == 1) {
            deleteOfflineVoice(model);
        }
    }

    public void deleteOfflineVoice(DownLoadTaskInfo model) {
        // Removes the row from the list, its cached file, its offline record, its playlist entries
        // and its download task, then posts an event tagged with the row's downloaded flag.
        mAdapter.removeItem(model);
        model.getVoice().deleteCache();
        model.delete();

        PlaylistActions.deleteOfflineVoice(model);
        OfflineDownloader.getInstance().removeTask(model);
        MEchoEventBusEntity busEntity = new MEchoEventBusEntity(MEchoEventBusEntity
                .EventBusType.REFRESH_OFFLINE_MANAGE_NUM_DELETE);
        busEntity.setTag(model.isDownloaded());
        MEchoEventBusEntity.post(busEntity);
    }

    @Override public void onResume() {
        super.onResume();
        // On the add-voice screen outside batch mode the adapter is told to reset its seek state
        // on every resume.
        if(getType2()==TYPE_ADD_VOICE && !mAdapter.isBatchMode()){
            mAdapter.onSeek();
        }


    }

    @Override
    public void addTopView() {
        super.addTopView();
        // Once the selection bar holder exists its select-all label is refreshed.
        if(mAdapter!=null){
            if(mAdapter.getBottomHolder()!=null){
                mAdapter.updateSelectAllText(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setHideTopLayout(boolean hideTopLayout) {
        this.hideTopLayout = hideTopLayout;
    }

    public void setmPlaylist(GdPlaylist mPlaylist) {
        this.mPlaylist = mPlaylist;
    }
    private boolean initMuti = false;

    public void setInitMuti(boolean initMuti) {
        this.initMuti = initMuti;
    }

    public void scrollToCurrentPlay(){
        try {
            // The row's position in the list is the current sound's index plus the header count;
            // when the sound is not found, -1 is passed unchanged, and any exception is ignored.
            List<MVoiceDetails> items = mAdapter.getVoiceDetailsList();
            MusicManager.getInstance();
            int position = items.indexOf(MusicManager.getCurrentDetails());
            if (position >= 0) position += mListView.getHeaderViewsCount();
            mListView.setSelection(position);
        }catch (Exception e){

        }
    }

    @Override
    public List<MVoiceDetails> getSounds() {
        // Null until initView has created the adapter.
        if(mAdapter == null){
            return null;
        }
        return mAdapter.getVoiceDetailsList();
    }

    @Override
    public PlayMode getType() {
        return PlayMode.userOfflineSounds;
    }

    /**
     * Hosted by EchoOfflineVoiceActivity the fragment is in add-voice mode; any other host means
     * the offline management screen.
     */
    public int getType2() {
        if(getActivity() instanceof EchoOfflineVoiceActivity){
            return TYPE_ADD_VOICE;
        }else {
            return TYPE_OFFLINE_MANAGE;
        }
    }

    public void setData(List<DownLoadTaskInfo> datas) {
        mAdapter.updateItems(datas);
    }

    /**
     * Empties and drops the shared list, so later readers see null until add or initView creates
     * it again.
     */
    public static void clearVoiceList() {
        if(voiceList!=null){
            voiceList.clear();
            voiceList = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static list is released with the fragment.
        clearVoiceList();
        if(mSub != null){
            mSub.unsubscribe();
        }
    }

    private Subscription mSub;

    public void setupUserGuide() {
        // The guide is shown at most once; missing anchor views also skip it.
        boolean hasShown = OfflineGuideDialog.hasShownGuide();
        if (hasShown) {
            return;
        }
        final View anchorView = findViewById(R.id.tv_one_key_offline);
        if (anchorView == null) {
            return;
        }
        final OfflineGuideDialog guideDialog = OfflineGuideDialog.showGuide(getFragmentManager());
        // Waits 100 ms before measuring so the anchor has a position on screen; on failure the
        // guide is closed and still marked as shown.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int[] intArray = new int[2];
                    anchorView.getLocationOnScreen(intArray);
                    guideDialog.setHintPosition(intArray);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    guideDialog.dismiss();
                    OfflineGuideDialog.markGuideShown();
                }
            }
        },100);
    }
}
