/*
 * Shows a list of sound items for a tag, loaded by EchoFeedbackPresenter and drawn with
 * EchoTagMusicItemHolder rows. It starts loading when created and shows a feedback title with a
 * back button.
 */
package com.ixronix.echo.ui2.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.channel.EchoTagMusicItemHolder;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoFeedbackPresenter.class)
public class EchoFeedbackFragment extends EchoBaseListFragment<EchoFeedbackPresenter> {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void buildAdapterHolder() {
        // MVoiceDetails items in the list are drawn with this holder.
        mAdapter.build(MVoiceDetails.class, new EchoTagMusicItemHolder());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        // onRefresh runs as soon as the fragment is created, before the title is set, so the first
        // page is requested without user action.
        onRefresh();
        initTopBar();
    }

    private void initTopBar() {
        setTitle(com.ixronix.echo.R.string.feedback_title);
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }
}
