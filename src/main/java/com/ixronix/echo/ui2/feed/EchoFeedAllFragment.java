/*
 * Shows the all-feed list (feed type 0) with a NewFeedHolder header and a "new feeds" banner that
 * slides in above the list. EventBus drives it: MNewNum events bind the header and show or hide
 * the banner, and MEchoEventBusEntity events trigger delayed refreshes, invite checks or insertion
 * of a newly published feed at the top. On resume, a feed-remind request runs only when none is in
 * flight and the last successful one was at least 5 seconds ago; a refresh zeroes that timestamp.
 * Pending picture uploads from FeedUploadManager are added to the list as items.
 */
package com.ixronix.echo.ui2.feed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.MFeedRemind;
import com.ixronix.echo.data.model2.feed.RespFeedRemind;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.ui.adapter.FeedAdapter;
import com.ixronix.echo.ui2.LoginStatusListener;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import de.greenrobot.event.EventBus;

public class EchoFeedAllFragment extends EchoFeedFragment implements LoginStatusListener {
    /**
     * Preference key holding the time in milliseconds of the last successful feed-remind load;
     * onRefresh sets it to 0.
     */
    private static final String KEY_LOAD_FEEDREMIND = "KEY_LOAD_FEEDREMIND";
    MFeedRemind mFeedRemind;
    /**
     * Non-null while a request is in flight, which blocks another; cleared on both success and
     * error.
     */
    private BaseRequest<RespFeedRemind> mFeedRemindReq;
    private View mFeedRemindL;
    private TextView   mFeedRemindNumTv;
    private MNewNum    mNums;
    private ValueAnimator mHintAnimator;
    /**
     * Banner top margin when hidden, 36 dp above its shown position; showNewFeed animates from
     * here to 0.
     */
    private final int mHintY = -ViewUtils.dp2Px(36.0f);
    private NewFeedHolder mNewFeedHolder;
    private boolean                             mIsNewFeedShow = false; // 记录feed提醒显示

    /**
     * Runs for every posted MNewNum, including those posted by notifyNewNum and hideNewFeed. Any
     * exception from the adapter, header or banner is caught and ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(MNewNum num) {
        if (isDestroy) {
            return;
        }

        mNums = num;
        try {
            mAdapter.setRemind(mFeedRemind);
            mNewFeedHolder.bindNewNum(num);
            showNewFeed(num.getNew_feed());
        } catch (Exception e) {

        }
    }

    /**
     * Zeroes the new-feed count on the shared MNewNum and posts it, so subscribers such as this
     * fragment hide the banner.
     */
    @Override
    protected void notifyNewNum() {
        MNewNum num = NewNumManager.getInstance().getNewNum();
        if (num != null) {
            num.new_feed = 0;
            EventBus.getDefault().post(num);
        }
    }

    /**
     * scrollTop may call onRefresh a second time if the cached count still shows unseen feeds.
     */
    private void refresh() {
        onRefresh();
        scrollTop();
    }

    @Override
    @SuppressWarnings("unused")
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (isDestroy) {
            return;
        }
        // FEED_REFRESH reloads after 2 s and ADD_VOICE_TO_ECHO_SUCCESS after 0.5 s; the runnables
        // are posted on the fragment's handler.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.FEED_REFRESH) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 2 * 1000);
        } else if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.CHECK_INVITE_DIALOG) {
            getInviteState();
        } else if (MEchoEventBusEntity.EventBusType.ADD_VOICE_TO_ECHO_SUCCESS == entity.getEventBusType()) {
            // 刷新
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 500);
        } else if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_ADD_PUBLISH_FEED_TASK && entity.getTag() instanceof FeedAdapter.MFeedData) {
            final FeedAdapter.MFeedData feedData = (FeedAdapter.MFeedData) entity.getTag();
            int soundId = feedData.getFeed().getSound_id();
            if (soundId != 0) {
                SoundApi api = new SoundApi(mVolleyTag);
                api.getSoundInfo(new ResponseListener<RespVoiceInfo>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    @Override
                    public void deliverResponse(RespVoiceInfo response) {
                        handleSoundInfo(response);
                    }

                    public void handleSoundInfo(RespVoiceInfo soundInfoResponse) {
                        feedData.getFeed().setSound(soundInfoResponse.getResult());
                        ((FeedAdapter) mAdapter).addFirst(feedData);
                    }
                }, String.valueOf(soundId));
            } else {
                ((FeedAdapter) mAdapter).addFirst(feedData);
            }
        }
    }

    /**
     * The banner is moved to its hidden margin before being made visible, so it starts in the
     * hidden position; the header view is added to the list before upload items are added.
     */
    @Override
    public void initView() {
        super.initView();
        mFeedRemindL = findViewById(R.id.new_feed_layout);
        mFeedRemindNumTv = (TextView) findViewById(R.id.new_feed_num_tv);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFeedRemindL.getLayoutParams();
        params.topMargin = mHintY;
        mFeedRemindL.setLayoutParams(params);
        mFeedRemindL.setVisibility(View.VISIBLE);

        mNewFeedHolder = new NewFeedHolder(this);
        mListView.addHeaderView(mNewFeedHolder.getView());
        // Tapping the banner reloads the list, scrolls to the top and slides the banner away; taps
        // go through ClickThrottleListener.
        mFeedRemindL.setOnClickListener(new ClickThrottleListener() {

            @Override
            public void onThrottledClick(View v) {
                refresh();
                hideNewFeed();
            }
        });
        addUploadingData();
    }

    /**
     * Asks the header's feed view to reload recommendations, skipping quietly if either is
     * missing.
     */
    private void loadRecommends() {
        if (mNewFeedHolder != null) {
            if (mNewFeedHolder.mFeedView != null) {
                mNewFeedHolder.mFeedView.requestRecommend();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Feed reminders are loaded only for logged-in users.
        if (AccountManager.isLoggedIn(getActivity())) {
            loadFeedRemind();
        }
    }

    private void loadFeedRemind() {
        // Example: last success at t, resume at t+3000 ms is skipped, resume at t+6000 ms sends a
        // request.
        if (System.currentTimeMillis() - SettingsUtils.getLongPref(getApplicationContext(), KEY_LOAD_FEEDREMIND) < 5 * 1000) {
            return;
        }
        if (mFeedRemindReq != null) {
            return;
        }
        mFeedRemindReq = getApi().getFeedRemind(new ResponseListener<RespFeedRemind>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mFeedRemindReq = null;

            }

            @Override
            public void deliverResponse(RespFeedRemind response) {
                handleFeedRemind(response);
            }

            public void handleFeedRemind(RespFeedRemind feedRemind) {
                mFeedRemindReq = null;
                if (isDestroy) {
                    return;
                }

                // The timestamp is saved only for a non-null response, so a null response or an
                // error lets the next resume retry at once; a null response also clears the
                // adapter's reminder.
                if (feedRemind != null) {
                    SettingsUtils.setLongPref(getApplicationContext(), KEY_LOAD_FEEDREMIND, System.currentTimeMillis());
                    mFeedRemind = feedRemind.getResult();
                    ((FeedAdapter) mAdapter).setRemind(mFeedRemind);
                } else {
                    ((FeedAdapter) mAdapter).setRemind((MFeedRemind) null);
                }
            }
        });
    }

    @Override
    protected void onLoadFeedSuccess(ArrayList<MFeed> result, int start) {
        if (result != null) {
            if (mAdapter.getFeedCount() == result.size()) {
                addUploadingData();
            }
        }

        if (start == 1) {
            hideNewFeed();
        }
    }

    /**
     * Only FeedPicUploadTask entries with non-null feed data are used, each passed to addFirst in
     * queue order.
     */
    private void addUploadingData() {
        // 加入正在上传的发声数据
        LinkedList<FeedUploadManager.UploadTask> uploadTasks = FeedUploadManager.getInstance().getQueue();
        if (uploadTasks != null) {
            for (FeedUploadManager.UploadTask task : uploadTasks) {
                if (task instanceof FeedPicUploadTask) {
                    FeedAdapter.MFeedData uploadFeed = ((FeedPicUploadTask) task).getFeedData();
                    if (uploadFeed != null) {
                        ((FeedAdapter) mAdapter).addFirst(uploadFeed);
                    }
                }
            }
        }
    }

    /**
     * Logged-out users get no reload. After the base reload, recommendations are re-requested and
     * the remind timestamp is zeroed so the next loadFeedRemind is not throttled.
     */
    @Override
    public void onRefresh() {
        if (!AccountManager.isLoggedIn()) {
            return;
        }
        super.onRefresh();

        loadRecommends();
        SettingsUtils.setLongPref(getApplicationContext(), KEY_LOAD_FEEDREMIND, 0L);
    }

    /**
     * Later MNewNum events return early on isDestroy, so the header is not used after it is
     * cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNewFeedHolder != null) {
            mNewFeedHolder.clear();
            mNewFeedHolder = null;
        }
    }

    @Override
    protected int getFeedType() {
        return 0;
    }

    public static EchoFeedAllFragment newInstance() {
        return new EchoFeedAllFragment();
    }

    /**
     * After scrolling up, reloads if the cached count still reports unseen feeds.
     */
    @Override
    public void scrollTop() {
        super.scrollTop();
        MNewNum cachedNewNum = NewNumManager.getInstance().getCachedNewNum();
        if (cachedNewNum != null && cachedNewNum.getNew_feed() > 0) {
            onRefresh();
        }
    }

    /**
     * Zero or a negative count hides the banner if it is shown. Otherwise any running slide is
     * cancelled and the margin animates from its current value to 0 over 400 ms, so a show that
     * interrupts a hide starts from midway.
     */
    public void showNewFeed(int count) {
        if (count <= 0) {
            if (mIsNewFeedShow) {
                hideNewFeed();
            }
            return;
        }

        String countString = getString(R.string.new_feed_text, count);
        mFeedRemindNumTv.setText(countString);
        if (mHintAnimator != null) {
            mHintAnimator.cancel();
        }

        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFeedRemindL.getLayoutParams();
        mHintAnimator = ValueAnimator.ofInt(params.topMargin, 0);
        mHintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                params.topMargin = value;
                mFeedRemindL.setLayoutParams(params);
            }
        });
        mHintAnimator.setDuration(400);
        mHintAnimator.start();

        mIsNewFeedShow = true;
    }

    /**
     * The cached count is zeroed before it is posted, so the MNewNum event this triggers reaches
     * showNewFeed(0) and calls back here at most once more, without posting again. The banner then
     * slides from its current margin to mHintY over 400 ms.
     */
    public void hideNewFeed() {
        MNewNum num = NewNumManager.getInstance().getCachedNewNum();
        if (num != null && num.getNew_feed() > 0) {
            num.setNew_feed(0);
            EventBus.getDefault().post(num);
        }

        if (mHintAnimator != null) {
            mHintAnimator.cancel();
        }

        final View layout = mFeedRemindL;
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        mHintAnimator = ValueAnimator.ofInt(params.topMargin, mHintY);
        mHintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                params.topMargin = value;
                layout.setLayoutParams(params);
            }
        });
        mHintAnimator.setDuration(400);
        mHintAnimator.start();
        mIsNewFeedShow = false;
    }

    @Override
    public void onLoginStatusChange() {
        refresh();
    }
}
