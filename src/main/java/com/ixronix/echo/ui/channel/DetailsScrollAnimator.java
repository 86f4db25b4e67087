/*
 * Turns the scroll position of a details list into a fade between the full-screen danmaku view and
 * the play control bar. Each scroll event measures how far the holder's parent has moved up
 * against bottomHeight. bottomHeight is the control's height plus twice AppConfig.screenHeight,
 * first measured on pre-draw. The resulting fraction drives danmakuHolder.animationUpdate and this
 * class's onAnimationProgress, which blends the bar's background, dimmer alpha and icon and text
 * colors. setDimmerView and setLikeTextView must be called before scrolling starts, because the
 * progress code uses those views.
 */
package com.ixronix.echo.ui.channel;

import android.animation.ArgbEvaluator;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.ui2.play.PlayControlHolder;

public class DetailsScrollAnimator extends RecyclerView.OnScrollListener implements EchoMusicDetailsDanmakuHolder.FullScreenUpdateListener {

    /**
     * Set only through setDimmerView; onAnimationProgress uses it without a null check.
     */
    protected View                         dimmerView;
    protected PlayControlHolder            playControl;
    protected IContext                     context;
    /**
     * -1 marks "not measured yet"; 0 is treated the same way in onScrolled.
     */
    protected int                          bottomHeight     = -1;
    protected ArgbEvaluator                colorEvaluator   = new ArgbEvaluator();
    protected EchoMusicDetailsDanmakuHolder danmakuHolder;
    protected TextView                     shareCountView;
    protected TextView                     bitrateView;
    protected TextView                     likeTextView;
    protected View itemParentView;

    public DetailsScrollAnimator(EchoMusicDetailsDanmakuHolder parent, PlayControlHolder content) {
        playControl = content;
        danmakuHolder = parent;
        context = playControl.getContext2();
        // The listener removes itself on first use, so the height is measured once, after layout,
        // when getHeight is valid.
        playControl.getView()
                .getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ViewTreeObserver observer = playControl.getView()
                                                               .getViewTreeObserver();
                        if (observer.isAlive()) {
                            observer.removeOnPreDrawListener(this);
                        }
                        bottomHeight = playControl.getView()
                                                  .getHeight() + AppConfig.screenHeight * 2;
                        danmakuHolder.setBottomHeight(bottomHeight);
                        return true;
                    }
                });
        shareCountView = (TextView) playControl.getView()
                                               .findViewById(R.id.share_count_tv);
        bitrateView = (TextView) playControl.getView()
                                            .findViewById(R.id.bitrate_tv);
    }

    /**
     * Does nothing unless the holder allows scrolling and is in full screen. The parent view is
     * looked up once and cached.
     */
    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!danmakuHolder.isScrollEnable()) {
            return;
        }
        if (!danmakuHolder.isFullScreen()) {
            return;
        }

        if (itemParentView == null) {
            itemParentView = (View) danmakuHolder.itemView.getParent();
        }

        // Measures again if the pre-draw pass has not run or saw a height of zero, so the division
        // below never uses -1 or 0.
        if(bottomHeight == -1 ||bottomHeight == 0 ){
            bottomHeight = playControl.getView()
                    .getHeight() + AppConfig.screenHeight * 2;
            danmakuHolder.setBottomHeight(bottomHeight);
        }
        if (itemParentView == null) {
            return;
        }
        // The parent's top goes negative as it scrolls up. With offset -300 and bottomHeight 1200,
        // rate is 0.25.
        int offset = itemParentView.getTop();
        float rate = (float) Math.abs(offset) / (float) bottomHeight;
        Logs.e("RecyclerViewDragHelper", " rate: " + rate + " boolean " + (dy > 0)+" offset "+offset);
        // Past the full range, only an offset of at least bottomHeight upward snaps to the fully
        // hidden end; other cases return without change.
        if (rate > 1) {
            if (offset <= -bottomHeight) {
                danmakuHolder.animationUpdate(0, true, true);
                onAnimationProgress(0, true);
            }
            return;
        }
        // Back at the top, the holder is restored to fully shown and the bar to its start colors.
        if (rate == 0) {
            danmakuHolder.animationUpdate(1, true, true);
            onAnimationProgress(0, false);
            return;
        }
        // When scrolling up, the forward fraction is used. When scrolling down, its inverse 1 -
        // rate is passed with reverse set, so 0.25 becomes 0.75.
        if (dy > 0) {
            onAnimationProgress(rate, false);
            if (rate <= 1 && rate >= 0) {
                danmakuHolder.animationUpdate(rate, false, true);
            }
        }
        if (dy < 0) {
            danmakuHolder.animationUpdate(1 - rate, true, true);
            if ((1 - rate) <= 1 && (1 - rate) >= 0) {
                onAnimationProgress((1 - rate), true);
            }
        }
    }


    /**
     * Forward blends the background from transparent to white and the icons from white to gray,
     * and raises the dimmer alpha with the fraction. Reverse runs each blend the other way. The
     * like text is recolored only while the item is not liked.
     */
    @Override public void onAnimationProgress(float value, boolean reverse) {
        if (reverse) {
            int bgColor = evaluateColor2(value, getResources().getColor(R.color.white), getResources().getColor(R.color.transparent));
            int iconColor = (Integer) colorEvaluator.evaluate(value, getResources().getColor(R.color.text_color_gray), getResources().getColor(R.color.white));
            playControl.getView().setBackgroundColor(bgColor);
            dimmerView.setAlpha(1 - value);
            playControl.setIconColor(iconColor);

            if (shareCountView != null) {
                shareCountView.setTextColor(iconColor);
            }
            if (bitrateView != null) {
                bitrateView.setTextColor(iconColor);
            }
            if (danmakuHolder != null && danmakuHolder.getData() != null && !danmakuHolder.getData().islike()) {
                likeTextView.setTextColor(iconColor);
            }
        } else {
            int bgColor = evaluateColor2(value, getResources().getColor(R.color.transparent), getResources().getColor(R.color.white));

            playControl.getView().setBackgroundColor(bgColor);
            dimmerView.setAlpha(value);

            int iconColor = (Integer) colorEvaluator.evaluate(value, getResources().getColor(R.color.white), getResources().getColor(R.color.text_color_gray));
            playControl.setIconColor(iconColor);
            if (shareCountView != null) {
                shareCountView.setTextColor(iconColor);
            }
            if (bitrateView != null) {
                bitrateView.setTextColor(iconColor);
            }
            if (danmakuHolder != null && danmakuHolder.getData() != null && !danmakuHolder.getData().islike()) {
                likeTextView.setTextColor(iconColor);
            }

        }


    }

    @Override
    public void onAnimationStart2(boolean hide) {

    }

    @Override
    public void onAnimationEnd2(boolean hide) {

    }


    public Resources getResources() {
        return context.getResource();
    }

    /**
     * ArgbEvaluator blends each channel separately; a fraction of 0 returns startValue and 1
     * returns endValue.
     */
    public int evaluateColor2(float fraction, int startValue, int endValue) {
        return (Integer) colorEvaluator.evaluate(fraction, startValue, endValue);
    }


    public void setDimmerView(View dimmerView) {
        this.dimmerView = dimmerView;
    }

    public TextView getLikeTextView() {
        return likeTextView;
    }

    public void setLikeTextView(TextView likeTextView) {
        this.likeTextView = likeTextView;
    }

}
