/*
 * Live broadcast panel for a group chat. It starts the session in GroupLiveManager with the info
 * from its arguments, hands the manager its playback views, and shows the music playlist, listener
 * count and income. On each resume the playlist is loaded from VoicePlaylist, pushed back into the
 * manager, and scrolled to the current track. A changed list from the manager triggers an image
 * countdown; a cleared list reloads and zeroes the income. Chat events update the count and
 * income, and onDestroy cancels pending runnables and detaches the views from the manager.
 */
package com.ixronix.chat.im.ui.live;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.chat.im.vioce.PressToLiveView;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.group.RespGroupLiveInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.im.data.ImChat;

import java.util.List;

public class GroupLiveFragment extends BaseListFragment implements View.OnClickListener {
    private TextView mNumTv;
    private LinearLayout mAddMusicLl;
    private LinearLayout mStartLl;
    private LinearLayout mMoneyLl;
    private View mTopLl;
    private TextView mStopTv;
    private ImageView mStartIv;
    private SeekBar mMusicSb;
    private TextView mTimeTv;
    private TextView mStatusTv;
    private TextView mMoneyTv;
    private PressToLiveView mAnimIv;
    private ImageView mTimeCountIv;
    /**
     * Read from the arguments in findViews; later updated by chat events and by a cleared list.
     */
    private RespGroupLiveInfo.GroupLiveInfo mGroupLiveInfo;
    int mTimeCount; // countdown step, back to 0 once the countdown is over
    /**
     * Kept in a field so startLive can repost it every second and onDestroy can cancel it.
     */
    private final Runnable mCountRunnable = this::startLive;

    private void showAnim() {
        findViewById(R.id.ll).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Must be read before startLive and updateNum below, since both use it.
        mGroupLiveInfo = (RespGroupLiveInfo.GroupLiveInfo) getArguments().getSerializable("EXTRA_DATA");

        initView();
        showAnim();

        GroupLiveManager.getInstance().startLive(mGroupLiveInfo);
        // These views stay bound to the singleton until onDestroy calls clearViews.
        GroupLiveManager.getInstance().bindViews(mStartIv, mStatusTv, mMusicSb, mTimeTv, mAnimIv);

        GroupLiveManager.getInstance().setStateListener(new PlaylistListener() {
            @Override
            public void onListChanged() {
                startLive();
            }

            @Override
            public void onListCleared() {
                doRefresh();
                mGroupLiveInfo.setIncome("0");
                updateIncome();
            }
        });
        updateNum();
        updateIncome();
    }

    private void startLive() {
        // Trace from 0: calls at counts 0, 1 and 2 set the three images and post the next call one
        // second later. The call at count 3 keeps the last image, raises the count to 4, hides the
        // overlay and resets to 0. Four calls therefore span about three seconds.
        switch (mTimeCount) {
            case 0:
                mTimeCountIv.setImageResource(R.drawable.ic_count_time_3);
                break;
            case 1:
                mTimeCountIv.setImageResource(R.drawable.ic_count_time_2);
                break;
            case 2:
                mTimeCountIv.setImageResource(R.drawable.ic_count_time_1);
                break;
        }

        // Each step resets the view to transparent at 1.5x scale, then bounces it to opaque at
        // 0.5x over 900 ms, inside the 1000 ms gap between steps.
        ViewCompat.setAlpha(mTimeCountIv, 0f);
        ViewCompat.setScaleX(mTimeCountIv, 1.5f);
        ViewCompat.setScaleY(mTimeCountIv, 1.5f);
        ViewCompat.animate(mTimeCountIv).setInterpolator(new BounceInterpolator()).scaleX(0.5f).scaleY(0.5f).alpha(1).setDuration(900).start();

        mTimeCount++;

        if (mTimeCount > 3) {
            ((View) mTimeCountIv.getParent()).setVisibility(View.GONE);
            mTimeCount = 0;
        } else {
            APPConfig.postDelayed(mCountRunnable, 1000);
            ((View) mTimeCountIv.getParent()).setVisibility(View.VISIBLE);
        }
    }

    private void updateNum() {
        mNumTv.setText(getString(R.string.listen_in_num, mGroupLiveInfo.getCount()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both runnables are posted through APPConfig, so they are removed here to keep them from
        // firing after the fragment is gone.
        APPConfig.removeRunnable(mRunnable);
        APPConfig.removeRunnable(mCountRunnable);
        GroupLiveManager.getInstance().clearViews();
    }

    @Override
    public void setData(int page, Object data) {
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MVoiceDetails.class, BgmHolder.class);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change cancels the pending jump. Only settling to idle posts it
                // again, so the list returns to the playing track 2 seconds after scrolling stops.
                APPConfig.removeRunnable(mRunnable);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    APPConfig.postDelayed(mRunnable, 2000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            scrollCurrentPlayItem();
        }
    };

    private void scrollCurrentPlayItem() {
        SoundItem current = GroupLiveManager.getInstance().getCurrentBgm();
        // The scroll target is pos + 1. With no current track it is 1; with a track not found in
        // the list, indexOf gives -1 and the target is 0.
        int pos = 0;
        if (current == null) {
            pos = 0;
        } else {
            pos = getData().indexOf(current);
        }
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(pos + 1, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        doRefresh();
    }

    @Override
    public void doRefresh() {
        List<MVoiceDetails> list = VoicePlaylist.getInstance().getVoices();
        if (CollectionUtils.isEmpty(list)) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        setData(1, list);
        // A list with more than one track gets 90 dp of height; an empty or single-track list gets
        // 45 dp.
        if (CollectionUtils.size(list) > 1) {
            mRecyclerView.getLayoutParams().height = ViewUtils.dp2Px(90);
        } else {
            mRecyclerView.getLayoutParams().height = ViewUtils.dp2Px(45);
        }
        // The manager receives the same list instance that was just shown.
        GroupLiveManager.getInstance().setPlaylist(list);
        scrollCurrentPlayItem();

        // When isBgmCurrent(null) is true, the router's voice playback is paused.
        if (GroupLiveManager.getInstance().isBgmCurrent(null)) {
            EchoRouter.pauseVoice();
        }
    }

    private void initView() {
        mAnimIv = (PressToLiveView) findViewById(R.id.voice_progress);
        mNumTv = (TextView) findViewById(R.id.num_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mMusicSb = (SeekBar) findViewById(R.id.music_sb);
        mAddMusicLl = (LinearLayout) findViewById(R.id.add_music_ll);
        mStartLl = (LinearLayout) findViewById(R.id.start_ll);
        mStatusTv = (TextView) findViewById(R.id.status_tv);
        mMoneyLl = (LinearLayout) findViewById(R.id.money_ll);
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
        mStopTv = (TextView) findViewById(R.id.stop_tv);
        // Looked up on the activity rather than this fragment's view, so the countdown overlay
        // belongs to the host layout.
        mTimeCountIv = (ImageView) getActivity().findViewById(R.id.time_count_iv);
        mStartIv = (ImageView) findViewById(R.id.start_iv);
        mTopLl = findViewById(R.id.top_ll);
        mAddMusicLl.setOnClickListener(this);
        mStopTv.setOnClickListener(this);
        mStartLl.setOnClickListener(this);
        mContentView.setOnClickListener(this);

        // Only the container activity gets the closing animation and swipe-to-finish turned off.
        if (getActivity() instanceof EchoFragmentContainerActivity) {
            ((EchoFragmentContainerActivity) getActivity()).setFinishAnim(false);
            ((EchoFragmentContainerActivity) getActivity()).setCanSwipeFinish(false);
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.chat_live;
    }

    @Override
    public void onClick(View v) {
        if (v == mAddMusicLl) {
            BgmSelectFragment.open(this);
        } else if (v == mStartLl) {

        } else if (v == mStopTv) {
            showStopDialog(true);
        } else if (v == mTopLl) {
            finish();
        }
    }

    public void onEventMainThread(MEchoEventBusEntity msg) {
        switch (msg.getEventBusType()) {
            case GROUP_LIVE_BGM_STATUS_REFRESH:
                mAdapter.notifyDataSetChangedInRunnable();
                break;
            case ECHO_GROUP_LIVE:
                groupLiveMessage((ImChat) msg.getTag());
                break;
        }
    }

    private void groupLiveMessage(ImChat imChat) {
        // Events are ignored until the live info has an rtmp source.
        if (TextUtils.isEmpty(mGroupLiveInfo.getRtmp_source())) {
            return;
        }
        // Only events whose sr_id, as text, equals this group's id are applied.
        if (mGroupLiveInfo != null && mGroupLiveInfo.getGroupInfo() != null
                && mGroupLiveInfo.getGroupInfo().getId().equals("" + imChat.getSr_id())) {
            // Category 43 carries the online count as text, parsed to an int. Category 44 carries
            // the income string, which is shown as is.
            switch (imChat.getCategory()) {
                case 43:
                    mGroupLiveInfo.setLive_online_count(StringUtils.parseInt(imChat.getC().getText()));
                    updateNum();
                    break;
                case 44:
                    mGroupLiveInfo.setIncome(imChat.getC().getText());
                    updateIncome();
                    break;
            }
        }
    }

    public void showStopDialog() {
        showStopDialog(false);
    }

    public void showStopDialog(boolean stop) {
        // Without stop, only a toast appears. With stop, a confirm dialog leads to doStopLive.
        if (!stop) {
            ToastUtils.showToast(getActivity(), R.string.on_live_can_back);
        } else {
            new PromptDialog.Builder().setTitleRes(R.string.is_stop_live).setConfirmTitleRes(R.string.sure)
                    .setCancelTitleRes(R.string.cancel).setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doStopLive();
                        }
                    }).show3(getSupportFragmentManager());
        }
    }

    private void doStopLive() {
        // The manager's session is stopped before the panel is closed.
        GroupLiveManager.getInstance().stopLive();
        finish();
    }

    private void updateIncome() {
        String income = mGroupLiveInfo.getIncome();

        // Income is shown after the app language's unit string; a cleared list sets it to "0"
        // before this runs.
        mMoneyTv.setText(LanguageManager.getAppLanUnitString() + income);
    }

    @Override
    public void finish() {
        // In ChatActivity this hides the chat fragment's live panel; in any other host the call
        // does nothing.
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).getChatFragment().hideLivePanel();
        }
    }
}
