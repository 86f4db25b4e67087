/*
 * Screen for choosing the tracks in the VoicePlaylist singleton used by the live panel. On create
 * it snapshots the current playlist, loads the list, and wires the add button and search entry.
 * Tapping a track row toggles it in the singleton and moves the row to a new index. Search results
 * return through onActivityResult and replace the playlist. Leaving through the add button keeps
 * the edits; any other exit that finishes the activity puts the snapshot back in onStop.
 */
package com.ixronix.chat.im.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.LeftRightLabelHolder;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.LabelData;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SelectLiveBgMusicPresenter.class)
public class BgmSelectFragment extends BaseListFragment<SelectLiveBgMusicPresenter, List> implements
        BaseRVAdapter.IHolderItemClick<SuperViewHolder> {
    /**
     * Copy of the playlist as it was when the screen opened, used for the rollback in onStop.
     */
    ArrayList mTempSelectList = new ArrayList();

    /**
     * Only addMusic sets this to false; while it is true, a finishing exit discards the edits.
     */
    private boolean mReset = true;

    @Override
    public void onCreate(final Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        // Taken before super.onCreate and onRefresh so nothing done on this screen can reach the
        // snapshot.
        mTempSelectList.addAll(VoicePlaylist.getInstance().getVoices());
        super.onCreate(savedInstanceState, result);
        onRefresh();
        findViewById(R.id.add_btn).setOnClickListener(view -> addMusic());
        findViewById(R.id.search_ll).setOnClickListener(v -> toSearch());
    }

    private void toSearch() {
        EchoRouter.openSearch(this, "multi_sound", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 1385 with data replaces the playlist, so a cancelled
        // search leaves it unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1385 && data != null) {
            // The cast assumes the extra is an ArrayList of MVoiceDetails; if the extra is absent,
            // getSerializableExtra returns null and that null is handed to setVoices.
            ArrayList<MVoiceDetails> list = (ArrayList<MVoiceDetails>) data.getSerializableExtra("EXTRA_DATA");
            VoicePlaylist.getInstance().setVoices(list);
            onRefresh();
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.add_music);
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MVoiceDetails.class, BgmSelectHolder.class);
        mAdapter.build(LabelData.class, LeftRightLabelHolder.class);
    }

    public void addMusic() {
        // Marks the edits as confirmed before finishing, so onStop keeps them.
        mReset = false;
        finish();
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_select_live_bg_music;
    }

    public static void open(GroupLiveFragment baseFragment) {
        // Hosted in a generic fragment container activity started from the live fragment's
        // activity.
        EchoFragmentContainerActivity.open(baseFragment.getActivity(), BgmSelectFragment.class);
    }

    @Override
    public void onItemClick(SuperViewHolder holder) {
        if (holder instanceof BgmSelectHolder) {
            MVoiceDetails voiceDetails = ((BgmSelectHolder) holder).getData();
            // The insert index is read before the singleton changes. With 3 chosen voices, a
            // deselected row is reinserted at index 4 (3 + 1) and a newly chosen row at index 3.
            if (VoicePlaylist.getInstance().contains(voiceDetails)) {
                getData().remove(voiceDetails);
                getData().add(VoicePlaylist.getInstance().getVoices().size() + 1, voiceDetails);
                VoicePlaylist.getInstance().remove(voiceDetails);
            } else {
                getData().remove(voiceDetails);
                getData().add(VoicePlaylist.getInstance().getVoices().size(), voiceDetails);
                VoicePlaylist.getInstance().add(voiceDetails);
            }
        }
        // Refreshes every row, since moving one item shifts the positions of others.
        notifyDataSetChangedInRunnable();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restore the previous selection unless the user confirmed with the add button
        if (mReset && getActivity() != null && getActivity().isFinishing()) {
            // Requiring isFinishing means a stop caused by backgrounding or by opening search does
            // not roll anything back.
            VoicePlaylist.getInstance().setVoices(mTempSelectList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
