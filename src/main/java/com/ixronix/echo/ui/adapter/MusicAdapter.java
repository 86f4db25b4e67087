/*
 * Shows a list of voice items, each row with a play checkbox, progress and buffer seek bars and a
 * time label. Each row's views are packed into a PlayViewData and bound through PlayHelper when
 * the row is first inflated. Tapping the checkbox pauses, resumes or starts playback through
 * PlayManager. A static playingHolder records the active row so the previously active checkbox can
 * be unchecked. Tapping the row itself finishes the fragment and returns the chosen item in an
 * Intent. setVoiceList must supply data before rows render; until then the count is zero.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.music.PlayViewData;

import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class MusicAdapter extends BaseListAdapter {
    /**
     * Replaced as a whole by setVoiceList; while null, getCount reports an empty list.
     */
    ArrayList<MVoiceDetails> voiceList;

    /**
     * One holder is created per inflated row and reused when the row is recycled, so everything
     * wired in the constructor happens once per row view.
     */
    public static class ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView timeView;
        SeekBar progressBar;
        SeekBar downloadBar;
        public PlayViewData playViewData;
        CheckBox checkBox;

        public ViewHolder(View v) {
            nameView = (TextView) v.findViewById(R.id.name);
            timeView = (TextView) v.findViewById(R.id.time);
            progressBar = (SeekBar) v.findViewById(R.id.seekbar);
            downloadBar = (SeekBar) v.findViewById(R.id.downloadseekbar);
            checkBox = (CheckBox) v.findViewById(R.id.sd_music_play_cb);
            playViewData = new PlayViewData();
            playViewData.bufferSeekBar = downloadBar;
            playViewData.seekBar = progressBar;
            playViewData.timeText = timeView;
            playViewData.container = checkBox;
            // Binding happens only here, so a recycled row keeps the same PlayViewData; getView
            // changes only its tag to the source now shown.
            PlayHelper.bind(playViewData);
            checkBox.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The tag is set in getView to the row's current MVoiceDetails, so a recycled row acts
            // on the item it now displays.
            MVoiceDetails voiceDetails = (MVoiceDetails) v.getTag();
            // Tapping the current source pauses it if it is playing, or resumes it if no instance
            // exists or it is paused. Tapping any other source starts that item.
            if (PlayManager.isCurrentSource(voiceDetails.source)) {
                if (PlayManager.isInstanceCreated() && PlayManager.isPlaying()) {
                    PlayManager.pauseService();
                } else {
                    activate();
                    PlayManager.playDefault();
                }
            } else {
                activate();
                PlayManager.playDetails(voiceDetails);
            }
        }

        /**
         * Unchecks the previously active row only when it is a different holder, then makes this
         * holder the active one.
         */
        private void activate() {
            if (playingHolder != null && playingHolder != this) {
                playingHolder.checkBox.setChecked(false);
            }
            playingHolder = MusicAdapter.ViewHolder.this;
        }
    }

    /**
     * Static, so it is shared by every MusicAdapter instance. It stays null until a row is
     * activated or getView displays the current source.
     */
    static ViewHolder playingHolder;

    /**
     * A holder is added only when a new view is inflated, so the list's size equals the number of
     * inflated rows, not the item count.
     */
    public ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

    public MusicAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public int getCount() {
        return voiceList == null ? 0 : voiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflate(R.layout.item_local_music, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
            holders.add(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MVoiceDetails details = voiceList.get(i);
        vh.nameView.setText(details.name);
        vh.timeView.setText(details.getTime());
        // Only the row for the current source is checked and becomes playingHolder. Other rows
        // reset both bars to 0 of 100, so a recycled view does not show another item's progress.
        if (PlayManager.isCurrentSource(details.source)) {
            vh.checkBox.setChecked(true);
            playingHolder = vh;
        } else {
            vh.checkBox.setChecked(false);
            vh.progressBar.setMax(100);
            vh.progressBar.setProgress(0);
            vh.downloadBar.setMax(100);
            vh.downloadBar.setProgress(0);
        }
        vh.checkBox.setTag(details);
        vh.playViewData.tag = details.source;
        // The position uses a separate tag key so it does not overwrite the ViewHolder stored
        // under the default tag.
        convertView.setTag(R.string.app_name, i);
        convertView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               int position = ((Integer)v.getTag(R.string.app_name));
                                               // Checked against the current list, which
                                               // setVoiceList may have replaced with a shorter one
                                               // after this row was bound.
                                               if(position >= 0 && position < voiceList.size()){
                                                   MVoiceDetails details = voiceList.get(position);
                                                   Intent intent = new Intent();
                                                   intent.putExtra("KEY_VOICE_INFO_ECHO", details);
                                                   fragment.finish(intent);
                                               }
                                           }
                                       }
        );
        return convertView;
    }

    public void setVoiceList(ArrayList<MVoiceDetails> list) {
        voiceList = list;
        notifyDataSetChanged();
    }

}
