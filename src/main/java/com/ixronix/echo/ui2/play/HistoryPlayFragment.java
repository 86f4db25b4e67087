/*
 * Shows the play history as a single unpaged list with a count label, a blurred backdrop taken
 * from the current sound's cover, and buttons to clear or play everything. The adapter is built in
 * setupAdapter and filled by asking the presenter to refresh. Each delivery that passes through
 * setData also rewrites the count label. Clearing asks for confirmation first, then empties the
 * list and label on screen while the presenter deletes the stored history in the background. Play
 * events on the main thread swap the backdrop when the current sound changes.
 */
package com.ixronix.echo.ui2.play;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 播放历史列表界面
 */
@RequiresPresenter(HistoryPlayPresenter.class)
public class HistoryPlayFragment extends BaseListFragment<HistoryPlayPresenter, List<DownLoadTaskInfo>> {

    private Button mBtnClear;
    private Button mBtnPlayAll;
    private TextView mTvLabel;
    private ImageView mIvBg;
    private Toolbar mToolbar;
    /**
     * Sound whose cover is blurred behind the list. Later play events are compared against it, so
     * the backdrop is redrawn only on a change.
     */
    private MVoiceDetails mVoice;
    /**
     * Same object as mAdapter once setupAdapter has run, kept with its concrete type so getVoices
     * can be called.
     */
    private PlayMusicAdapter mMusicAdapter;

    @Override
    public int contentLayoutRes() {
        return R.layout.fragment_history_play;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    protected BaseRVAdapter setupAdapter() {
        // Both fields point at the adapter: mAdapter serves the base list code and the click
        // checks, and mMusicAdapter serves the typed calls.
        mMusicAdapter = new PlayMusicAdapter(this);
        // Uses the same history mode that play-all later hands to MusicManager.
        mMusicAdapter.setPlayListType(PlayMode.history);
        mAdapter = mMusicAdapter;
        return mMusicAdapter;
    }

    @Override
    public void buildAdapterHolder() {
        // The first load comes from the presenter's refresh, and its result arrives back through
        // setData.
        getPresenter().onRefresh();
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        PlayMusicAdapter.setItemDecoration(mRecyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        // Runs after super.onCreate because init looks up its views in mContentView.
        init();
    }

    private void init() {
        mIvBg = (ImageView) mContentView.findViewById(R.id.iv_bg);
        mToolbar = (Toolbar) mContentView.findViewById(R.id.toolbar);
        mBtnClear = (Button) mContentView.findViewById(R.id.btn_clear);
        mBtnPlayAll = (Button) mContentView.findViewById(R.id.btn_play_all);
        mTvLabel = (TextView) mContentView.findViewById(R.id.tv_label);
        configToolbar();
        // The backdrop appears only if a sound is already current. If none is, mVoice stays null
        // and onEventMainThread returns early for every play event, so no backdrop is drawn later
        // either.
        mVoice = MusicManager.getInstance().getCurrentDetails();
        if (mVoice != null) {
            setGaussianBg(mVoice);
        }
        mBtnClear.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                // An empty list shows no dialog. The presenter check matters because the confirm
                // handler in clearAll calls the presenter.
                if (mAdapter.getItemCount() <= 0) {
                    return;
                }
                if (getPresenter() == null) {
                    return;
                }
                clearAll();
            }
        });
        mBtnPlayAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                    return;
                }
                // The list is captured as final so the anonymous playlist returns this same list
                // object, and playback starts from its first sound.
                final List<MVoiceDetails> voices = mMusicAdapter.getVoices();
                if (CollectionUtils.isEmpty(voices)) {
                    return;
                }
                MusicManager.playWithMode(voices.get(0), new SoundPlaylist() {
                    @Override
                    public List<MVoiceDetails> getSounds() {
                        return voices;
                    }

                    @Override
                    public PlayMode getType() {
                        return PlayMode.history;
                    }
                });
            }
        });
    }

    private void configToolbar() {
        mToolbar.setNavigationIcon(R.drawable.back_white);
        mToolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                finish();
            }
        });
        mToolbar.setTitle(R.string.title_history);
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    private void clearAll() {
        if (getResource() == null) {
            return;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setMessage(getString(R.string.offline_delete_all_history_list_message))// 删除全部播放历史
                .setConfirmClickListener(new DelayClickListener() {// 是
                    @Override
                    public void click(View view) {
                        // The screen is emptied and the label set to 0 straight away, without
                        // waiting for the background delete in clearHistory to finish.
                        mAdapter.setData(new ArrayList());
                        setCount(0);
                        getPresenter().clearHistory();
                    }
                }).setCancelTitleRes(R.string.cancel);
        builder.show3(getFragmentManager());
    }

    @Override
    public void setData(int action, List<DownLoadTaskInfo> downLoadTaskInfos) {
        super.setData(action, downLoadTaskInfos);
        // Each delivery sets the label to the size of the list just delivered. Load-more is off,
        // so this is the whole history.
        setCount(CollectionUtils.size(downLoadTaskInfos));
    }

    private void setCount(int count) {
        // The count fills the string's placeholder as text, so 12 is passed as "12".
        mTvLabel.setText(getResources().getString(R.string.list_total_count_, "" + count));
    }

    private void setGaussianBg(MVoiceDetails voiceDetails) {
        if (voiceDetails == null) {
            return;
        }
        // Uses the 200 cover variant. With no sound or no picture, the previous backdrop is left
        // unchanged.
        final String pic = voiceDetails.getPic_200();
        if (pic == null) {
            return;
        }
        GaussianBlurUtil.getInstance().add(mIvBg, pic);
    }

    @Override
    public void onEventMainThread(PlayResult result) {
        if (mVoice == null || result == null) {
            return;
        }
        // The manager is asked for its current details only when the event's id differs from the
        // shown sound. The backdrop is redrawn only if those details also differ by equals. For
        // example, if A is shown and an event for B arrives while B is current, B's cover is
        // blurred and becomes mVoice.
        if (!result.getId().equals(mVoice.getId())) {
            MVoiceDetails voiceDetails = MusicManager.getInstance().getCurrentDetails();
            if (voiceDetails != null && !voiceDetails.equals(mVoice)) {
                mVoice = voiceDetails;
                setGaussianBg(mVoice);
            }
        }
    }
}
