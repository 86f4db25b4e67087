package com.ixronix.echo.ui2.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.manager.CoinManager;
import com.ixronix.echo.manager.GiftManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui2.live.trailer.LiveFragment;

/**
 * Giving hearts by holding a guest: while the press lasts, one heart is counted every
 * HEART_INTERVAL_MS (no more than the user's coins pay for), floats up from the guest's row and
 * shows in the star counter; on release the hearts are sent to that guest as the live's heart
 * gift, in one request. Without coins for one heart, the purchase dialog is offered instead.
 */
public class GiftHeartHelper extends LiveGiftPresenter {
    private static final long HEART_INTERVAL_MS = 300;
    private static final long FLOAT_DURATION_MS = 900;

    private final View starCountView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MActor longPressActor;
    private View pressedView;
    private Activity activity;
    private int heartCount;
    private boolean animating;

    private final Runnable heartTick = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            if (heartCount < maxHearts()) {
                heartCount++;
                showCount();
                floatHeart();
            }
            handler.postDelayed(this, HEART_INTERVAL_MS);
        }
    };

    public GiftHeartHelper(EchoBaseFragment fragment, View starCountView) {
        super(fragment);
        this.starCountView = starCountView;
    }

    private int heartPrice() {
        MGift heart = GiftManager.getHeartGift();
        return heart == null ? 0 : StringUtils.parseInt(heart.getCoins());
    }

    private int maxHearts() {
        int price = heartPrice();
        return price <= 0 ? 0 : CoinManager.getCoins2() / price;
    }

    /**
     * True when the heart gift is known and the user's coins pay for at least one heart.
     */
    public boolean canGiveHeart() {
        return maxHearts() > 0;
    }

    public void setLongPressActor(MActor actor) {
        longPressActor = actor;
    }

    /**
     * Starts counting hearts for the held row, beginning with one.
     */
    public void setValueAndAnimation(View itemView, Activity activity) {
        this.pressedView = itemView;
        this.activity = activity;
        heartCount = 0;
        animating = true;
        handler.removeCallbacks(heartTick);
        heartTick.run();
    }

    public void stopAnimateHeart() {
        animating = false;
        handler.removeCallbacks(heartTick);
        pressedView = null;
        if (starCountView != null) {
            starCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the hearts counted since the long press began at pressStart; a release without a long
     * press (pressStart 0) sends nothing.
     */
    public void giveHearts(long releaseTime, long pressStart) {
        int count = heartCount;
        heartCount = 0;
        if (pressStart <= 0 || releaseTime < pressStart || count <= 0 || longPressActor == null) {
            return;
        }
        MGift heart = GiftManager.getHeartGift();
        MLiveChannel channel = LiveFragment.sharedState.getLiveChannel();
        MLive live = channel == null ? null : channel.getLive();
        String userId = longPressActor.getUser_id();
        if (heart == null || live == null || TextUtils.isEmpty(userId)) {
            return;
        }
        sendGift(userId, live.getId(), heart, count, live.getChannel_id());
    }

    /**
     * Offers to buy coins for the live's heart gift.
     */
    public void showNotEnoughCoinDialog(MLiveChannel channel) {
        if (channel != null) {
            sendDefaultGift(channel);
        }
    }

    private void showCount() {
        if (starCountView == null) {
            return;
        }
        starCountView.setVisibility(View.VISIBLE);
        TextView countView = starCountView instanceof TextView ? (TextView) starCountView
                : (TextView) starCountView.findViewById(R.id.coin_count_tv);
        if (countView != null) {
            countView.setText("x" + heartCount);
        }
    }

    /**
     * A heart rises from the middle of the held row and fades away, drawn over the activity.
     */
    private void floatHeart() {
        if (activity == null || pressedView == null || !pressedView.isShown()) {
            return;
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] rowLocation = new int[2];
        int[] rootLocation = new int[2];
        pressedView.getLocationInWindow(rowLocation);
        root.getLocationInWindow(rootLocation);
        final ImageView heart = new ImageView(activity);
        heart.setImageResource(R.drawable.ic_like);
        int size = Math.max(1, pressedView.getWidth() / 3);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        root.addView(heart, lp);
        float startX = rowLocation[0] - rootLocation[0] + (pressedView.getWidth() - size) / 2f;
        float startY = rowLocation[1] - rootLocation[1];
        heart.setTranslationX(startX);
        heart.setTranslationY(startY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "translationY", startY, startY - pressedView.getHeight() * 2f),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(FLOAT_DURATION_MS);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(heart);
            }
        });
        set.start();
    }

    @Override
    public void clear() {
        stopAnimateHeart();
        activity = null;
        longPressActor = null;
        super.clear();
    }
}
