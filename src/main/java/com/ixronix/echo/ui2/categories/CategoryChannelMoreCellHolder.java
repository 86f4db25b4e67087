/*
 * Renders a single channel as a square cell: a play button tracked by ChannelPlayManager, a title,
 * a cover image, the superclass's naming and click handling, and a count line. Each rendering
 * stage is timed through Logs.timeConsuming with the holder's tag. The no-argument instance serves
 * createHolder. Both other constructors call setWidth, which this class leaves empty.
 */
package com.ixronix.echo.ui2.categories;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.channel.ChannelCellSquareHolder;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.ui.index.home.EchoHomeFragment;

/**
 * 频道合集单个见到
 */
public class CategoryChannelMoreCellHolder extends ChannelCellSquareHolder {

    public CategoryChannelMoreCellHolder() {
    }

    public CategoryChannelMoreCellHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        // setWidth is overridden as empty, so the cell keeps the size its layout inflates to.
        setWidth();
    }

    public CategoryChannelMoreCellHolder(ViewGroup parent) {
        super(parent, R.layout.item_channel_square_1);
        setWidth();
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // New holders use the same layout as this one, through contentLayoutRes.
        return new CategoryChannelMoreCellHolder(parent, contentLayoutRes());
    }

    @Override
    public void clear() {
        super.clear();
        // Untracking on clear stops ChannelPlayManager from updating this view's play button after
        // the view is reused for another channel.
        ChannelPlayManager.untrackViews(itemView);
    }

    @Override
    protected void renderUI(MChannel o) {
        // The render is timed in four phases: the play button, the title and cover, naming and
        // clicks, and the count line.
        long startMills = System.currentTimeMillis();
        ChannelPlayManager.bindPlayButton(itemView, R.drawable.ic_play_black, R.drawable.ic_pause_black, o);
        Logs.timeConsuming(mVolleyTag + " renderUI addview ", startMills);

        startMills = System.currentTimeMillis();

        // An empty name clears the previous title on a recycled cell.
        mTvChannelTitle.setText(TextUtils.isEmpty(o.getName()) ? "" : o.getName());

        String coverUrl = o.getPic_500();
        if (!TextUtils.isEmpty(coverUrl)) {
            // Covers are shown through GifUtils when the holder's context is the home fragment,
            // and through the plain image loader otherwise. An empty URL leaves the previous cover
            // in place.
            if (mContext instanceof EchoHomeFragment) {
                GifUtils.displayGif(mVolleyTag, coverUrl, mIvChannelImage);
            } else {
                ImageLoadUtils.loadImage(coverUrl, mIvChannelImage);
            }
        }

        Logs.timeConsuming(mVolleyTag + " renderUI loadImage ", startMills);
        startMills = System.currentTimeMillis();
        // 套用名字
        setNaming();
        setOnClick();
        Logs.timeConsuming(mVolleyTag + " renderUI setNaming ", startMills);

        startMills = System.currentTimeMillis();

        // A positive new-sound count takes precedence over the follower count, and each uses its
        // own text colour. When neither applies, the text is cleared but the previous colour
        // stays.
        if (o.new_sound_count > 0) {
            mTvPeopleCount.setTextColor(-9513620);
            mTvPeopleCount.setText(getString(R.string.new_sound_count_, o.new_sound_count));
        } else {
            if (!TextUtils.isEmpty(o.getFollow_count())) {
                mTvPeopleCount.setTextColor(-6710887);
                mTvPeopleCount.setText(getString(R.string.how_much_follow, EchoUtils.parseAndFormatCount(o.getFollow_count())));
            } else {
                mTvPeopleCount.setText("");
            }
        }

        Logs.timeConsuming(mVolleyTag + " renderUI end ************** ", startMills);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_channel_square_1;
    }

    @Override
    public void setWidth() {
    }
}
