/*
 * Declares a clickable list item that receives a comment, a voice, a position and a voice-action
 * callback. It exposes its own view plus header and footer views and has start, stop, release,
 * refresh and selection calls.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.HomeAdapter;
import com.garvobex.framwork.BaseFragment;

public interface IDanmuItem extends View.OnClickListener {
    View getHeaderView();

    View getFooterView();

    void setPosition(int position);

    void setComment(MComment comment);

    void setVoice(MVoiceDetails voiceDetails);

    void setVoiceAction(HomeAdapter.IVoiceAction iVoiceAction);

    void setFragment(BaseFragment fragment);

    void setSelected(boolean selected);

    boolean isPlaying();

    void onStart();

    void onStop();

    void release();

    void refresh();

    MVoiceDetails getVoice();

    View getView();
}
