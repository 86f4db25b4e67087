/*
 * Bottom-sheet menu for one voice item, built from the parallel ICONS and TITLES arrays, so entry
 * i gets icon ICONS[i] and title TITLES[i]. show stores the item in the arguments bundle under
 * "EXTRA_DATA", and initContent reads it back, hides the top view and adds one row per array
 * entry. Each row carries its index as the R.id.position tag, and one shared click listener
 * switches on that tag.
 */
package com.ixronix.echo.ui2.play;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui2.sound.BottomSheetFrame;
import com.ixronix.echo.ui2.sound.MenuItemHolder;
import com.garvobex.click.ClickThrottleListener;

public class PlayItemMenuDialog extends BottomSheetFrame {
    /**
     * Must stay the same length as TITLES, since addMenuItems loops over ICONS.length and indexes
     * both arrays.
     */
    private static final int[] ICONS  = {R.drawable.ic_bottom_sheet_remove, R.drawable.ic_bottom_sheet_share, R.drawable.ic_bottom_sheet_edit_tag, R.drawable.ic_playlist_like};
    private static final int[] TITLES = {R.string.delete_offline, R.string.share, R.string.edit_tag, R.string.common_like};

    private MVoiceDetails details;

    public static void show(FragmentManager fragmentManager, MVoiceDetails details) {
        PlayItemMenuDialog dialog = new PlayItemMenuDialog();
        Bundle bundle = new Bundle();
        // Passed as a Serializable argument so the item comes back with the fragment's arguments
        // in initContent.
        bundle.putSerializable("EXTRA_DATA", details);
        dialog.setArguments(bundle);

        dialog.show(fragmentManager, "OfflinePlayItemMenu");
    }

    @Override
    protected void initContent() {
        topView.setVisibility(View.GONE);
        details = (MVoiceDetails) getArguments().getSerializable("EXTRA_DATA");
        addMenuItems();
    }

    private void addMenuItems() {
        int count = ICONS.length;
        for (int i = 0; i < count; i++) {
            addMenuItem(i);
        }
    }

    private void addMenuItem(int index) {
        MenuItemHolder holder = createContentHolder();
        TextView tv = holder.titleView;
        tv.setCompoundDrawablesWithIntrinsicBounds(ICONS[index], 0, 0, 0);
        tv.setText(TITLES[index]);
        holder.contentView.setTag(R.id.position, index);
        holder.contentView.setOnClickListener(itemClickListener);
        contentLayout.addView(holder.contentView);
    }

    private View.OnClickListener itemClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            // The tag is the row index set in addMenuItem, e.g. 1 for the second row.
            switch ((int) v.getTag(R.id.position)) {
                case 0: // delete

                    break;
                case 1: // share

                    break;
            }
        }
    };
}
