/*
 * Bottom-sheet dialog that lists playlists by name, with rename and delete buttons on each row, an
 * "all offline" entry and a cancel button. Callers may set the playlists, the row click listener
 * and the all-offline listener before or after the views exist. Each setter stores its value in a
 * field and applies it at once if the view or adapter is already built, and setupViews applies
 * whatever was stored earlier. Row buttons carry their holder as a view tag, so one shared
 * listener per action can find the playlist that row shows. Deleting goes through a confirmation
 * AlertDialog that removes the row, deletes the playlist through PlaylistActions and posts a
 * DELETE_PLAY_LIST event carrying it.
 */
package com.ixronix.echo.ui2.play;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.offline.CreatePlaylistDialog;
import com.ixronix.echo.offline.PlaylistActions;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class OfflineFolderAllDialog extends BottomSheetBaseDialog {
    private ListView       folderList;
    private TextView       allOfflineText;
    private TextView       cancelText;
    private List<GdPlaylist>    playlists;
    private FolderAllAdapter   folderAdapter;
    private AdapterView.OnItemClickListener itemClickListener;

    protected OfflineFolderAllDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        allOfflineText = (TextView) findViewById(R.id.tv_all_offline);
        folderList = (ListView) findViewById(R.id.lv_folder);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        // The listener may arrive later through setAllOfflineClickListener, so none is attached
        // here while the field is still null.
        if (allOfflineClickListener != null) {
            allOfflineText.setOnClickListener(allOfflineClickListener);
        }
        cancelText.setOnClickListener(cancelClickListener);
        // The adapter gets the base dialog's activity as its context, and the rename action later
        // checks that context for FragmentActivity.
        folderAdapter = new FolderAllAdapter(activity);
        folderList.setAdapter(folderAdapter);
        // Playlists passed in before setupViews ran are loaded here; later calls to setPlaylists
        // go to the adapter directly.
        if (playlists != null) {
            folderAdapter.updateItems(playlists);
        }
        if (itemClickListener != null) {
            folderList.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_offline_folder_all;
    }

    @Override
    protected int[] getClickableIds() {
        return null;
    }

    /**
     * Reads from the list last passed to setPlaylists, not from the adapter, so it returns null
     * before any list is set and throws IndexOutOfBoundsException for a position outside that
     * list.
     */
    public GdPlaylist getItem(int position) {
        return playlists == null ? null : playlists.get(position);
    }

    public void setPlaylists(List<GdPlaylist> playlists) {
        this.playlists = playlists;
        if (folderAdapter != null) {
            folderAdapter.updateItems(playlists);
        }
    }

    /**
     * Does nothing before setupViews has created the adapter.
     */
    public void removePlaylist(GdPlaylist playlist) {
        if (folderAdapter != null) {
            folderAdapter.updateItem(playlist);
        }
    }

    private View.OnClickListener allOfflineClickListener;

    public void setAllOfflineClickListener(View.OnClickListener listener) {
        allOfflineClickListener = listener;
        if (allOfflineText != null) {
            allOfflineText.setOnClickListener(allOfflineClickListener);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (folderList != null) {
            folderList.setOnItemClickListener(this.itemClickListener);
        }
    }

    /**
     * Releases the adapter first so a delete confirmation it holds is dismissed, then dismisses
     * this dialog; the cancel button calls dismiss() only and skips that release.
     */
    public void clearAndDismiss() {
        if (folderAdapter != null) {
            folderAdapter.release();
        }
        dismiss();
    }

    private View.OnClickListener cancelClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            dismiss();
        }
    };

    /**
     * Every row's delete and rename buttons share the two listeners below, and each listener finds
     * its row through the holder stored as the button's tag.
     */
    private static class FolderAllAdapter extends BaseListAdapter<GdPlaylist> {
        /**
         * Kept so release() can dismiss the confirmation; only the most recently created dialog is
         * held.
         */
        private AlertDialog deleteDialog;
        private View.OnClickListener deleteClickListener = new DelayClickListener() {
            @Override
            public void click(View v) {
                FolderAllHolder holder = (FolderAllHolder) v.getTag();
                GdPlaylist playlist = holder.getData();
                showDeleteDialog(playlist);
            }
        };
        private View.OnClickListener renameClickListener = new DelayClickListener() {
            @Override
            public void click(View v) {
                // Rename needs a support fragment manager, so it does nothing when the adapter's
                // context is not a FragmentActivity.
                if (context instanceof FragmentActivity) {
                    FolderAllHolder holder = (FolderAllHolder) v.getTag();
                    GdPlaylist playlist = holder.getData();
                    CreatePlaylistDialog.showEdit(((FragmentActivity) context).getSupportFragmentManager(),playlist);
                }
            }
        };


        public FolderAllAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderAllHolder holder;
            View v;
            // New rows get a holder whose button listeners are wired once and which is added to
            // holders; recycled rows read their holder back from the view's tag.
            if (convertView == null) {
                holder = new FolderAllHolder();
                holder.setDeleteClickListener(deleteClickListener);
                holder.setRenameClickListener(renameClickListener);
                v = holder.itemView;
                holders.add(holder);
            } else {
                v = convertView;
                holder = (FolderAllHolder) v.getTag();
            }
            GdPlaylist item = getItemAt(position);
            holder.bindData(item);
            return v;
        }

        private void showDeleteDialog(GdPlaylist playlist) {
            deleteDialog = new AlertDialog.Builder(context)
                                .setMessage(R.string.offline_delete_music_message)
                                .setPositiveButton(R.string.menu_delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The row leaves the adapter before the playlist is
                                        // deleted, and the DELETE_PLAY_LIST event carries the
                                        // deleted playlist as its tag.
                                        removeItem(playlist);
                                        PlaylistActions.deletePlaylist(playlist);
                                        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.DELETE_PLAY_LIST);
                                        entity.setTag(playlist);
                                        entity.post();
                                    }
                                }).setNegativeButton(R.string.cancel, null)
                            .create();
            deleteDialog.show();
        }

        @Override
        public com.google.gson.reflect.TypeToken<ArrayList<GdPlaylist>> getTypeToken() {
            return null;
        }

        /**
         * After the base release, dismisses any held delete confirmation and drops the reference,
         * so a second call skips this step.
         */
        @Override
        public void release() {
            super.release();
            if (deleteDialog != null) {
                deleteDialog.dismiss();
                deleteDialog = null;
            }
        }
    }

    /**
     * The view lookups are field initializers, so they run after the BaseHolder constructor that
     * is given the row layout.
     */
    private static class FolderAllHolder extends BaseHolder<GdPlaylist> {
        TextView nameText      = (TextView) findView2(R.id.tv_folder_name);
        TextView renameText    = (TextView) findView2(R.id.tv_folder_rename);
        TextView deleteText    = (TextView) findView2(R.id.tv_folder_delete);

        public FolderAllHolder() {
            super(R.layout.item_offline_folder_all);
        }

        public void setDeleteClickListener(View.OnClickListener l) {
            // The holder is stored as the button's tag so the adapter's shared listener can get
            // the playlist of the tapped row.
            deleteText.setTag(this);
            deleteText.setOnClickListener(l);
        }

        public void setRenameClickListener(View.OnClickListener l) {
            renameText.setTag(this);
            renameText.setOnClickListener(l);
        }

        @Override
        public void bindData(GdPlaylist gdPlaylist) {
            super.bindData(gdPlaylist);
            // A null item leaves the name text as it was.
            if (gdPlaylist == null) {
                return;
            }
            nameText.setText(gdPlaylist.getName());
        }
    }
}
