/*
 * Builds a bottom-sheet menu of four fixed actions for a download task passed in the arguments
 * bundle. showSheet stores the task under "EXTRA_DATA" and shows the dialog, and initContent reads
 * it back and adjusts the entries before adding one row per entry. The first entry becomes
 * delete-offline when the task state is not -1, and the fourth becomes unlike when the voice is
 * already liked. Each row carries its index under R.id.position, so the one shared click listener
 * can tell which action was tapped.
 */
package com.ixronix.echo.ui2.play;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.ui2.sound.BottomSheetFrame;
import com.ixronix.echo.ui2.sound.MenuItemHolder;

public class LikePlayBottomSheet extends BottomSheetFrame {

    /**
     * Hides the sheet's top view and patches entries 0 and 3 before any row is built, because
     * addItem reads the arrays only at creation time.
     */
    @Override
    protected void initContent() {
        topView.setVisibility(View.GONE);

        // Depends on showSheet having set the arguments; without the bundle or the key, the task
        // is missing and the calls below fail.
        downloadTask = (DownLoadTaskInfo) getArguments().getSerializable("EXTRA_DATA");

        if (downloadTask.getState() != -1) {
            iconRes[0] = R.drawable.ic_bottom_sheet_remove;
            labelRes[0] = R.string.delete_offline;
        }

        if (downloadTask.getVoice().getIs_like() == 1) {
            iconRes[3] = R.drawable.ic_playlist_liked;
            labelRes[3] = R.string.action_unmark_like;
        }

        addAllItems();
    }

    public static LikePlayBottomSheet showSheet(final FragmentManager manager,
                                                      DownLoadTaskInfo info) {
        LikePlayBottomSheet dialog = new LikePlayBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", info);
        dialog.setArguments(bundle);
        dialog.show(manager, "LikePlayBottomSheet");
        return dialog;
    }


    private void addAllItems() {
        for (int i = 0, length = iconRes.length; i < length; ++i) {
            addItem(i);
        }
    }

    private void addItem(int position) {
        MenuItemHolder holder = createContentHolder();
        TextView title = holder.titleView;
        title.setCompoundDrawablesWithIntrinsicBounds(iconRes[position], 0, 0, 0);
        title.setText(labelRes[position]);

        // The index tag is the only link from a tapped row back to its action, so it must stay
        // aligned with the array order.
        holder.contentView.setTag(R.id.position, position);
        holder.contentView.setOnClickListener(clickListener);
        contentLayout.addView(holder.contentView);
    }

    /**
     * addItem copies the current listener into each row, so it must be set before the rows are
     * built; setting it later leaves rows already built with the old value.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private DownLoadTaskInfo downloadTask;

    /**
     * Positions pair with labelRes: 0 offline, 1 share, 2 edit tag, 3 like.
     */
    private int[] iconRes = {
            R.drawable.ic_bottom_sheet_download,
            R.drawable.ic_bottom_sheet_share,
            R.drawable.ic_bottom_sheet_edit_tag,
            R.drawable.ic_playlist_like
    };

    private int[] labelRes = {
            R.string.dialog_offline_listen,
            R.string.share,
            R.string.edit_tag,
            R.string.common_like
    };

    private View.OnClickListener clickListener;
}
