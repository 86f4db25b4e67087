/*
 * Lists the voices that carry one tag, under a top bar titled with that tag and a one-key-play
 * action. onCreate starts the first load with onRefresh, then reads the tag from the arguments and
 * sets up the top bar. The play action wraps the rows loaded so far in playlists and starts
 * playback from the first one.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.DefaultSoundPlaylist;
import com.ixronix.echo.music.playmode.EchoTagPlaylist;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.utils.PlayQueue;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoTagMusicListPresenter.class)
public class EchoTagMusicListFragment extends EchoBaseListFragment<EchoTagMusicListPresenter> {
    GdEchoTag mGdEchoTag;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void buildAdapterHolder() {
        // Rows of type MVoiceDetails are drawn by holders made from this prototype.
        mAdapter.build(MVoiceDetails.class, new EchoTagMusicItemHolder());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> savedState) {
        super.onCreate(savedInstanceState, savedState);
        onRefresh();
        // Requires a tag under KEY_ECHO_TAG, because initTopBar reads its name right away.
        mGdEchoTag = (GdEchoTag) getArguments().getSerializable(EchoTagMusicListActivity.KEY_ECHO_TAG);
        initTopBar();
    }

    private void initTopBar() {
        // The title is the tag name in double quotes followed by the tag string.
        setTitle("\"" + mGdEchoTag.getName() + "\"" + getString(R.string.tag));
        mTopBar.finishFirstLoad();

        // The right action starts hidden. The styling and listener below apply once it is made
        // visible.
        mTopBar.setRightVisible(false);
        mTopBar.getRightTextView().setPadding(0, 0, ViewUtils.dp2Px(10), 0);
        mTopBar.getRightTextView().setText(R.string.explore_recommend_one_key_play);
        mTopBar.getRightTextView().setTextColor(0xFF6ED56C);
        mTopBar.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_music_list_play, 0);
        mTopBar.getRightTextView().setCompoundDrawablePadding(ViewUtils.dp2Px(5));
        mTopBar.getRightTextView().setOnClickListener(v -> {
            // Uses only the rows loaded so far, and an empty list does nothing.
            List data = mAdapter.getData();
            if (CollectionUtils.isEmpty(data)) {
                return;
            }
            // The same local playlist is queued inside an EchoTagPlaylist and also passed to
            // MusicManager. The mode is set before playback starts at the first row.
            DefaultSoundPlaylist localPlaylist = new DefaultSoundPlaylist(data, PlayMode.echoTag);
            PlayQueue.getInstance().playPlaylist(new EchoTagPlaylist(localPlaylist, mGdEchoTag, 1));
            MusicManager.playMode = PlayMode.echoTag;
            MusicManager.playWithMode((MVoiceDetails) data.get(0), localPlaylist);
        });

    }
}
