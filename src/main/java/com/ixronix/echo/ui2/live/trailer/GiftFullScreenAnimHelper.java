/*
 * Plays sent-gift images over a RelativeLayout container using eight reusable slots, each owning
 * one ImageView. The helper registers with EventBus when built. For each SEND_GIFT_SUCCESS event
 * it adds the gift's coins and hands the gift to the first idle slot; if every slot is busy, the
 * coins are still added but nothing is shown. A slot shows either a centred GIF for its own
 * duration, or a still image that flies in and grows to full size. A fade-out then follows and the
 * slot resets to idle. unregister detaches the helper from EventBus.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.manager.CoinManager;
import com.ixronix.echo.manager.GiftManager;
import com.nostra13.universalimageloader.core.assist.FailReason;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 全屏播放礼物动画
 */
public class GiftFullScreenAnimHelper {

    private static final int ANIM_DURATION = 450;
    /**
     * Computed once when the class loads, so these use AppConfig.screenHeight as it is at that
     * moment. getOffsetX picks one of them by orientation as the starting horizontal shift.
     */
    private static float PORTRAIT_OFFSET = AppConfig.screenHeight * 25 * 0.25f;
    private static float LANDSCAPE_OFFSET = AppConfig.screenHeight * 25 * 0.35f;

    /**
     * A fixed pool, so at most eight gifts are on screen at once.
     */
    private GiftSlot[] mSlots = new GiftSlot[8];

    public GiftFullScreenAnimHelper(ViewGroup container) {
        // Registration lets onEventMainThread receive events on the main thread until unregister
        // is called.
        EventBus.getDefault().register(this);

        for (int i = 0; i < mSlots.length; i++) {
            mSlots[i] = new GiftSlot(container, i);
        }
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.SEND_GIFT_SUCCESS) {
            // For this event type the tag is expected to be an MGift.
            MGift mGift = (MGift) entity.getTag();

            showGift(mGift);
        }
    }

    public void showGift(MGift mGift) {
        GiftSlot slot = findIdleSlot();

        if (mGift != null) {
            // Coins are added for every non-null gift, even when no slot is free and nothing is
            // displayed.
            CoinManager.getInstance().addCoins(com.ixronix.android.utils.StringUtils.parseInt(mGift.getCoins()));

            if (slot != null) {
                slot.show(mGift);
            }
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public GiftSlot findIdleSlot() {
        for (GiftSlot slot : mSlots) {
            // Returns the first slot in index order that is not busy, so lower slots are reused
            // first.
            if (!slot.isBusy()) {
                return slot;
            }
        }
        return null;
    }


    /**
     * Shows one gift at a time. It acts as its own listener for the fly-in, and a separate
     * fade-out Animation ends each cycle.
     */
    public static class GiftSlot implements ViewPropertyAnimatorListener {
        private ImageView mImageView;
        private int mPosition;
        private Interpolator mInterpolator;
        private Animation mAnimation;
        /**
         * Set when show starts, and cleared only in onAnimationFinished after the fade-out or a
         * failed image load.
         */
        private boolean mAnimating;
        private static final String TAG = "GiftFullScreenAnimHelper";
        /**
         * Posted on the ImageView so that show can cancel a pending fade with removeCallbacks.
         */
        private Runnable mFadeOutRunnable = new Runnable() {
            @Override
            public void run() {
                mImageView.startAnimation(mAnimation);
            }
        };

        public GiftSlot(ViewGroup container, int pos) {
            mPosition = pos;
            // The view is built with the application context and added once; show and
            // onAnimationFinished then switch it between VISIBLE and GONE.
            mImageView = new ImageView(AppConfig.getApplication());
            mImageView.setVisibility(View.GONE);
            container.addView(mImageView);
            // The layout params are cast to RelativeLayout.LayoutParams, so container must be a
            // RelativeLayout.
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            //水平居中
            ((RelativeLayout.LayoutParams) mImageView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);


            mInterpolator = new AccelerateDecelerateInterpolator();
            // The fade-out reuses the support library's fade animation, retimed to ANIM_DURATION,
            // and its end resets the slot.
            mAnimation = AnimationUtils.loadAnimation(mImageView.getContext(), R.anim.abc_fade_out);
            mAnimation.setDuration(ANIM_DURATION);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onAnimationFinished();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        /**
         * Returns the slot to idle: not animating, hidden, no drawable, and view properties reset
         * through ViewUtils.clearViewCompat.
         */
        private void onAnimationFinished() {
            mAnimating = false;
            mImageView.setVisibility(View.GONE);
            mImageView.setImageDrawable(null);
            ViewUtils.clearViewCompat(mImageView);
        }

        public boolean isBusy() {
            // isShown is false when the view or any ancestor is not visible, so a slot counts as
            // busy only while it is marked animating or is actually on screen.
            return mAnimating || mImageView.isShown();
        }

        public void show(MGift mGift) {
            logState();
            // Clears view properties left from an earlier run and cancels any pending fade before
            // marking the slot busy.
            ViewUtils.clearViewCompat(mImageView);
            mImageView.removeCallbacks(mFadeOutRunnable);
            mImageView.setVisibility(View.VISIBLE);
            mAnimating = true;

            String giftRealPath = GiftManager.getGiftIconPath(mGift);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            //本地不存在，加载礼物图标地址
            if (!new File(giftRealPath).exists()) {
                // There is no cached file at GiftManager's path, so the gift's icon address is
                // loaded instead.
                GifUtils.loadGif("tag", mGift.getIcon(), mImageView, true).subscribe(result -> {
                    // A non-null result is handled as a GIF: centred with no margins and faded out
                    // after its own duration, with no fly-in.
                    if (result != null) {
                        //gif 居中显示
                        params.setMargins(0, 0, 0, 0);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);

                        scheduleFadeOut(result.getDuration());
                    } else {
                        //偏上显示  图片的时候加载走另一个流程
                        int marginOffset = AppConfig.screenHeight * 16;
                        // A null result falls back to a still image near the top. The top margin
                        // depends on orientation: screenHeight * 5 in landscape and screenHeight *
                        // 16 in portrait.
                        params.setMargins(0, !isPortrait() ? AppConfig.screenHeight * 5 : marginOffset, 0, 0);
                        // removeRule exists only from API 17. On older versions, a
                        // CENTER_IN_PARENT rule added by an earlier GIF stays on these shared
                        // params.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        }
                        ImageLoadUtils.loadImage(mGift.getIcon(), mImageView, 0, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // A failed load resets the slot at once so it becomes idle again.
                                onAnimationFinished();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (mImageView != null) {
                                    mImageView.setImageBitmap(loadedImage);
                                    // The bitmap is set first and then the fly-in starts; the
                                    // fly-in's end schedules the fade-out.
                                    animateIn(mImageView, 0);
                                    mImageView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                });
            } else {
                //本地存在加载缓存图片
                GifUtils.loadGif("tag", giftRealPath, mImageView, true).subscribe(result -> {
                    // Handled the same way as the remote branch, except that both the GIF and the
                    // still image come from the cached local file.
                    if (result != null) {
                        //gif 居中显示
                        params.setMargins(0, 0, 0, 0);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);

                        scheduleFadeOut(result.getDuration());
                    } else {
                        //偏上显示  图片的时候加载走另一个流程
                        int marginOffset = AppConfig.screenHeight * 16;
                        params.setMargins(0, !isPortrait() ? AppConfig.screenHeight * 5 : marginOffset, 0, 0);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        }
                        ImageLoadUtils.loadImage(giftRealPath, mImageView, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                onAnimationFinished();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                mImageView.setImageBitmap(loadedImage);
                                animateIn(mImageView, 0);
                                mImageView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }

                });
            }


        }

        private void logState() {
            Logs.e(TAG, "isAnimationIng:" + mAnimating + "   not show:" + !mImageView.isShown() + " position:" + mPosition);
        }

        /**
         * Starts from the shifted position at quarter scale and fully transparent, then animates
         * to its layout position at full size and opacity over ANIM_DURATION. In portrait, for
         * example, translationX starts at -PORTRAIT_OFFSET.
         */
        private void animateIn(ImageView imageView, int delay) {
            ViewCompat.setTranslationX(imageView, -getOffsetX());
            ViewCompat.setTranslationY(imageView, getOffsetY());
            ViewCompat.setScaleX(imageView, 0.25f);
            ViewCompat.setScaleY(imageView, 0.25f);
            ViewCompat.setAlpha(imageView, 0);
            ViewCompat.animate(imageView)
                .translationX(0)
                .translationY(0)
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setStartDelay(delay)
                .setDuration(ANIM_DURATION)
                .setListener(this)
                .setInterpolator(mInterpolator)
                .start();
        }

        private float getOffsetX() {
            return isPortrait() ? PORTRAIT_OFFSET : LANDSCAPE_OFFSET;
        }

        private float getOffsetY() {
            return isPortrait() ? ViewUtils.getHeight() / 2 : ViewUtils.getWidth() / 1.8f;
        }

        /**
         * Reads the orientation from the view's current resources, so each show follows the
         * rotation in effect at that moment.
         */
        public boolean isPortrait() {
            Configuration configuration = mImageView.getResources().getConfiguration();
            return Configuration.ORIENTATION_PORTRAIT == configuration.orientation;
        }

        @Override
        public void onAnimationStart(View view) {
            mAnimating = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            // Whether the fly-in ends normally or is cancelled, the image stays for 200 ms and
            // then fades out.
            scheduleFadeOut(200);
        }

        @Override
        public void onAnimationCancel(View view) {
            scheduleFadeOut(200);
        }

        private void scheduleFadeOut(int delay) {
            // delay is in milliseconds. For GIFs it is the value from result.getDuration(), and
            // after a fly-in it is 200.
            mImageView.postDelayed(mFadeOutRunnable, delay);
        }
    }


}
