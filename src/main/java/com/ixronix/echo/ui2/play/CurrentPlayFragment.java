/*
 * Shows the current play queue as DownLoadTaskInfo rows loaded by CurrentPlayPresenter, and tracks
 * the playing voice in mVoice. mVoice comes from the EXTRA_DATA argument written by newInstance;
 * when it is absent, the presenter refreshes instead. A footer shows the play history count and
 * opens PlayHistoryDialog. Deleting or removing rows also removes their voices from MusicManager.
 * An empty list stops the music service, and losing the playing voice makes the first remaining
 * row current and plays it. Event bus messages trigger refreshes and history count updates.
 */
package com.ixronix.echo.ui2.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.comm.RippleDrawableFactory;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.manager.UnlikeManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.download.OfflineDownloader;
import com.garvobex.click.ClickThrottleListener;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CurrentPlayPresenter.class)
public class CurrentPlayFragment extends BasePlayMusicFragment<CurrentPlayPresenter, List<DownLoadTaskInfo>>
        implements PlayMusicHolder.OnRemoveListener {

    private View mVHistory;
    private TextView mTvHistory;
    private MVoiceDetails mVoice;
    private View                           mVEmpty;
    /**
     * Runs only after the login check passes. A voice whose isBaiduMusic is true gets a toast and
     * no download. Otherwise a download starts unless one is already running, and edit selections
     * are cleared afterwards, even when there is no voice.
     */
    private View.OnClickListener mDownloadClickListener = new CheckLoginClickListener() {

        @Override
        public void onLogin(View v) {
            if (mVoice != null) {
                if (mVoice.isBaiduMusic()) {
                    toast(R.string.no_support_download);
                    return;
                }
                if (!OfflineDownloader.isDownloading(mVoice)) {
                    OfflineDownloader.getInstance().downloadVoice(CurrentPlayFragment.this, mVoice, null);
                }
            }
            cancelEdit();
        }
    };

    public static int[] getIvThumbLocation() {
        return new int[]{0, 0};
    }

    /**
     * The voice is stored under EXTRA_DATA and read back in init.
     */
    public static CurrentPlayFragment newInstance(MVoiceDetails voice) {
        CurrentPlayFragment f = new CurrentPlayFragment();
        Bundle data = new Bundle();
        data.putSerializable("EXTRA_DATA", voice);
        f.setArguments(data);
        return f;
    }

    @Override
    protected void findViews() {
        super.findViews();

        mVEmpty = findViewById(R.id.l_empty);
    }

    @Override
    protected BaseRVAdapter setupAdapter() {
        super.setupAdapter();
        mMusicAdapter.setHideDownload();
        mMusicAdapter.setHideTags();
        return mMusicAdapter;
    }

    @Override
    public void buildAdapterHolder() {
        onRefresh();
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.fragment_current_play;
    }

    @Override
    protected void init() {
        // Relies on the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        MVoiceDetails v = (MVoiceDetails) getArguments().getSerializable("EXTRA_DATA");
        if (v != null) {
            setCurrentVoice(v);
        } else {
            getPresenter().onRefresh();
        }
    }


    /**
     * Removes the first row whose voice id matches mVoice. The index found in getVoices is used to
     * remove from getData, so both lists must share positions.
     */
    private void unlike() {
        if (mVoice == null) {
            return;
        }
        UnlikeManager.getInstance().unlikeVoice(this, mVoice);
        List<MVoiceDetails> data = mMusicAdapter.getVoices();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        int size = data.size();
        for (int i = 0; i < size; i++) {
            MVoiceDetails voice = data.get(i);
            if (mVoice.getId().equals(voice.getId())) {
                mMusicAdapter.getData().remove(i);
                mMusicAdapter.notifyDataSetChanged();
                break;
            }
        }
        toggleEmptyView();
    }

    /**
     * With a current voice, an EchoPlayActivity host shows the detail; with none, the main
     * activity opens on the echo tab.
     */
    public void showDetail() {
        if (null != mVoice) {

            if (getActivity() instanceof EchoPlayActivity) {
                ((EchoPlayActivity) getActivity()).showDetail(null);
            }

        } else {
            EchoMainActivity.open(getContext(), EchoUtils.TabType.echo);
        }
    }

    @Override
    public boolean enableLoadMore() {
        // The whole queue arrives in one load, so there is no paging.
        return false;
    }

    @Override
    public void addHeadView() {
        super.addHeadView();


        // Inflated without a parent, then attached as a recycler footer; the count is read from
        // the database straight away.
        mVHistory = LayoutInflater.from(getActivity()).inflate(R.layout.footer_current_play, null);
        mTvHistory = (TextView) mVHistory.findViewById(R.id.tv_history);
        ViewUtils.setBackground(mTvHistory, RippleDrawableFactory.createStrokeRippleDrawable(0xff999999, 0.5f, 16));
        mTvHistory.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                PlayHistoryDialog.show(getChildFragmentManager());
            }
        });
        mRecyclerView.addFooterView(mVHistory);
        loadHistoryCount();
    }

    private void loadHistoryCount() {
        updateHistoryCount(PlayHistoryDBHelper.getCount());
    }

    private void updateHistoryCount(int count) {
        // A zero count hides the whole footer instead of showing 0.
        if (count == 0) {
            mVHistory.setVisibility(View.GONE);
        } else {
            mVHistory.setVisibility(View.VISIBLE);
            mTvHistory.setText(getString(R.string.play_history_, count));
        }

    }

    /**
     * Rebinds the rows for the new voice. With no rows, it starts a refresh unless the presenter
     * is already loading, which avoids a second load. Otherwise it scrolls to the matching row
     * plus one: a match at index 2 scrolls to position 3, and no match scrolls to 1.
     */
    void setCurrentVoice(MVoiceDetails voice) {
        mVoice = voice;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getItemCount() == 0) {
                if (!getPresenter().isRefreshing()) {
                    onRefresh();
                }
            } else {
                List<DownLoadTaskInfo> list = mMusicAdapter.getData();
                int location = 0;
                for (int i = 0, count = list.size(); i < count; i++) {
                    DownLoadTaskInfo task = list.get(i);
                    if (task != null && task.getId().equals(mVoice.getId())) {
                        location = i;
                        break;
                    }
                }
                mRecyclerView.scrollToPosition(location + 1);
            }
        }
        // The background follows mVoice even when the adapter does not exist yet.
        if (getActivity() instanceof EchoPlayActivity) {
            ((EchoPlayActivity) getActivity()).setGaussianBg(mVoice);
        }
    }

    @Override
    protected int deleteMusic() {
        // Selected voices are read before super deletes them from the adapter. Each one is removed
        // from MusicManager, and b records whether the playing voice was among them.
        List<MVoiceDetails> list = mMusicAdapter.getSelectVoices();
        boolean b = false;

        if (CollectionUtils.isNotEmpty(list)) {
            for (MVoiceDetails voice : list) {
                if (mVoice != null && mVoice.getId().equals(voice.getId())) {
                    b = true;
                }
                MusicManager.getInstance().removeVoice(voice);
            }
        }

        int count = super.deleteMusic();

        onDeleteFinish(b);
        return count;
    }

    /**
     * An empty list clears mVoice, shows the empty view, stops the music service and resets the
     * host's controls. Otherwise, if the playing voice was deleted, the row at index 0 becomes
     * current and plays, whatever position the deleted row had.
     */
    private void onDeleteFinish(boolean b) {
        if (mMusicAdapter.getItemCount() == 0) {
            mVoice = null;
            toggleEmptyView();
            MusicManager.stopService();

            if (getActivity() != null && getActivity() instanceof EchoPlayActivity) {
                ((EchoPlayActivity) getActivity()).resetControl();
            }
        } else if (b) {
            //删除播放的数据，播放下一个数据
            DownLoadTaskInfo task = (DownLoadTaskInfo) mMusicAdapter.getItem(0);
            // A row without a voice leaves mVoice null, and nothing plays.
            mVoice = task.getVoice();
            if (mVoice != null) {
                setCurrentVoice(mVoice);
                EchoMusicDetailsActivity.playVoice(mVoice);
            }
        }
    }

    @Override
    public void setData(int what, List<DownLoadTaskInfo> downLoadTaskInfos) {
        super.setData(what, downLoadTaskInfos);
        toggleEmptyView();
    }

    private void toggleEmptyView() {
        if (mMusicAdapter.getItemCount() == 0) {
            mVEmpty.setVisibility(View.VISIBLE);
        } else {
            mVEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * A play state of START or STOP, or a successful unlike, refreshes through onRefresh;
     * TYPE_REFRESH_CURRENT_PLAYLIST calls the presenter directly.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity == null) {
            return;
        }
        switch (entity.getEventBusType()) {
            case TYPE_PLAY_STATUS:
                if (entity.getTag() == MusicManager.PlayState.STATE_START || entity.getTag() == MusicManager.PlayState.STATE_STOP) {
                    onRefresh();
                }
                break;
            case UNLIKE_SOUND_SUCCESS:
                onRefresh();
                break;
            case TYPE_REFRESH_CURRENT_PLAYLIST:
                getPresenter().onRefresh();
                break;
            case TYPE_DOWNLOAD:
                if (mVoice == null) {
                    return;
                }
                break;
            case PLAY_LIST_COUNT_CHANGE:
                // The tag must be a non-null Integer; otherwise the cast or the unboxing throws.
                updateHistoryCount((Integer) entity.getTag());
                break;
        }
    }

    @Override
    public void onRemove(DownLoadTaskInfo info) {
        if (info == null) {
            return;
        }
        mMusicAdapter.remove(info);
        MVoiceDetails voice = info.getVoice();
        MusicManager.getInstance().removeVoice(voice);
        boolean b = mVoice != null && voice != null && mVoice.getId().equals(voice.getId());
        onDeleteFinish(b);
    }

}
