/*
 * Shows the current play queue from MusicManager in a RecyclerView. The list is swapped in where
 * the base sheet's contentLayout sat, at a fixed 57% of the height from ViewUtils.getHeight. The
 * header label shows the queue size and a loop icon. The list is read once, when the sheet builds
 * its content.
 */
package com.ixronix.echo.ui2.sound;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.garvobex.click.ClickThrottleListener;

import java.util.ArrayList;

public class PlayListDialog extends BottomSheetFrame {
    private RecyclerView recyclerView;
    private BaseRVAdapter adapter;

    /**
     * Takes no arguments; everything shown is read from MusicManager in initContent.
     */
    public static void show16(FragmentManager fm) {
        PlayListDialog dialog = new PlayListDialog();
        dialog.show(fm, "PlayListDialog");
    }

    @Override
    protected void initContent() {
        FragmentActivity activity = getActivity();
        actionView.setVisibility(View.VISIBLE);
        actionView.setTextColor(0xFF666666);
        actionView.setText(R.string.edit);
        actionView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
            }
        });

        recyclerView = new RecyclerView(activity);
        // Overriding the default params makes each row full width and wrap content, instead of
        // LinearLayoutManager's wrap-by-wrap default.
        LinearLayoutManager manager = new LinearLayoutManager(activity) {
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // For example, a height of 2000 px gives a 1140 px list. Removing contentLayout and
        // inserting the list at the same index keeps the list in the content block's place among
        // its siblings.
        int height = (int) (ViewUtils.getHeight() * 0.57F);
        ViewGroup parent = (ViewGroup) contentLayout.getParent();
        int index = parent.indexOfChild(contentLayout);
        parent.removeViewAt(index);
        parent.addView(recyclerView, index, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, height));

        refreshData();
        showLoopIcon();
    }

    /**
     * The adapter is created and bound to the RecyclerView once; later calls only replace its
     * data. The label is formatted with the queue size, so 12 items puts 12 in the parentheses.
     */
    private void refreshData() {
        ArrayList<MVoiceDetails> list = MusicManager.getInstance().getVoiceList();
        labelView.setText(String.format("顺序播放(%d)", CollectionUtils.size(list)));
        if (adapter == null) {
            // The host activity must implement IContext for this cast to succeed.
            adapter = new BaseRVAdapter((IContext) getActivity());
            adapter.build(MVoiceDetails.class, PlayListItemHolder.class);
            recyclerView.setAdapter(adapter);
        }
        adapter.setData(list);
    }

    private void showLoopIcon() {

        labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mp_loop, 0, 0, 0);
    }
}
