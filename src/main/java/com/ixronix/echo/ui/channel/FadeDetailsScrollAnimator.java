/*
 * Uses the same scroll measurement as its parent class but replaces the color blend with show and
 * hide of the play control bar. While scrolling in full screen, the bar is shown at full alpha
 * only once the list has moved more than bottomHeight, and hidden otherwise. During the holder's
 * own animation, the start callback shows the bar before an unhide and the end callback hides it
 * after a hide. The progress callback sets the bar's and the dimmer's alpha to the fraction, or to
 * one minus it when reversed.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.ui2.play.PlayControlHolder;

public class FadeDetailsScrollAnimator extends DetailsScrollAnimator {

    public FadeDetailsScrollAnimator(EchoMusicDetailsDanmakuHolder parent, PlayControlHolder content) {
        super(parent, content);
    }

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
        if(bottomHeight == -1 || bottomHeight == 0){
            bottomHeight = playControl.getView()
                    .getHeight() + AppConfig.screenHeight * 2;
            danmakuHolder.setBottomHeight(bottomHeight);
        }
        if (itemParentView == null) {
            return;
        }
        int offset = itemParentView.getTop();
        float rate = (float) Math.abs(offset) / (float) bottomHeight;
        Logs.e("RecyclerViewDragHelper", " rate: " + rate + " boolean " + (dy > 0)+" offset "+offset);
        // The edge is strict: an offset of exactly bottomHeight still hides the bar.
        if (danmakuHolder.isFullScreen()) {
            if (Math.abs(offset) > bottomHeight) {

                 playControl.getView().setVisibility(View.VISIBLE);
                 playControl.getView().setAlpha(1);
            } else {
                 playControl.getView().setVisibility(View.GONE);
                 playControl.getView().setAlpha(0);
            }

        }
    }

    @Override public void onAnimationStart2(boolean hide) {
        if (!hide) {
            playControl.getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd2(boolean hide) {
        if (hide) {
            playControl.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Reverse fades both views out as the fraction grows; forward fades them in. dimmerView must
     * already be set.
     */
    @Override public void onAnimationProgress(float fraction, boolean reverse) {
        if (reverse) {
            playControl.getView().setAlpha(1-fraction);
          dimmerView.setAlpha(1 - fraction);
            return;
        }
        playControl.getView().setAlpha(fraction);
        dimmerView.setAlpha(fraction);
    }


}
