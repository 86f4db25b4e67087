/*
 * Reuses the music details list screen as a preview. After the parent updates the top bar, it
 * hides the dislike, bell and download icons.
 */
package com.ixronix.echo.ui2.record;

import android.view.View;

import com.ixronix.echo.ui.channel.EchoMusicDetailsListFragment;

public class EchoPreviewFragment extends EchoMusicDetailsListFragment{
    @Override
    protected void changeTopBackground(boolean isRefresh, boolean hasText) {
        // super runs first, so any visibility it sets on these icons is overridden.
        super.changeTopBackground(isRefresh, hasText);
        mTopDislikeIv.setVisibility(View.GONE);
        mTopBellIv.setVisibility(View.GONE);
        mTopDownLoadIv.setVisibility(View.GONE);

    }

    @Override
    protected void changeTopBackground(float alpha) {
        // The alpha variant repeats the same hiding, so scrolling cannot bring the icons back.
        super.changeTopBackground(alpha);
        mTopDislikeIv.setVisibility(View.GONE);
        mTopBellIv.setVisibility(View.GONE);
        mTopDownLoadIv.setVisibility(View.GONE);
    }
}
