/*
 * Section header for a list of voice items that can start playback of the whole bound list. The
 * bound list decides whether the play-all text shows. A tap on it plays the list from its first
 * item and records the header title as where playback came from.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.DefaultSoundPlaylist;
import com.ixronix.echo.music.playmode.PlayMode;

import java.util.List;

/**
 * Label 列表分割样式
 */
public class LabelHolder extends BaseHolder<List<MVoiceDetails>> {

    public TextView titleText;
    public TextView moreText;
    public TextView playAllText;

    public LabelHolder() {
        this(View.inflate(AppConfig.getApplication(), R.layout.item_live_label, null));
    }
    
    public LabelHolder(View v) {
        super(v);
        titleText = (TextView) v.findViewById(R.id.tv1);
        moreText = (TextView) findView2(R.id.more);
        playAllText = (TextView) findView2(R.id.tv_play_all);
        // The play-all view may be absent from the layout. The holder itself is its click
        // listener, and it stays hidden until bindData receives a list.
        if (playAllText != null) {
            playAllText.setOnClickListener(this);
            playAllText.setVisibility(View.GONE);
        }
    }


    @Override
    public void bindData(List<MVoiceDetails> obj) {
        super.bindData(obj);
        if (playAllText != null) {
            // Any non-null list shows play-all, including an empty one. A tap on an empty list
            // does nothing, because onClick checks for a non-empty list.
            if (obj == null) {
                playAllText.setVisibility(View.GONE);
            } else {
                playAllText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playAllText) {
            List<MVoiceDetails> list = getItem2();
            if (CollectionUtils.isNotEmpty(list)) {
                // The playlist holds the whole list in PlayMode.hot and playback starts at its
                // first item. The header title text is passed to setPlayFrom after playback has
                // started.
                DefaultSoundPlaylist playlist = new DefaultSoundPlaylist(list, PlayMode.hot);
                MusicManager.playWithMode(list.get(0), playlist);
                MusicManager.setPlayFrom(titleText.getText().toString());
            }
        }
    }

    @Override
    public void setContext(IContext context) {
        super.setContext(context);
        if (moreText != null) {
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
