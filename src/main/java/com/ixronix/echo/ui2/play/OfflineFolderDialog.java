/*
 * Bottom-sheet dialog listing playlists by name, with a "new folder" entry that opens the playlist
 * creation dialog and a cancel button. The playlists and the row click listener can be set at any
 * time. Setters store them and apply them at once if setupViews has already built the list and
 * adapter, and setupViews applies whatever was stored before. addPlaylist and removePlaylist act
 * only on the adapter, so they do nothing before the views exist.
 */
package com.ixronix.echo.ui2.play;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.offline.CreatePlaylistDialog;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class OfflineFolderDialog extends BottomSheetBaseDialog {

    private TextView  newFolderText;
    private ListView      listView;
    private TextView      cancelText;
    private FolderAdapter folderAdapter;
    private List<GdPlaylist> playlists;
    private AdapterView.OnItemClickListener itemClickListener;

    protected OfflineFolderDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        listView = (ListView) findViewById(R.id.lv_folder);
        newFolderText = (TextView) findViewById(R.id.tv_folder_new);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(cancelClickListener);
        folderAdapter = new FolderAdapter(activity);
        listView.setAdapter(folderAdapter);
        // Playlists given before setupViews ran are applied here; later setPlaylists calls update
        // the adapter directly.
        if (playlists != null) {
            folderAdapter.updateItems(playlists);
        }
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        newFolderText.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Casts activity to FragmentActivity without a check, so this dialog has to be
                // created from a FragmentActivity.
                CreatePlaylistDialog.showCreate(((FragmentActivity) activity).getSupportFragmentManager());
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_offline_folder;
    }

    @Override
    protected int[] getClickableIds() {
        return null;
    }

    /**
     * Reads the list last given to setPlaylists, not the adapter: null before any list is set,
     * IndexOutOfBoundsException for a position outside that list.
     */
    public GdPlaylist getItem(int position) {
        return playlists == null ? null : playlists.get(position);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (listView != null) {
            listView.setOnItemClickListener(this.itemClickListener);
        }
    }

    public void setPlaylists(List<GdPlaylist> playlists) {
        this.playlists = playlists;
        if (folderAdapter != null) {
            folderAdapter.updateItems(playlists);
        }
    }

    /**
     * New playlists are put at the top of the list through addFirst; the call is ignored before
     * setupViews.
     */
    public void addPlaylist(GdPlaylist playlist) {
        if (folderAdapter != null) {
            folderAdapter.addFirst(playlist);
        }
    }

    public void removePlaylist(GdPlaylist playlist) {
        if (folderAdapter != null) {
            folderAdapter.updateItem(playlist);
        }
    }

    private View.OnClickListener cancelClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            dismiss();
        }
    };

    private static class FolderAdapter extends BaseListAdapter<GdPlaylist> {

        public FolderAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderHolder holder;
            View v;
            // New rows create a holder and register it in holders; recycled rows read their holder
            // back from the view's tag.
            if (convertView == null) {
                holder = new FolderHolder();
                v = holder.itemView;
                holders.add(holder);
            } else {
                v = convertView;
                holder = (FolderHolder) v.getTag();
            }
            GdPlaylist item = getItemAt(position);
            holder.bindData(item);
            return v;
        }

        @Override
        public com.google.gson.reflect.TypeToken<ArrayList<GdPlaylist>> getTypeToken() {
            return null;
        }
    }

    /**
     * The view lookups are field initializers and run after the BaseHolder constructor that
     * receives the row layout.
     */
    private static class FolderHolder extends BaseHolder<GdPlaylist> {

        private TextView  nameText  = (TextView) findView2(R.id.tv_folder_name);
        private TextView  countText = (TextView) findView2(R.id.tv_count);

        public FolderHolder() {
            super(R.layout.item_offline_folder);
        }

        @Override
        public void bindData(GdPlaylist gdPlaylist) {
            super.bindData(gdPlaylist);
            // A null item leaves the name text unchanged.
            if (gdPlaylist == null) {
                return;
            }
            nameText.setText(gdPlaylist.getName());
        }
    }
}
