/*
 * Backs a batch-selectable playlist list and binds each row through PlaylistViewHolder. getView
 * reuses a holder stored in a recycled view's tag, or builds a new one and adds it to the
 * inherited holders list. onEmpty deletes the selected playlists from the list and passes them to
 * PlaylistActions.deletePlaylists. onPlayPause opens the create-playlist dialog for
 * EchoOfflineVoiceFragment's static voice list. Call setMode before rows are created, because each
 * holder keeps the mode it was built with.
 */
package com.ixronix.echo.offline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.ui.adapter.holder.SoundMultiHolder;
import com.ixronix.echo.ui.adapter.BatchSelectAdapter;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflinePlaylistAdapter extends BatchSelectAdapter<GdPlaylist> {

    /**
     * Read only when a new holder is constructed, so a later setMode does not change holders that
     * already exist and are reused through recycled views.
     */
    private PlaylistMode mode              = PlaylistMode.normal;
    private ArrayList<MVoiceDetails> voices;

    public void setVoices(ArrayList<MVoiceDetails> voices) {
        this.voices = voices;
    }

    public OfflinePlaylistAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public TypeToken<ArrayList<GdPlaylist>> getTypeToken() {
        return new TypeToken<ArrayList<GdPlaylist>>() {
        };
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onPlayPause() {
        CreatePlaylistDialog.showCreateForVoices(fragment.getFragmentManager(), EchoOfflineVoiceFragment.voiceList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaylistViewHolder viewHolder;
        // A new holder is built only when there is no recycled view. Otherwise the view's tag must
        // hold a PlaylistViewHolder, or the cast fails.
        if (convertView == null) {
            viewHolder = new PlaylistViewHolder(fragment, isBatchMode(), mode);
            holders.add(viewHolder);
        } else {
            viewHolder = (PlaylistViewHolder) convertView.getTag();
        }
        viewHolder.bindData(getItemAt(position));
        // The checked state is set again on every bind, because a recycled holder still carries
        // the check from the row it showed before.
        viewHolder.setChecked(isSelected(position));

        viewHolder.setPosition(position);
        return viewHolder.getView();
    }

    @Override
    public void onEmpty() {
        // With no network it shows a toast and returns, so the selection and list stay as they
        // were.
        if (!SettingsUtils.isNetworkConnected(context)) {
            MessageUtil.showToast(R.string.network_connection_msg, Toast.LENGTH_LONG);
            return;
        }

        List<GdPlaylist> selectedItems = getSelectedItems();
        // The rows leave dataList and the view refreshes before the server delete is sent, so the
        // list updates without waiting for the response. The event flag carries how many playlists
        // were removed: three selected gives a flag of 3.
        if (CollectionUtils.isNotEmpty(selectedItems)) {
            onDownload();
            dataList.removeAll(selectedItems);
            notifyDataSetChanged();

            MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.DECREASE_PLAYLIST_NUM);
            entity.setFlag(selectedItems.size());
            entity.post();
            PlaylistActions.deletePlaylists(selectedItems);
            onSeek();
        }
    }

    @Override
    public void setTopView(View view) {
        super.setTopView(view);
        // The add-to-list and download buttons in the header row are hidden for this list.
        topHolder.getAddToListButton().setVisibility(View.GONE);
        topHolder.getDownloadButton().setVisibility(View.GONE);
    }

    public void setMode(PlaylistMode mode) {
        this.mode = mode;
    }

    public enum PlaylistMode {
        normal, picker
    }

    /**
     * Renders one playlist row: name, song count, cover image, a "more" icon on createTime, and in
     * normal mode a badge for new_nums. In picker mode the more icon and badge are hidden.
     */
    public static class PlaylistViewHolder extends SoundMultiHolder<GdPlaylist> {
        PlaylistMode mode = PlaylistMode.normal;

        public PlaylistViewHolder(BaseFragment fragment, boolean batchMode,
                PlaylistMode mode) {
            super(batchMode);
            setContext(fragment);
            this.mode = mode;
        }

        @Override
        public void bindData(GdPlaylist item) {
            super.bindData(item);
            if (item == null) {
                return;
            }
            // The more icon's click is routed to context, with getItem2() as the view tag. That
            // cast needs the context set from the fragment to implement View.OnClickListener.
            createTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.more, 0, 0, 0);

            soundTitle.setText(item.getName());

            Integer sound_count = item.getSound_count();
            // A missing sound count is shown as 0 songs rather than passing null to the format
            // string.
            sound_count = sound_count == null ? 0 : sound_count;
            soundChannel.setText(AppConfig.getApplication().getString(R.string.xxx_song, sound_count));
            createTime.setTag(getItem2());
            createTime.setOnClickListener((View.OnClickListener) context);

            loadImage(item.getPic(), soundImage, R.drawable.playlist_cover_def);
            downloadProgress.setVisibility(View.GONE);

            if (isCurrent()) {
                itemView.findViewById(R.id.current_iv).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.current_iv).setVisibility(View.INVISIBLE);
            }

            if (mode == PlaylistMode.picker) {

                createTime.setVisibility(View.GONE);
                redPoint.setVisibility(View.GONE);
            } else if (mode == PlaylistMode.normal) {

                // The badge shows "99+" above 99, shows the exact number from 1 to 99, and is
                // hidden for 0, negatives or null. For example, 150 gives "99+" and 7 gives "7".
                if ((Integer) item.getNew_nums() != null) {
                    if (item.getNew_nums() > 99) {
                        redPoint.setVisibility(View.VISIBLE);
                        redPoint.setText("99+");
                    } else if (item.getNew_nums() > 0) {
                        redPoint.setVisibility(View.VISIBLE);
                        redPoint.setText(String.valueOf(item.getNew_nums()));
                    } else {
                        redPoint.setVisibility(View.GONE);
                    }
                } else {
                    redPoint.setVisibility(View.GONE);
                }
            }

        }

        public boolean isCurrent() {
            return false;
        }

    }

}
