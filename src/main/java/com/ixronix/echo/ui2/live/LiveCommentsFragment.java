/*
 * Shows a live room's scrolling comment list and a stack of gift banners, fed by
 * LiveCommentGiftManager, which calls deliver() and deleteComment() once initView() has registered
 * this fragment as a listener. deliver() passes comments to CommentAdapter only while isStart is
 * true, which onResume() sets and onPause() clears, and keeps only certain comment types depending
 * on whether the current media is a live or an MV. Gifts go into a deque that handler messages
 * drain at one per 1500 ms, each new banner fading out the previous one before dealGiveGift() adds
 * the next with a per-user running count. onDestroy() unregisters the listener and stops the timer
 * and the queue.
 */
package com.ixronix.echo.ui2.live;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MLiveGift;
import com.ixronix.echo.manager.LiveCommentGiftManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.widget.RoundAngleImageView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

public class LiveCommentsFragment extends EchoBaseFragment implements LiveCommentGiftManager.CommentListener {

    private CommentAdapter mLiveCommentsAdapter;
    private RecyclerView mCommentsRecyclerview;
    private SpeedyLinearLayoutManager mCommentsLinearLayoutManager;

    /**
     * Used only to schedule SmoothResetTask, which turns auto scrolling back on 5000 ms after a
     * touch ends; it is cancelled and nulled in onDestroy().
     */
    private Timer mTimer; // 停止滚动定时器
    /**
     * Checked by deliver() before scrolling to the newest item; written from the UI thread by the
     * touch listener and from the timer thread by SmoothResetTask.
     */
    private boolean isSmooth = true; // 是否可以滚动


    private LinearLayout mGiveGiftContainer;
    private TranslateAnimation mInAnim;
    private AlphaAnimation mOutAnim;
    private MaskableFrameLayout mMaskableFrameLayout;

    /**
     * Filled by deliver() and polled once per ADD_CHILDVIEW_WHAT message, so gifts that arrive
     * together are shown one after another rather than at once.
     */
    private LinkedBlockingDeque<MLiveGift> mGiveGiftList; // 待显示的礼物队列
    /**
     * Message codes switched on in message(): the ADD code shows the next queued gift, the REMOVE
     * code fades the last banner and hides the container.
     */
    private static final int ADD_CHILDVIEW_WHAT = 10086;
    private static final int REMOVE_CHILDVIEW_AND_CONATAINER_WHAT = 10010;

    private static final int DEFAULT_VALUE = 1;

    /**
     * 添加子View延迟时间ms
     */
    private static final int REPLACE_CHILD_VIEW_DELAY_TIME = 1500;

    /**
     * 移除子View延迟时间ms
     */
    private static final int REMOVE_CHILD_VIEW_DELAY_TIME = 3000;

    /**
     * 随时控制当前是否需要直播和MV的时候用到
     */
    boolean isStart = false;

    boolean isHideBullets = false;

    /**
     * 用于保存相同用户，同一个礼物的累计次数
     */
    private HashMap<String, HashMap<String, Integer>> mUserIdAndGiftIdAndCountMap = new HashMap<>();

    /**
     * 用于保存一个用户同一礼物的累计次数
     */
    private HashMap<String, Integer> mGiftIDAndCountMap = new HashMap<>();

    /**
     * 判断是否移除子View后才设置礼物容器去隐藏
     */
    private boolean mIsRemoveChildView = false;

    /**
     * Created lazily by getLiveShopDataAdapter() and read by isLive() to decide which comment
     * types deliver() accepts.
     */
    private LiveShopDataAdapter mLiveShopDataAdapter;


    /**
     * Portrait uses row type 1 with no padding; landscape uses row type 2 and a 50 dp bottom
     * padding. notifyDataSetChanged() then rebinds the existing rows in the new type. The adapter
     * must already exist, so initView() has to have run.
     */
    @Override
    protected void onOrientationChange(int requestedOrientation) {
        super.onOrientationChange(requestedOrientation);

        if (isPortrait()) {
            mLiveCommentsAdapter.setViewType(1);
            mContentView.setPadding(0, 0, 0, 0);
        } else {
            mLiveCommentsAdapter.setViewType(2);
            mContentView.setPadding(0, 0, 0, ViewUtils.dp2Px(50.0F));
        }
        mLiveCommentsAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = (ViewGroup) inflate(R.layout.live_comments_list, null);
        return mContentView;
    }

    @Override
    public void initView() {
        super.initView();
        // The timer, the queue and both gift animations are created before the listener is
        // registered, so they exist by the time deliver() or message() use them.
        mTimer = new Timer();
        mGiveGiftList = new LinkedBlockingDeque<>();
        // The loaded animations are cast to TranslateAnimation and AlphaAnimation, so gift_in and
        // gift_out must have those types as their root elements or the casts throw
        // ClassCastException.
        mInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(),
                R.anim.gift_in);
        mOutAnim = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(),
                R.anim.gift_out);
        mGiveGiftContainer = (LinearLayout) findViewById(R.id.ll_give_gift_container);
        mMaskableFrameLayout = (MaskableFrameLayout) findViewById(R.id.comment_marking);
        mGiveGiftContainer.setOrientation(LinearLayout.VERTICAL);

        // From here on the manager can call deliver() and deleteComment(); onDestroy() removes the
        // listener again.
        LiveCommentGiftManager.getInstance().addListener(this);
        setCommentList();
    }

    private void setCommentList() {
        //子布局
        mLiveCommentsAdapter = new CommentAdapter();
        //线性布局
        mCommentsRecyclerview = (RecyclerView) findViewById(R.id.comments_recyclerview);
        mCommentsLinearLayoutManager = new SpeedyLinearLayoutManager(getActivity());
        mCommentsLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //反转
        mCommentsLinearLayoutManager.setStackFromEnd(true);
        //设置适配器
        mCommentsRecyclerview.setLayoutManager(mCommentsLinearLayoutManager);
        mCommentsRecyclerview.setAdapter(mLiveCommentsAdapter);
        // LiveItemAnimator controls how added and removed rows animate.
        mCommentsRecyclerview.setItemAnimator(new LiveItemAnimator());
    }

    public void setGiveGiftIsShow(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden container takes no layout space.
        if (isShow) {
            mGiveGiftContainer.setVisibility(View.VISIBLE);
        } else {
            mGiveGiftContainer.setVisibility(View.GONE);
        }
    }

    public void setBulletListHide(boolean isHide) {
        if (isHide) {
            mMaskableFrameLayout.setVisibility(View.GONE);
        } else {
            mMaskableFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 暂停接收评论
     */
    public void stopComments() {
        // Only flips the flag; comments and gifts delivered while it is false are dropped in
        // deliver(), not buffered.
        isStart = false;
    }

    /**
     * 恢复接收评论
     */
    public void restartComments() {
        isStart = true;
    }

    public boolean isHideBullets() {
        return isHideBullets;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onResume(), this limits delivery to the time the fragment is resumed.
        stopComments();
    }

    @Override
    public void onResume() {
        super.onResume();
        restartComments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so that no further deliver() calls arrive while the timer, the queue
        // and the adapter's pending notifications are torn down.
        LiveCommentGiftManager.getInstance().removeListener(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        if (mGiveGiftList != null) {
            mGiveGiftList.clear();
        }
        if (mLiveCommentsAdapter != null) {
            mLiveCommentsAdapter.cancelPendingNotify();
        }
    }

    public LiveShopDataAdapter getLiveShopDataAdapter() {
        // Builds the adapter once; getDataProvider() may hand it null if the activity is not a
        // DataHelperProvider.
        if (mLiveShopDataAdapter == null) {
            mLiveShopDataAdapter = new LiveShopDataAdapter(getDataProvider());
        }
        return mLiveShopDataAdapter;
    }

    @Override
    public DataHelperProvider getDataProvider() {
        // Returns the host activity when it implements DataHelperProvider and null otherwise,
        // including when getActivity() is null because the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity instanceof DataHelperProvider) {
            return (DataHelperProvider) activity;
        }
        return null;
    }

    /**
     * 当前是直播还是MV
     */
    public boolean isLive() {
        // Any current media that is not an MLive, including null, counts as MV. deliver() calls
        // this for each comment and gift, so the result is logged every time.
        if (getLiveShopDataAdapter().getCurrentMedia() instanceof MLive) {
            Logs.e("LiveCommentFragment", "当前是直播");
            return true;
        }
        Logs.e("LiveCommentFragment", "当前是MV");
        return false;
    }

    /**
     * 已弃用
     */
    @Deprecated
    public boolean isCurrentLive() {
        // Returns true only when the current media is an MLive and its id equals the current live
        // channel's id; if either is null the result is false.
        Object media = getLiveShopDataAdapter().getCurrentMedia();
        MLive currentMedia = media instanceof MLive ? (MLive) media : null;
        EchoTvLivingModel currentLiveChannel = getLiveShopDataAdapter().getCurrentLiveChannel();
        if (currentMedia != null && currentLiveChannel != null) {
            Logs.e("LiveIDAndChannelID:" + "mCurrentID" + currentMedia.getId() + " liveID: " + currentLiveChannel.getId());
        }
        //判断评论是不是本场直播的
        if (currentMedia != null &&
                currentLiveChannel != null &&
                currentMedia.getId().equals(currentLiveChannel.getId())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void deliver(BaseModel data) {
        // Everything below, including the auto scroll, is skipped while comments are stopped.
        if (isStart) {
            if (data != null) {
                if (data instanceof MComment) {
                    Logs.e("LiveCommentFragment:推送正常  Fragment－>deliver():type:  " + ((MComment) data).getType());
                    if (isLive()) {
                        // In live mode only comment types 7 and 8 reach the adapter, and in MV
                        // mode only type 2; other types are ignored.
                        if (((MComment) data).getType() == 8 ||
                                ((MComment) data).getType() == 7) {
                            Logs.e("LiveCommentFragment", "添加一条Live的Comment");
                            mLiveCommentsAdapter.addItem(data);
                        }
                    } else {
                        if (((MComment) data).getType() == 2) {
                            Logs.e("LiveCommentFragment", "添加一条MV的Comment");
                            mLiveCommentsAdapter.addItem(data);
                        }
                    }
                } else if (data instanceof MLiveGift) { // 创建礼物对象存储队列数据，为实现动画效果做准备
                    //删除之前的礼物效果
                    mLiveCommentsAdapter.keepLatest();
                    if (isLive()) {
                        Logs.e("GiveGiftTest:\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\u6dfb\u52a0\u4e86\u4e00\u4e2a\u793c\u7269");
                        // A delayed ADD_CHILDVIEW_WHAT is posted only when none is pending. Any
                        // pending removal is cancelled so that the container is not hidden while
                        // gifts still wait in the queue.
                        mGiveGiftList.add((MLiveGift) data);
                        // Example: gifts arriving at 0 ms and 200 ms. The first posts ADD for 1500
                        // ms; the second finds it pending and is only queued. message() shows them
                        // at 1500 ms and 3000 ms, finds the queue empty at 4500 ms, and schedules
                        // the removal for 7500 ms.
                        if (!handler.hasMessages(ADD_CHILDVIEW_WHAT)) {
                            handler.sendEmptyMessageDelayed(ADD_CHILDVIEW_WHAT, REPLACE_CHILD_VIEW_DELAY_TIME);
                        }
                        // 删除礼物容器子View延迟任务
                        handler.removeMessages(REMOVE_CHILDVIEW_AND_CONATAINER_WHAT);
                    }
                }
            }

            // Runs after every call made while started, even when the data was ignored or null;
            // getItemCount(), one past the last index, is passed as the target.
            if (isSmooth) {
                // 滚动同时数据改变，显示相加。
                mCommentsRecyclerview.smoothScrollToPosition(mLiveCommentsAdapter.getItemCount());
            }

            Logs.e("TestTouchListener:isSmooth " + isSmooth);
        }
    }

    /**
     * 直播评论列表触摸事件
     */
    @Deprecated
    private void commentListTouchEvent() {
        // Down, move and cancel each turn auto scrolling off, and each up schedules
        // SmoothResetTask 5000 ms later. Returning false leaves the event to the RecyclerView, so
        // the list still scrolls under the finger.
        mCommentsRecyclerview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        int startY = (int) event.getY(); //获取触摸事件触摸位置的原Y坐标
                        isSmooth = false;
                        break;
                    case MotionEvent.ACTION_UP:

                        mTimer.schedule(new SmoothResetTask(), 5000);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int endY = (int) event.getY();//获取触摸事件触摸位置的终点Y坐标
                        int distance = endY - 0;
                        if (Math.abs(distance) >= 0) {
                            // 停止滚动
                            isSmooth = false;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isSmooth = false;
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Runs on the Timer's background thread, not the UI thread, and only sets isSmooth back to
     * true.
     */
    public class SmoothResetTask extends TimerTask {

        @Override
        public void run() {
            // 恢复列表自动滚动
            if (!isSmooth) {
                isSmooth = true;
            }
        }
    }

    @Override
    public void deleteComment() {
        // Called by LiveCommentGiftManager through CommentListener, not by this fragment.
        mLiveCommentsAdapter.keepLatest();
        mLiveCommentsAdapter.removeFirstItem();
    }

    /**
     * 清除滚动的消息
     */
    public void clearBullets() {
        // Hides the gift container, empties the adapter and clears the manager's queues.
        setGiveGiftIsShow(false);
        mLiveCommentsAdapter.clearItems();
        LiveCommentGiftManager.getInstance().clearQueues();
    }

    /**
     * 处理礼物动画
     */
    private void dealGiveGift(MLiveGift liveGift) {
        // A null gift, as passed from the removal path through setOutAnimation(), does nothing.
        if (liveGift != null) {
            String userId = liveGift.getSender().getId();
            String giftId = liveGift.getGift_id();
            //在UserIdAndGiftIDAndCountList集合中要动态维护
            dealUserIDList(userId, giftId);
            //flag标识每个礼物数量
            int flag = 1;
            // After dealUserIDList() the sender's map always holds giftId, so flag takes the
            // running count; the third identical gift in a row from one user gets 3 and its banner
            // shows "X 3".
            HashMap<String, Integer> giftCountMap = mUserIdAndGiftIdAndCountMap.get(userId);

            //flag设置礼物数量
            if (giftCountMap != null) {
                Logs.e("giftCountMap:不为空" + giftId + "giftCountMap:" + giftCountMap.toString());
                flag = giftCountMap.get(giftId);
            }
            liveGift.setGiftCount(flag);
            addGiveGiftView(liveGift);
        }
    }

    /**
     * 动态维护用于保存礼物个数的集合
     *
     * @param userId  用户id
     * @param giftId  礼物id
     */
    private void dealUserIDList(String userId, String giftId) {
        // Every user id is mapped to its own gift count map. A repeated gift id adds
        // 1 to its count. A different gift id from a known user clears that user's counts and starts at 1.
        // A new user adds the gift at 1 without clearing.
        if (mUserIdAndGiftIdAndCountMap.size() == 0) {
            // Same steps as the new-user branch below; the outer map is empty, so any user is new.
            mGiftIDAndCountMap = new HashMap<>();
            mGiftIDAndCountMap.put(giftId, 1);
            mUserIdAndGiftIdAndCountMap.put(userId, mGiftIDAndCountMap);
        } else {
            // Trace: A sends g1 twice, giving {A: {g1: 2}}; A then sends g2, so A's map becomes
            // {g2: 1}; B sends g1, giving {A: {g2: 1}, B: {g1: 1}}. Entries are never removed, so
            // the outer map grows with each new sender.
            if (mUserIdAndGiftIdAndCountMap.containsKey(userId)) {
                mGiftIDAndCountMap = mUserIdAndGiftIdAndCountMap.get(userId);
                if (mGiftIDAndCountMap.containsKey(giftId)) {
                    int count = mGiftIDAndCountMap.get(giftId);
                    count += 1;
                    mGiftIDAndCountMap.put(giftId, count);
                    mUserIdAndGiftIdAndCountMap.put(userId, mGiftIDAndCountMap);
                } else {
                    // mGiftIDAndCountMap is the very map stored for userId, so clear() erases that
                    // user's stored counts and the put() below stores the same object again.
                    mGiftIDAndCountMap.clear();
                    mGiftIDAndCountMap.put(giftId, 1);
                    mUserIdAndGiftIdAndCountMap.put(userId, mGiftIDAndCountMap);
                }
            } else {
                mGiftIDAndCountMap = new HashMap<>();
                mGiftIDAndCountMap.put(giftId, 1);
                mUserIdAndGiftIdAndCountMap.put(userId, mGiftIDAndCountMap);
            }
        }
    }

    /**
     * 添加显示礼物的布局
     */
    public void addGiveGiftView(MLiveGift liveGift) {
        // Builds one banner per call and appends it to the container. The 5 passed to setMargins
        // is in pixels, not dp. An empty name or avatar leaves the layout's defaults.
        View mView = View.inflate(getActivity(), R.layout.live_give_gift_info_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 0, 0);
        mView.setLayoutParams(params);
        //给礼物内容填充数据
        MAccount sender = liveGift.getSender();
        if (sender != null) {
            String nickname = sender.getName();
            TextView tvUserName = (TextView) mView.findViewById(R.id.tv_user_name);
            if (!TextUtils.isEmpty(nickname)) {
                tvUserName.setText(nickname);
            }
            String icon = sender.getAvatar();
            RoundAngleImageView ivUserIcon = (RoundAngleImageView) mView.findViewById(R.id.iv_user_icon);
            if (!TextUtils.isEmpty(icon)) {
                ImageLoadUtils.loadImage(icon, ivUserIcon, 0);
            }

            ImageView image_famous = (ImageView) mView.findViewById(R.id.famous_iv);
            AccountViewHelper.setBadgeIcons(sender, null, image_famous);
        }
        MGift gift = liveGift.getGift();
        if (gift != null) {
            String gift_result = gift.getPic();
            RoundAngleImageView ivGifIcon = (RoundAngleImageView) mView.findViewById(R.id.iv_gift_icon);
            if (!TextUtils.isEmpty(gift_result)) {
                ImageLoadUtils.loadImage(gift_result, ivGifIcon, 0);
            }
        }
        TextView tvGiftCount = (TextView) mView.findViewById(R.id.tv_give_gift_count);
        int giftCount = liveGift.getGiftCount();
        // A count of 1 hides the count text; a count of 2 shows "X 2".
        if (giftCount == 1) {
            tvGiftCount.setVisibility(View.GONE);
        } else {
            tvGiftCount.setText("X " + giftCount);
        }
        mGiveGiftContainer.addView(mView);
        // mInAnim is a single shared instance started on each new banner.
        mView.startAnimation(mInAnim);
    }

    /**
     * 给View添加动画
     */
    public void setOutAnimation(final View giftView, final MLiveGift liveGift) {
        // Each call installs a new listener on the shared mOutAnim that captures this giftView and
        // liveGift; the view is removed from the container only when the fade ends.
        giftView.startAnimation(mOutAnim);
        mOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                mGiveGiftContainer.removeView(giftView);

                // On the removal path the flag is true, so the faded banner is not replaced and
                // the container is hidden. On the add path it is false, and the next gift's banner
                // is built only after the old one is gone.
                if (mIsRemoveChildView) {
                    // 隐藏父容器
                    setGiveGiftIsShow(false);
                    mIsRemoveChildView = false;
                } else {
                    //在动画结束，view移除状态时，处理主页面上的礼物
                    dealGiveGift(liveGift);
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });

    }

    @Override
    public void message(Message msg) {
        switch (msg.what) {
            case ADD_CHILDVIEW_WHAT: {
                // Each ADD that finds a gift posts the next ADD, so the chain ticks every 1500 ms
                // while gifts remain. The first empty poll ends the chain and posts the removal
                // for 3000 ms later, which deliver() cancels if a new gift comes first.
                MLiveGift liveGift = mGiveGiftList.poll();
                if (liveGift != null) {
                    Logs.e("GiveGiftTest:添加view");
                    setGiveGiftIsShow(true);
                    // An existing banner is faded out first and the new one is added when its fade
                    // ends; with an empty container the gift is shown at once.
                    final View childView = mGiveGiftContainer.getChildAt(0);
                    if (childView != null) {
                        setOutAnimation(childView, liveGift);
                    } else {
                        //添加view，处理主页面上的礼物
                        dealGiveGift(liveGift);
                    }
                    // 替换子View延迟任务
                    handler.sendEmptyMessageDelayed(ADD_CHILDVIEW_WHAT, REPLACE_CHILD_VIEW_DELAY_TIME);
                } else {
                    // 删除礼物容器子View延迟任务
                    handler.sendEmptyMessageDelayed(REMOVE_CHILDVIEW_AND_CONATAINER_WHAT, REMOVE_CHILD_VIEW_DELAY_TIME);
                }
                break;
            }
            case REMOVE_CHILDVIEW_AND_CONATAINER_WHAT: {
                Logs.e("GiveGiftTest:移除view");
                // Only the child at index 0 is faded, and mIsRemoveChildView tells the fade's end
                // callback to hide the container instead of adding a gift. With no child, nothing
                // happens and the container stays as it is.
                final View childView = mGiveGiftContainer.getChildAt(0);
                if (childView != null) {
                    // 表示移除子View之后再隐藏礼物容器
                    mIsRemoveChildView = true;
                    setOutAnimation(childView, null);
                }
                break;
            }
        }
    }
}
