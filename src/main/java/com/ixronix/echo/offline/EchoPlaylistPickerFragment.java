/*
 * Lists playlists so that voices selected on another screen can be added to one of them. Tapping a
 * row passes the static EchoOfflineVoiceFragment.voiceList to PlaylistActions.addVoices for that
 * playlist. When addVoices returns true the screen shows a progress bar and waits for an event;
 * otherwise it finishes at once. It also finishes on a new-playlist or add-success event, and
 * onDestroy clears the shared voice list.
 */
package com.ixronix.echo.offline;

import android.view.View;
import android.widget.AdapterView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.gdmodel.GdPlaylist;

/**
 * 歌单列表.
 */
public class EchoPlaylistPickerFragment extends EchoBasePlaylistFragemnt {



    @Override
    protected String topTitle() {
        return getString(R.string.profile_offline_manage);
    }

    @Override
    public void initView() {

        super.initView();
        setTitle(R.string.musicplay_fragment_play_list);
        mListView.setDividerHeight(0);
        mAdapter = new OfflinePlaylistAdapter(this);
        // Picker mode on the adapter marks these rows as destinations to pick.
        mAdapter.setMode(OfflinePlaylistAdapter.PlaylistMode.picker);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden on every resume, so batch selection is not offered in the picker.
        findViewById(R.id.batch).setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions exclude header views; with one header, a tap at position 0 is
                // the header and returns, while position 1 maps to item 0.
                position = position - mListView.getHeaderViewsCount();
                if (position < 0){
                    return;
                }

                GdPlaylist item = getAdapter().getItemAt(position);

                if (EchoOfflineVoiceFragment.voiceList != null && !EchoOfflineVoiceFragment.voiceList.isEmpty()) {
                    if (PlaylistActions.addVoices(item, EchoOfflineVoiceFragment.voiceList)) {
                        addProgressBar();
                    } else {
                        finish();
                    }
                }

                // Posted on every row tap, even when there are no voices to add.
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SWITCH_TO_NORMAL_STATE);

            }
        });
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        super.onEventMainThread(entity);
        MEchoEventBusEntity.EventBusType type = entity.getEventBusType();
        switch (type) {
            case DISMISS_PLAYLIST_PICKER_ACTIVITY://新建歌单成功
                finish();
                break;
            case ADD_VOICE_TO_PLAYLIST_SUCCESS://添加声音成功，关闭歌单选取页面
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the shared voice list is emptied whenever the picker is
        // destroyed.
        EchoOfflineVoiceFragment.clearVoiceList();
    }

    @Override
    boolean ifShowTopLayout() {
        return true;
    }

    @Override
    protected boolean isCreateTopAndBottom() {
        return true;
    }
}
