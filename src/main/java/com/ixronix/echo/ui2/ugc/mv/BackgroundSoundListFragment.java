/*
 * Lists one channel's background sounds, with each row drawn by BackgroundSoundViewHolder and the
 * data loaded by BackgroundSoundListPresenter. The channel id comes from the hosting activity's id
 * extra. It must reach the presenter before init starts loading, because loadData sends it with
 * each request. Pausing the screen posts an event so that background-sound playback can be paused.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.search.BackgroundSoundViewHolder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * @ClassName BackgroundSoundListFragment
 */
@RequiresPresenter(BackgroundSoundListPresenter.class)
public class BackgroundSoundListFragment extends
        BaseListFragment<BackgroundSoundListPresenter, List> {

    /**
     * The presenter calls this with the channel name once a page has loaded.
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().setChannelId(getActivity().getIntent().getStringExtra("id"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        getPresenter().init();
    }


    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MVoiceDetails.class, new BackgroundSoundViewHolder());
    }

    @Override
    public void onPause() {
        super.onPause();
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.PAUSE_BACKGROUND_SOUND);
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }
}
