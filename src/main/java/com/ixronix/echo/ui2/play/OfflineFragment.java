/*
 * Shows downloaded voice tasks, either all of them or the contents of one chosen playlist, and
 * lets the user download, delete, add to a playlist or remove from the current playlist in edit
 * mode. The presenter loads offline sounds or a playlist's contents, and setData sorts each result
 * before handing it to the base list. The presenter's playlist list reaches both folder dialogs
 * through setPlayList, so init must have created the dialogs first. Event bus events arriving on
 * the main thread reload the list, rename or drop playlists, or switch the view. The shared state
 * is mCurrentPlayList, where null means "all", and mTempPlayList, which holds the target of a
 * pending add.
 */
package com.ixronix.echo.ui2.play;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.RippleDrawableFactory;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.offline.PlaylistActions;
import com.ixronix.echo.utils.download.DownloadTaskHelper;
import com.ixronix.echo.utils.download.OfflineDownloader;

import java.util.Collections;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(OfflinePresenter.class)
public class OfflineFragment extends BasePlayMusicFragment<OfflinePresenter, List<DownLoadTaskInfo>> {
    /**
     * Null means the "all" view (see isShowAll). Otherwise it is the playlist being shown, and the
     * one the Remove action acts on.
     */
    private GdPlaylist             mCurrentPlayList;
    /**
     * Picker for the target playlist when adding the selected voices.
     */
    private OfflineFolderDialog    mFolderFragment;
    /**
     * Picker for which playlist to view, with a separate entry for showing all offline sounds.
     */
    private OfflineFolderAllDialog mFolderFragmentAll;
    private View                   mVOffline;
    private View                   mVAdd;
    private View                   mVRemove;
    /**
     * When true, the fragment gets its own back toolbar, a white background and adjusted margins.
     */
    private boolean                mIsIndependent;
    private List<GdPlaylist>       mPlayList;
    /**
     * Target of the latest add-to-playlist request. ADD_VOICE_TO_PLAYLIST_SUCCESS reads it to
     * switch the view, and any explicit switch clears it.
     */
    private GdPlaylist             mTempPlayList;
    private TextView               mBtnSelected;
    private TextView               mBtnOfflineAll;

    @Override
    protected int getToolbarFlags() {
        if (mIsIndependent) {
            return FLAG_BACK | FLAG_DISK | FLAG_LINE;
        }

        return super.getToolbarFlags();
    }

    public static OfflineFragment newInstance() {
        return new OfflineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments built by newInstance carry no arguments, so mIsIndependent stays false for
        // them.
        Bundle args = getArguments();
        if (args != null) {
            mIsIndependent = args.getBoolean("EXTRA_BOOLEAN");
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        mBtnSelected = (TextView) mContentView.findViewById(R.id.tv_selected);
        mBtnOfflineAll = (TextView) mContentView.findViewById(R.id.tv_offline);

        ViewUtils.setBackground(mBtnSelected, RippleDrawableFactory.createStrokeRippleDrawable(0xff666666, 1.0f, 14));
        ViewUtils.setBackground(mBtnOfflineAll, RippleDrawableFactory.createStrokeRippleDrawable(0xff666666, 1.0f, 14));

        mVOffline = mContentView.findViewById(R.id.v_offline);
        mVAdd = mContentView.findViewById(R.id.v_add);
        mVRemove = mContentView.findViewById(R.id.v_remove);

        if (mIsIndependent) {
            // Standalone mode moves the top menu 48dp down, below the toolbar, and removes the
            // list's bottom margin.
            mContentView.setBackgroundColor(Color.WHITE);
            ((RelativeLayout.LayoutParams) mLTopMenu.getLayoutParams()).topMargin = ViewUtils.dp2Px(48.0f);
            ((ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams()).bottomMargin = 0;

            mToolbar.setTitle(R.string.offline_echo);
        }

    }

    @Override
    protected PlayMusicAdapter createAdapter() {
        return new PlayMusicAdapter(this, true);
    }

    @Override
    protected BaseRVAdapter setupAdapter() {
        // The base class prepares mMusicAdapter; this marks it as an offline list, hides tags and
        // sets its play list type to user offline sounds.
        super.setupAdapter();
        mMusicAdapter.setIsOffLineList();
        mMusicAdapter.setHideTags();
        mMusicAdapter.setPlayListType(PlayMode.userOfflineSounds);
        return mMusicAdapter;
    }

    @Override
    public void buildAdapterHolder() {
        // Building the holders just starts a reload of the offline sounds; the data arrives later
        // through setData.
        onRefresh();
    }

    @Override
    protected void init() {
        // Each header button is capped at a third of the screen width, so a long playlist name
        // cannot crowd the other button.
        final int width = ViewUtils.getWidth() / 3;
        mBtnSelected.setMaxWidth(width);
        mBtnOfflineAll.setMaxWidth(width);

        mFolderFragment = new OfflineFolderDialog(getActivity());
        mFolderFragment.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<MVoiceDetails> voices = mMusicAdapter.getSelectVoices();
                // With nothing selected the click is ignored and the dialog stays open.
                if (CollectionUtils.isEmpty(voices)) {
                    return;
                }
                GdPlaylist item = mFolderFragment.getItem(position);

                PlaylistActions.addVoices(item, voices);

                // Remembered so the success event can switch to this playlist. The progress shown
                // below is hidden by that same event.
                mTempPlayList = item;

                mFolderFragment.dismiss();
                showProgress(R.string.loading);

                cancelEdit();
            }
        });
        mFolderFragmentAll = new OfflineFolderAllDialog(getActivity());
        mFolderFragmentAll.setAllOfflineClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                switchToAllPlayList();
            }
        });
        mFolderFragmentAll.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GdPlaylist item = mFolderFragmentAll.getItem(position);
                switchToPlayList(item);
                mFolderFragmentAll.dismiss();
            }
        });
        mBtnSelected.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Edit mode ends before the view picker opens.
                cancelEdit();
                mFolderFragmentAll.show();
            }
        });
        mBtnOfflineAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                cancelEdit();
                if (mMusicAdapter != null) {
                    // This downloads every item in the adapter, not only the selected ones.
                    downloadList(mMusicAdapter.getData());
                }
            }
        });
        mVOffline.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Like the other edit actions, this does nothing unless isSelect() reports a
                // selection.
                if (!isSelect()) {
                    return;
                }
                List<DownLoadTaskInfo> datas = mMusicAdapter.getSelectData();
                downloadList(datas);
                cancelEdit();
            }
        });
        mVDelete.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (!isSelect()) {
                    return;
                }
                // Deletion waits for the user to confirm. onEdit shows this button only in the
                // "all" view.
                showDeleteConfirmDialog();
            }
        });

        mVAdd.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (!isSelect()) {
                    return;
                }
                mFolderFragment.show();
            }
        });

        mVRemove.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (!isSelect()) {
                    return;
                }

                // In the "all" view there is no playlist to remove from, so the click does nothing
                // and edit mode stays active.
                if (mCurrentPlayList == null) {
                    return;
                }
                List<MVoiceDetails> voices = mMusicAdapter.getSelectVoices();
                if (!CollectionUtils.isEmpty(voices)) {

                    PlaylistActions.removeVoices(mCurrentPlayList, voices);

                }
                // Edit mode ends even when no voices were selected.
                cancelEdit();
            }
        });

        // The presenter decides whether playlists come from the server or from the cache.
        if (OfflinePresenter.needLoadPlayListFromServer()) {
            getPresenter().loadPlayListFormNet();
        } else {
            getPresenter().loadPlayListFromCache();
        }
    }

    private boolean isShowAll() {
        return mCurrentPlayList == null;
    }

    @Override
    public void onRefresh() {
        getPresenter().loadOfflineSound();
    }

    private void switchToAllPlayList() {
        mBtnSelected.setText(R.string.all);
        mCurrentPlayList = null;
        // Clearing the pending add target keeps a later add-success event from pulling the view
        // back to a playlist.
        mTempPlayList = null;
        onRefresh();
        mFolderFragmentAll.dismiss();
    }

    private void switchToPlayList(GdPlaylist playList) {
        // Clearing mTempPlayList first stops the add-success handler from switching again to the
        // same list.
        mTempPlayList = null;
        mCurrentPlayList = playList;
        updatePlayListName(playList);
        getPresenter().loadContent(playList.getId());
    }

    private void updatePlayListName(GdPlaylist playList) {
        String name = playList.getName();
        mBtnSelected.setText(name);
    }

    @Override
    public void onEdit(int size, int visibility) {
        super.onEdit(size, visibility);
        // In the "all" view Delete is offered; inside a playlist, Remove replaces it. Visibility
        // is changed only when it differs from the target.
        if (isShowAll()) {
            if (mVRemove.getVisibility() != View.GONE) {
                mVRemove.setVisibility(View.GONE);
                mVDelete.setVisibility(View.VISIBLE);
            }
        } else {
            if (mVRemove.getVisibility() != View.VISIBLE) {
                mVRemove.setVisibility(View.VISIBLE);
                mVDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setData(int code, List<DownLoadTaskInfo> downLoadTaskInfos) {
        // Sorting happens in place, so the list the base class receives is already ordered.
        sort(downLoadTaskInfos);
        super.setData(code, downLoadTaskInfos);
    }

    private void sort(List<DownLoadTaskInfo> downLoadTaskInfos) {
        // prepare each task's sort key before ordering the list
        for (DownLoadTaskInfo info : downLoadTaskInfos) {
            DownloadTaskHelper.computePriority(info);
        }
        // Sorting uses DownLoadTaskInfo's natural ordering over the keys just computed, and a null
        // list would already fail in the loop above.
        Collections.sort(downLoadTaskInfos);
    }

    void setPlayList(List<GdPlaylist> data) {
        // Both dialogs are created in init, so this must run after init.
        mPlayList = data;
        mFolderFragment.setPlaylists(mPlayList);
        mFolderFragmentAll.setPlaylists(mPlayList);
    }

    @Override
    protected int deleteMusic() {
        List<DownLoadTaskInfo> data = mMusicAdapter.getSelectData();
        // Offline records are deleted and their download tasks removed before the base deletion
        // runs. Null entries skip only the task removal.
        if (CollectionUtils.isNotEmpty(data)) {
            PlaylistActions.deleteOfflineVoices(data);
            for (DownLoadTaskInfo info : data) {
                if (info != null) {
                    OfflineDownloader.getInstance().removeTask(info);
                }
            }
        }
        return super.deleteMusic();
    }

    private void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.offline_delete_music_message)
                .setPositiveButton(R.string.menu_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMusic();
                    }
                }).setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Invoked on the main thread for each posted MEchoEventBusEntity; a null entity is ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity == null) {
            return;
        }

        switch (entity.getEventBusType()) {
            case DELETE_OFFLINE_VOICE_SUCCESS:
                onRefresh();
                break;
            case REMOVE_VOICE_FROM_PLAYLIST_SUCCESS:
                if (mCurrentPlayList != null) {
                    // Only a playlist view needs this reload; the "all" view is not affected by a
                    // removal.
                    getPresenter().loadContent(mCurrentPlayList.getId());
                }
                break;
            case EDIT_PLAYLIST_SUCCESS:
                // The edited playlist is taken out of both dialogs. If it is the one on show, its
                // new name is copied into mCurrentPlayList and the header button.
                GdPlaylist item = (GdPlaylist) entity.getTag();
                if (mFolderFragment != null) {
                    mFolderFragment.removePlaylist(item);
                }
                if (mFolderFragmentAll != null) {
                    mFolderFragmentAll.removePlaylist(item);
                }
                if (mCurrentPlayList != null && mCurrentPlayList.getId().equals(item.getId())) {
                    mCurrentPlayList.setName(item.getName());
                    updatePlayListName(mCurrentPlayList);
                }
                break;

            case CREATE_PLAYLIST_LOCAL_SUCCESS:
                // Only the add picker receives a locally created playlist; the view picker is not
                // updated here.
                item = (GdPlaylist) entity.getTag();
                if (mFolderFragment != null) {
                    mFolderFragment.addPlaylist(item);
                }
                break;
            case CREATE_PLAYLIST_SUCCESS:
            case CREATE_PLAYLIST_FAILED:
                // Success and failure alike reload playlists from the cache, so the dialogs show
                // what is stored.
                getPresenter().loadPlayListFromCache();
                break;
            case ADD_VOICE_TO_PLAYLIST_SUCCESS:
                hideProgress();
                if (mTempPlayList != null) {
                    // The view switches, with a toast, only when the target differs from the
                    // displayed playlist. Adding to the playlist already shown hides the progress
                    // but leaves mTempPlayList set.
                    if (!(mCurrentPlayList != null && mTempPlayList.getId().equals(mCurrentPlayList.getId()))) {
                        toast(R.string.add_to_offline_success_message);
                        switchToPlayList(mTempPlayList);
                    }

                }
                break;
            case DELETE_PLAY_LIST:
                item = (GdPlaylist) entity.getTag();
                if (item == null) {
                    // This returns from the whole handler, not just the switch.
                    return;
                }
                if (mCurrentPlayList != null && mCurrentPlayList.getId().equals(item.getId())) {
                    // Deleting the displayed playlist falls back to the "all" view.
                    switchToAllPlayList();
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(PlayResult result) {
        if (mTopBar == null) {
            return;
        }
        // The playing indicator appears only while the fragment is resumed and playback is
        // running; any other case shows the paused view.
        if (mTopBar.isShowPlayStatus()) {
            if (isResumed() && result.isPlaying()) {
                if (mTopBar.getPausedView() != null) {
                    mTopBar.getPausedView().setVisibility(View.GONE);
                }
                if (mTopBar.getPlayingView() != null) {
                    mTopBar.getPlayingView().setVisibility(View.VISIBLE);
                }
            } else {
                if (mTopBar.getPausedView() != null) {
                    mTopBar.getPausedView().setVisibility(View.VISIBLE);
                }
                if (mTopBar.getPlayingView() != null) {
                    mTopBar.getPlayingView().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed and nulled, and the event handlers check these fields for
        // null before using them.
        if (mFolderFragment != null) {
            mFolderFragment.dismiss();
            mFolderFragment = null;
        }
        if (mFolderFragmentAll != null) {
            mFolderFragmentAll.clearAndDismiss();
            mFolderFragmentAll = null;
        }
    }

    @Override
    public boolean enableLoadMore() {
        // Paging is off because each load returns the whole list.
        return false;
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.fragment_offlines;
    }
}
