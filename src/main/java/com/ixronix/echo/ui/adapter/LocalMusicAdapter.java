/*
 * Lists local music tracks for selection, one LocalMusicHolder per row. PlayHelper keeps each
 * row's progress bars, time text and play icon in step with playback. The play button plays,
 * pauses or resets the tapped track through MusicManager. A tap anywhere else on the row is passed
 * with its position to the host, if the host is EchoSelectSdcardMusicFragment. clear unbinds the
 * PlayHelper views so a discarded holder stops following playback.
 */
package com.ixronix.echo.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.record.EchoSelectSdcardMusicFragment;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class LocalMusicAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * Every holder that getView creates is added here, and the field is public so outside code can
     * reach all live rows.
     */
    public ArrayList<LocalMusicHolder> holders3 = new ArrayList();

    @Override
    public Object getItemAt(int position) {
        return getVoice(position);
    }

    public LocalMusicAdapter(BaseFragment context) {
        super(context);
    }

    /**
     * The base item is cast to MVoiceDetails, so an item of any other type fails the cast.
     */
    public MVoiceDetails getVoice(int position) {
        return (MVoiceDetails) super.getItemAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalMusicHolder holder;
        if (convertView == null) {
            convertView = inflateView(R.layout.item_local_music, null);
            holder = new LocalMusicHolder(convertView);
            convertView.setTag(holder);
            holders3.add(holder);
        } else {
            holder = (LocalMusicHolder) convertView.getTag();
        }
        MVoiceDetails item = getVoice(position);
        holder.bind(item);
        // The position is written again on every bind because a recycled view moves between
        // positions; onClick reads it back from this tag.
        convertView.setTag(R.string.listview_position, position);
        convertView.setOnClickListener(this);
        return convertView;
    }

    public static class LocalMusicHolder extends BaseHolder<MVoiceDetails> implements View.OnClickListener {

        TextView nameView;
        TextView timeView;
        TextView artistView;
        SeekBar seekBar;
        SeekBar downloadSeekBar;
        ImageView playButton;

        public LocalMusicHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.name);
            timeView = (TextView) view.findViewById(R.id.time);
            artistView = (TextView) view.findViewById(R.id.artist);
            seekBar = (SeekBar) view.findViewById(R.id.seekbar);
            downloadSeekBar = (SeekBar) view.findViewById(R.id.downloadseekbar);
            playButton = (ImageView) view.findViewById(R.id.sd_music_play_cb);
            playButton.setOnClickListener(this);
        }

        @Override
        public void bind(MVoiceDetails item) {
            super.bind(item);
            // PlayHelper ties the seek bar, the buffered-progress bar, the time text and the play
            // button to the bound voice. The play button switches between the given play and pause
            // icons.
            PlayHelper.bindSeekBar(seekBar, getItem2());
            PlayHelper.bindSeekBarSecondary(downloadSeekBar, getItem2());
            PlayHelper.bindTextView(timeView, getItem2());
            PlayHelper.bindImageView(playButton, getItem2(), R.drawable.ic_select_item_play,
                    R.drawable.ic_select_item_pause);

            nameView.setText(item.name);
            timeView.setText(EchoUtils.formatDuration(item.getLength()));
            // The button carries its voice, so onClick acts on the track shown when the button is
            // tapped.
            playButton.setTag(item);
            artistView.setVisibility(View.VISIBLE);
            // The artist view is made visible first, so a recycled row hidden earlier can show
            // again. An empty artist falls back to getInfo, and the view is hidden only when both
            // are missing.
            if (TextUtils.isEmpty(item.artist)) {
                if (item.getInfo() != null) {
                    artistView.setText(item.getInfo());
                } else {
                    artistView.setVisibility(View.GONE);
                }
            } else {
                artistView.setText(item.artist);
            }
        }

        @Override
        public void clear() {
            super.clear();
            PlayHelper.unbindViews(seekBar, downloadSeekBar, timeView, playButton);
        }

        private String getSource2() {
            return getItem2().getSource();
        }

        @Override
        public void onClick(View view) {
            MVoiceDetails v = (MVoiceDetails) view.getTag();

            // Tapping the current voice pauses it if it is playing, and otherwise resets the play
            // state. Tapping any other voice starts it at once.
            if (MusicManager.isCurrentVoice(v)) {
                if (MusicManager.isInitialized() && MusicManager.isPlaying()) {
                    MusicManager.pauseService();
                } else {
                    MusicManager.resetPlayState();
                }
            } else {
                MusicManager.playVoiceNow(v);
            }

        }
    }

    @Override
    public TypeToken<ArrayList<MVoiceDetails>> getTypeToken() {
        return null;
    }


    @Override
    public void onClick(View view) {
        // Only the SD-card music fragment gets row clicks; any other host ignores them.
        if (fragment instanceof EchoSelectSdcardMusicFragment) {
            int position = (Integer) view.getTag(R.string.listview_position);
            ((EchoSelectSdcardMusicFragment) fragment).onItemClick(position);
        }
    }
}
