/*
 * Adapter for the current play queue, built on the offline voice adapter, which provides batch
 * selection. It keeps the bottom bar's selected count and select-all box in step with each
 * selection change. Removing entries with onEmpty takes the selected voices out of the list and
 * out of the MusicManager queue. If the voice that is playing is among them, the player is stopped
 * and the queue cleared. The same voices are then deleted from every stored main playlist on a
 * background thread. animateBottomBars shows or hides the top and bottom bars for batch mode. It
 * then asks the owning EchoCurrentPlayListFragment to redraw its header.
 */
package com.ixronix.echo.ui.musicplay;

import android.os.AsyncTask;
import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Clearable;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.PlaylistDBHelper;
import com.ixronix.echo.db.RPlaylistVoiceDBHelper;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.gdmodel.GdPlaylistVoice;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.offline.OfflineVoiceAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.OfflineCollectHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.List;

public class CurrentPlayListAdapter extends OfflineVoiceAdapter {

    public CurrentPlayListAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setBottomView(View view) {
        super.setBottomView(view);
        if (bottomHolder != null) {
            bottomHolder.showBatchControls();
            bottomHolder.setSelectChecked(false);
        }

        animateBottomBars();
    }

    @Override
    public void setItemChecked(int position, boolean checked) {
        super.setItemChecked(position, checked);
        // The holders at the changed position that are OfflineCollectHolder get their play status
        // redrawn with the adapter's mode.
        for (Clearable clearable : holders) {
            BaseHolder holder = (BaseHolder) clearable;
            if (holder.getPosition() == position && holder instanceof OfflineCollectHolder) {
                OfflineCollectHolder offlineCollectHolder = (OfflineCollectHolder) holder;
                offlineCollectHolder.setPlayStatus(mode);
            }

        }

        int selectedItemCount = getSelectedItems().size();

        if (bottomHolder != null) {
            bottomHolder.setSelectedCount(selectedItemCount);
            // Select-all is ticked only when every row is selected. For example, 3 selected out of
            // 3 rows ticks it, while 2 out of 3 unticks it.
            if (selectedItemCount == getCount()) {
                bottomHolder.setSelectChecked(true);
            } else {
                bottomHolder.setSelectChecked(false);
            }
        }
    }

    @Override
    public void onDelete() {
        super.onDelete();
        if (bottomHolder != null) {
            // After the superclass handles delete, the bar shows the full row count with
            // select-all ticked.
            bottomHolder.setSelectedCount(getCount());
            bottomHolder.setSelectChecked(true);
        }

        notifyDataSetChanged();
    }


    @Override
    public void onDownload() {
        super.onDownload();
        if (bottomHolder != null) {
            // The bar is reset to zero selected with select-all unticked. onEmpty ends by calling
            // this method.
            bottomHolder.setSelectedCount(0);
            bottomHolder.setSelectChecked(false);
        }

        notifyDataSetChanged();

    }

    @Override
    public void onEmpty() {
        // With nothing selected this returns at once, and the list, the player and the database
        // are left as they are.
        List<DownLoadTaskInfo> selectedItems = getSelectedItems();

        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }

        dataList.removeAll(selectedItems);

        notifyDataSetChanged();

        onSeek();
        // Set when a removed voice is the one playing. The whole play list is then cleared after
        // the loop rather than only that voice.
        boolean isRemovePlayingVoice = false;

        for (DownLoadTaskInfo info : selectedItems) {

            if (info == null) {
                continue;
            }

            MVoiceDetails voice = info.getVoice();

            if (MusicManager.isPlayingVoice(voice)) {
                isRemovePlayingVoice = true;
                MusicManager.stopService();
            }

            MusicManager.getInstance().removeVoice(voice);
        }

        if (isRemovePlayingVoice) {
            MusicManager.getInstance().clearPlayList();
        }

        bottomHolder.setSelectedCount(0);
        // The database work runs in the background after the in-memory list and player are
        // updated. The method then calls onDownload to reset the selection bar and refresh the
        // list.
        removeFromPlaylistDb(selectedItems);
        onDownload();
    }


    /**
     * For each stored main playlist and each removed voice, a GdPlaylistVoice link is built only
     * to compute its id. The matching stored link is fetched by that id and deleted when it
     * exists. With 2 playlists and 3 removed voices that is 6 lookups. An exception stops the rest
     * of the loop and is only printed.
     */
    private void removeFromPlaylistDb(final List<DownLoadTaskInfo> downLoadTaskInfos) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                List<GdPlaylist> gdMainPlayLists = PlaylistDBHelper.getList(true, false);

                try {
                    for (GdPlaylist gdMainPlayList : gdMainPlayLists) {
                        for (DownLoadTaskInfo downLoadTaskInfo : downLoadTaskInfos) {
                            GdPlaylistVoice gdPlaylistVoice = new GdPlaylistVoice();
                            gdPlaylistVoice.setGdEchoMusic(downLoadTaskInfo.getVoice().getGreenDataFromData());
                            gdPlaylistVoice.setGdPlaylist(gdMainPlayList);

                            GdPlaylistVoice gdPlaylistVoice1 = RPlaylistVoiceDBHelper.getInstance().getItem(gdPlaylistVoice.getId());
                            if (gdPlaylistVoice1 != null) {
                                gdPlaylistVoice1.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                return null;
            }
        }.execute();
    }


    @Override
    protected void animateBottomBars() {
        if (topHolder != null) {
            if (batchMode) {
                if (!topViewHidden) {
                    topHolder.show();
                }
            } else {
                topHolder.hide();
            }
        }
        if (bottomHolder != null) {
            if (batchMode) {
                if (!bottomViewHidden) {
                    bottomHolder.itemView.setVisibility(View.VISIBLE);
                    bottomHolder.show();
                }
            } else {
                bottomHolder.itemView.setVisibility(View.GONE);
                bottomHolder.setSelectChecked(false);
                updateTopButtons();
                updateSelectAllText(false);
            }
        }

        // The owning fragment's header notice is redrawn whenever the bars change.
        if (fragment instanceof EchoCurrentPlayListFragment) {
            ((EchoCurrentPlayListFragment) fragment).refreshHeadUI();
        }
    }

    /**
     * Formats the string resource id with args through the application's resources, so a fragment
     * is not needed.
     */
    public String getString5(final int id, final Object... args) {
        return AppConfig.getApplication().getResources().getString(id, args);
    }

    /**
     * Empty body: this adapter takes no action on these events.
     */
    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {

    }


}
