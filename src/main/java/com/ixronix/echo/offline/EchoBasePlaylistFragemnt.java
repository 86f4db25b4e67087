/*
 * Base fragment for the playlist list, filled either from the local playlist database or from
 * PlaylistApi. initListener picks the source: a server fetch when the last successful one, stored
 * as a time preference, is over a day old, otherwise LoadPlaylistsTask reads the database off the
 * main thread and falls back to the server when that yields nothing. A server success sorts the
 * list, records the time, rewrites the server rows in the database on a pool thread and replaces
 * the adapter items; a server error reloads from the database without another fallback. Event-bus
 * messages trigger reloads or single-item updates, and isLoading keeps only one server request in
 * flight.
 */
package com.ixronix.echo.offline;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.PlaylistApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.RespPlaylists;
import com.ixronix.echo.db.PlaylistDBHelper;
import com.ixronix.echo.db.RPlaylistVoiceDBHelper;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.XListView;

import java.util.Collections;
import java.util.List;

/**
 * 离线下载声音 playlist 列表.
 */
public abstract class EchoBasePlaylistFragemnt extends EchoMultiListFragment<OfflinePlaylistAdapter> {
   

    private PlaylistApi mApiPlaylist;

    /**
     * Set while a server request is pending; both the pull-to-refresh callback and
     * loadDataFromServer return early while it is true.
     */
    private boolean isLoading = false;
    private long    mLastLoading;


    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
    }

    @Override
    public void initView() {
        super.initView();
        
        // Subclasses decide through ifShowTopLayout whether the top bar is shown.
        if (ifShowTopLayout()) {
            showTopLayout();
        } else {
            hideTopLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Reapplied on every resume: relabels left_tv as the create-playlist action with an add
        // icon and hides the one-key-offline view.
        setCreateUI();
    }

    private void setCreateUI() {

        TextView createTime = (TextView) findViewById(R.id.left_tv);

        createTime.setText(R.string.playlist_creat_list);

        createTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_gray, 0,
                                                           0, 0);

        findViewById(R.id.tv_one_key_offline).setVisibility(View.GONE);

        
    }

    private void createPlaylist() {
        CreatePlaylistDialog.showCreate(getFragmentManager());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_time:
                // Clicks after destroy are ignored; lockView blocks the view for 500 ms against
                // repeated taps, and any exception from showMenu is printed rather than thrown.
                // showMenu does nothing in this class.
                if (isDestroy) {
                    return;
                }

                lockView(v, 500);
                try {
                    showMenu(v);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // Shown before the first load; it is hidden by the cache task's showPlaylists, by the
        // server error path, or by attachData once the adapter has items.
        addProgressBar();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Disables the tapped row for 300 ms so a double tap cannot open the details
                // screen twice.
                view.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 300);

                // Converts the list position to an adapter index: with one header view, a tap at
                // position 1 becomes item 0, and a tap on the header gives -1 and is ignored.
                position = position - mListView.getHeaderViewsCount();

                if (position < 0) {
                    return;
                }

                List<GdPlaylist> items = mAdapter.getItems();

                // Drops positions beyond the item count.
                if (items != null && position >= items.size()) {
                    return;
                }

                final GdPlaylist playlist = mAdapter.getItemAt(position);

                // Entries whose id parses below zero are ignored.
                if (playlist == null || StringUtils.parseInt(playlist.getId()) < 0) {
                    return;
                }

                // In batch mode a tap toggles selection and refreshes the top buttons instead of
                // opening details.
                if (mAdapter.isBatchMode()) {
                    mAdapter.toggleSelected(position);
                    mAdapter.updateTopButtons();
                } else {
                    EchoPlaylistDetailsActivity.open(getActivity(), playlist);
                }
            }
        });
        mListView.setXListViewListener(new XListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                if (isLoading) {
                    return;
                }

                // Pull-to-refresh goes to the server unless a request is already pending;
                // onLoadMore does nothing.
                loadDataFromServer();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // The first source is chosen by needLoadFromServer, so a stale fetch time goes to the
        // server and a recent one reads the database.
        if (needLoadFromServer()) {
            loadDataFromServer();
        } else {
            loadDataFromCache();
        }
    }

    @Override
    public void attachData() {
        super.attachData();
        // Hides the spinner only when items are already present, leaving it up while the first
        // load runs.
        if (mAdapter.getCount() > 0) {
            hideProgressBar();
        }
    }

    void toggle() {
        
        mAdapter.onSeek();
    }



    private class LoadPlaylistsTask extends AsyncTask<Void, Object, List<GdPlaylist>> {

        @Override
        protected void onPreExecute() {

            // The spinner is shown only over an empty list, so a reload over existing items does
            // not cover them.
            if (mAdapter.getItems() == null || mAdapter.getItems().isEmpty()) {
                addProgressBar();
            }
        }

        @Override
        protected List<GdPlaylist> doInBackground(Void... params) {
            return queryPlaylists(params);
        }

        @Override
        protected void onPostExecute(List<GdPlaylist> gdPlaylists) {
            showPlaylists(gdPlaylists);
        }

        protected List<GdPlaylist> queryPlaylists(Void... params) {
            // Runs on the background thread; once the fragment is destroyed it returns null, and
            // showPlaylists then exits on the same isDestroy check.
            if (isDestroy) {
                return null;
            }
            List<GdPlaylist> list = PlaylistDBHelper.getList(false, false);
            if((list != null) && (!list.isEmpty())) {
                for(GdPlaylist playlist : list) {
                    // Each playlist's new_nums is recomputed through RPlaylistVoiceDBHelper so the
                    // unread badge matches local data.
                    playlist.setNew_nums(RPlaylistVoiceDBHelper.calculateUnreadNum(playlist));
                }
            }
            return list;
        }

        protected void showPlaylists(List<GdPlaylist> playlists) {
            // Exceptions from hiding the spinner are swallowed so the result is still applied.
            try {
                hideProgressBar();
            } catch (Exception e) {
            }

            if (isDestroy) {
                return;
            }

            // An empty or null database result triggers a server fetch; a non-empty one is sorted
            // by GdPlaylist's natural order before display.
            if (playlists == null || playlists.isEmpty()) {
                loadDataFromServer();
            } else {
                Collections.sort(playlists);
                mAdapter.replaceItems(playlists);
            }
        }
    }

    public void loadDataFromCache() {
       

        new LoadPlaylistsTask().execute();
    }

    private void loadDataFromServer() {
                  
        // isLoading is cleared in both callbacks, so a second call while a request is pending is
        // dropped rather than queued.
        if (isLoading) {
            return;
        }

        isLoading = true;
        
        // A new PlaylistApi is built per request with the fragment's Volley tag.
        mApiPlaylist = new PlaylistApi(mVolleyTag);
        mApiPlaylist
                .getPlaylists(new ResponseListener<RespPlaylists>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                        onLoad(mListView);
                        // Falls back to the database but overrides showPlaylists so an empty
                        // result does not call loadDataFromServer again, which would repeat the
                        // failing request.
                        new LoadPlaylistsTask() {
                            @Override
                            protected void showPlaylists(List<GdPlaylist> playlists) {
                                if (isDestroy) {
                                    return;
                                }
                                hideProgressBar();
                                if (playlists != null && !playlists.isEmpty()) {
                                    Collections.sort(playlists);
                                    mAdapter.replaceItems(playlists);
                                }
                            }
                        }.execute();
                    }

                    @Override
                    public void deliverResponse(final RespPlaylists response) {
                        isLoading = false;
                        mLastLoading = System.currentTimeMillis();
                        onLoad(mListView);

                        final List<GdPlaylist> data = response.getResult()
                                .getData();
                        // A null data list skips sorting and is passed on as null to saveOrUpdate
                        // and replaceItems.
                        if (data != null) {
                            Collections.sort(data);
                        }

                        // Unread counts are computed only when the concrete fragment is an
                        // EchoPlaylistFragment; other subclasses show the server values as
                        // delivered.
                        if((EchoBasePlaylistFragemnt.this instanceof EchoPlaylistFragment) && (data != null) && (! data.isEmpty())) {
                            for(GdPlaylist playlist : data) {
                                playlist.setNew_nums(RPlaylistVoiceDBHelper.calculateUnreadNum(playlist));
                            }
                        }

                        // Records the fetch time that needLoadFromServer compares against, so a
                        // restart within a day reads the database.
                        SettingsUtils.setLongPref(AppConfig.getApplication(), EchoUtils.OFFLINE_PLAYLIST_KEY, System.currentTimeMillis());

                        // The database rewrite runs on a pool thread: server rows are deleted
                        // first and the new list saved after, then REFRESH_PLAYLIST_NUM is posted;
                        // the adapter below is updated right away without waiting for it.
                        ThreadPoolManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                PlaylistDBHelper.deleteAllServerData();
                                PlaylistDBHelper.getInstance().saveOrUpdate(data);
                                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_PLAYLIST_NUM);
                            }
                        });
                        mAdapter.replaceItems(data);
                    }
                });
    }

    public boolean needLoadFromServer() {
        // True when more than DateUtils.MILLIS_PER_DAY has passed since the stored time; a
        // difference exactly equal to it still counts as fresh.
        return System.currentTimeMillis()
                - SettingsUtils.getLongPref(AppConfig.getApplication(), EchoUtils.OFFLINE_PLAYLIST_KEY) > DateUtils.MILLIS_PER_DAY;
    }


    @Override
    public boolean doCanBack() {
        // Back is intercepted only in batch mode, where doClickBlack calls toggle and so
        // mAdapter.onSeek.
        return mAdapter != null && mAdapter.isBatchMode();
    }

    @Override
    public void doClickBlack() {
        super.doClickBlack();
        toggle();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        super.onEventMainThread(event);
        switch (event.getEventBusType()) {
            // No break: after inserting the new playlist at the top, execution falls through to
            // reload from the database, as the create success and failure cases do.
            case CREATE_PLAYLIST_LOCAL_SUCCESS:
                GdPlaylist tag = (GdPlaylist) event.getTag();
                mAdapter.addFirst(tag);
            case CREATE_PLAYLIST_SUCCESS:
            case CREATE_PLAYLIST_FAILED:
                //创建失败也走loadDataFromCache方法
                loadDataFromCache();
                break;
            case EDIT_PLAYLIST_SUCCESS:
                // Replaces the matching adapter entry with the edited playlist carried in the
                // event tag.
                GdPlaylist playlist = (GdPlaylist) event.getTag();
                mAdapter.updateItem(playlist);
                break;
            case DELETE_PLAYLIST_SUCCESS:
                // Outside batch mode a deletion changes nothing here.
                if(mAdapter.isBatchMode()) {
                    mAdapter.onSeek();
                }
                break;
            case ADD_VOICE_TO_PLAYLIST_SUCCESS:
                // Voice additions, removals and offline deletions all trigger a server reload,
                // subject to the isLoading guard.
                loadDataFromServer();
                break;
            case REMOVE_VOICE_FROM_PLAYLIST_SUCCESS:
                loadDataFromServer();
                break;
            case CLEAR_PLAYLIST_UNREAD_NUM:
                GdPlaylist unreadPlaylist = (GdPlaylist) event.getTag();
                // Reads the stored copy by id from PlaylistDBHelper, zeroes its unread count in
                // memory and pushes it to the adapter; the database row is not written here.
                GdPlaylist _unreadPlaylist = PlaylistDBHelper.getInstance().getItem(unreadPlaylist.getId());
                _unreadPlaylist.setNew_nums(0);
                mAdapter.updateItem(_unreadPlaylist);
                break;
            case DELETE_OFFLINE_VOICE_SUCCESS:
                loadDataFromServer();
                break;
            default:
        }
    }

    /**
     * Implemented by subclasses to choose whether initView shows the top layout.
     */
    abstract boolean ifShowTopLayout();
    
    public void showMenu(View view) {
        
    }
}
