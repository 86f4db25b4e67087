/*
 * A view holder for a banner ad that slides across its row. setData loads the banner image. Once
 * the image arrives, it widens the item to keep the image's aspect ratio and marks the ad as
 * loaded. advertAnimation then moves the item leftward, pausing partway for the banner's delay.
 * The loaded flag is consumed when an animation starts, so each load gives one run, and clear or
 * cancelAd stops a run in progress.
 */
package com.ixronix.echo.ui.channel;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.data.model2.news.Banner;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class DanmuAdHolder extends BaseRVAdapter.BaseViewHolder<Banner> {
    private boolean  hasShowAd;
    private ValueAnimator mAnimator;
    private boolean isAdLoaded;

    public DanmuAdHolder() {
    }

    public DanmuAdHolder(View itemView) {
        super(itemView);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // The height is a third of the width reported by ViewUtils.getWidth(). The image callback
        // below derives the item's width from this height.
        params.height = ViewUtils.getWidth()/3;
    }

    @Override
    public void setData(Banner banner) {
        super.setData(banner);
        GifUtils.loadGifWithCallback(banner.getPic(), (ImageView) itemView.findViewById(R.id.ad_iv), new GifUtils.ImageLoadCallback() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                try {
                    int allHeight = bitmap.getHeight();
                    int allWidth = bitmap.getWidth();
                    // The width keeps the bitmap's aspect ratio at the item's current height. For
                    // example, a 360px-tall item showing a 200x100 bitmap becomes 360*200/100 =
                    // 720px wide. A null bitmap or a zero bitmap height throws, the catch absorbs
                    // it, and the ad stays unloaded.
                    int w = itemView.getHeight()*allWidth/allHeight;
                    ViewGroup.LayoutParams params = itemView.getLayoutParams();
                    params.width = w;
                    isAdLoaded = true;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }
        });

    }

    @Override
    public void onAttach(final IContext context) {
        super.onAttach(context);
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Clicks before data is bound, or with no context, do nothing.
                if (context != null && getData() != null) {
                    APPConfig.getObject(BannerAction.class).handleBanner(context.getActivity(), getData());
                }
            }
        });

    }

    public void advertAnimation() {
        if (getData() == null) return;
        final Banner banner = getData();
        // Nothing runs until the image has loaded. hasShowAd is set only once the animation is
        // about to start.
        if (!isAdLoaded) return;
        hasShowAd = true;
        // Speed and delay scale to milliseconds. For example, speed 1.2 gives a 6000 ms run and
        // delay 2 gives a 2000 ms pause.
        final long duration = (long) (banner.getSpeed() * 5000);
        final long delay = (long) (banner.getDelay() * 1000);
        final int screenWidth = ViewUtils.getWidth();
        mAnimator = ValueAnimator
                .ofInt(itemView.getWidth(), -screenWidth);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example with a screenWidth of 1080 and a 720px item: the threshold is
                // (1080-720)/2 = 180, so the first value at or below -180 pauses the run. That
                // frame's translation is skipped, and isPause stops a second pause after the
                // resume.
                int downX = (int) animation.getAnimatedValue();
                // pause once the ad is centred on screen, then resume after the delay
                if (-downX >= (screenWidth - itemView.getWidth()) / 2 && !isPause) {
                    mAnimator.pause();
                    isPause = true;
                    itemView.postDelayed(delayAction, delay);
                    return;
                }
                itemView.setTranslationX(downX);
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                itemView.setVisibility(View.VISIBLE);
                // Clearing the flag at start means a second call does nothing until another
                // setData load completes.
                isAdLoaded = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPause = false;
                itemView.setVisibility(View.INVISIBLE);
                isAdLoaded = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isPause = false;
                itemView.setVisibility(View.INVISIBLE);
                isAdLoaded = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimator.start();
    }

    /**
     * Set when the pause happens and still set after the resume, so the pause check fires once per
     * run. It is reset when the run ends or is cancelled.
     */
    private boolean isPause;
    private Runnable delayAction = new Runnable() {
        @Override
        public void run() {
            if (mAnimator != null) mAnimator.resume();
        }
    };

    public void cancelAd() {
        if (mAnimator != null) mAnimator.cancel();
    }


    public boolean isHasShowAd() {
        return hasShowAd;
    }

    public void setHasShowAd(boolean hasShowAd) {
        this.hasShowAd = hasShowAd;
    }

    @Override
    public void clear() {
        // The pending resume is removed first so it can't restart the animator after clear. The
        // cancel then also hides the item through the cancel and end callbacks.
        itemView.removeCallbacks(delayAction);
        super.clear();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
