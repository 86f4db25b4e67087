/*
 * Lists the user's playlists in normal mode and offers a menu on each one to rename or delete it.
 * showMenu builds a two-entry ItemMenuDialog for the playlist in the tapped view's tag. The chosen
 * type comes back through onListMenuClick: 6 opens the edit dialog and 1 deletes the playlist.
 */
package com.ixronix.echo.offline;

import android.view.View;

import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.PlaylistApi;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.utils.SelectDialog;
import com.ixronix.echo.utils.SelectDialog.MItemMenu;

import java.util.ArrayList;

public class EchoPlaylistFragment extends EchoBasePlaylistFragemnt implements MenuItemListener<GdPlaylist> {

    @Override
    boolean ifShowTopLayout() {
        // This list shows no top layout.
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        mListView.setDividerHeight(0);
        mAdapter = new OfflinePlaylistAdapter(this);
        mAdapter.setMode(OfflinePlaylistAdapter.PlaylistMode.normal);
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    public void delete(GdPlaylist p) {
        // Deletion updates the list first, then posts DECREASE_PLAYLIST_NUM with flag 1, and then
        // hands the playlist to PlaylistActions.deletePlaylist.
        mAdapter.removeItem(p);
        MEchoEventBusEntity e = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.DECREASE_PLAYLIST_NUM);
        e.setFlag(1);
        e.post();
        new PlaylistApi(mVolleyTag);
        PlaylistActions.deletePlaylist(p);
    }

    public void edit(GdPlaylist p) {
        // Opens the create-playlist dialog in edit mode for this playlist.
        CreatePlaylistDialog.showEdit(getFragmentManager(), p);
    }

    @Override
    public void showMenu(View view) {
        if (isDestroy) {
            return;
        }
        try {
            ArrayList<MItemMenu> arrayList = new ArrayList<SelectDialog.MItemMenu>();
            MItemMenu star = new MItemMenu();
            star.type = 6;
            star.title = getString(R.string.rename_playlist_name);
            arrayList.add(star);
            MItemMenu delete = new MItemMenu();
            delete.type = 1;
            delete.title = getString(R.string.danmu_delete_btn);
            arrayList.add(delete);
            // The playlist comes from the view tag; any failure while building the menu is caught
            // and logged.
            mItemMenu = EchoMultiListFragment.ItemMenuDialog.newInstance((GdPlaylist) view.getTag(),
                    this, null, arrayList, 1
            );
            mItemMenu.show(getFragmentManager(), "item_show_menu");
        } catch (Exception ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public void onListMenuClick(int m, GdPlaylist p) {
        if (m == 1) {//删除
            delete(p);
        } else if (m == 6) {//修改
            // Logs the playlist as JSON before the rename dialog opens.
            Logs.d(mVolleyTag, "data2=" + JsonUtils.jsonFromObject(p));
            edit(p);
        }
    }

    @Override
    protected boolean isCreateTopAndBottom() {
        return true;
    }
}
