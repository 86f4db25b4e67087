/*
 * Shows a music-match card: a score, the share of people it exceeds, and a header link counting
 * all common hobbies. The constructor inflates holder_music_tacit, gives the count box a bordered
 * background and inserts a code-built LabelHolder header as the first child. setData fills the
 * texts from a MusicTacitResult. The header link opens EchoCommonHobbyTabsActivity for
 * data.userId.
 */
package com.ixronix.echo.ui2.user.holder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.user.MusicTacitResult;
import com.ixronix.echo.ui2.categories.userinfo.EchoCommonHobbyTabsActivity;

public class MusicTacitHolder extends SuperViewHolder<MusicTacitResult> {
    @BindView(R.id.tv_count)
    TextView     mTvCount;
    @BindView(R.id.tv_percent)
    TextView     mTvPercent;
    @BindView(R.id.l_count)
    LinearLayout mLCount;

    /**
     * Header built in code rather than bound from the layout.
     */
    LabelHolder mLabelHolder;

    public MusicTacitHolder(ViewGroup parent) {
        super(parent, R.layout.holder_music_tacit);

        // The sizes are given in dp and converted to pixels, so the border looks the same on every
        // screen density.
        GradientDrawable drawable = DrawableUtils.createBorderedDrawable(ViewUtils.dp2Px(2f)
                , 0, ViewUtils.dp2Px(0.6f), 0xff999999);
        ViewUtils.setBackground(mLCount, drawable);

        mLabelHolder = new LabelHolder(parent);
        mLabelHolder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_black, 0, 0, 0);
        ((LinearLayout) (itemView)).addView(mLabelHolder.itemView, 0);
        mLabelHolder.mTvTitle.setText(R.string.xx_and_me_music_tacit);
        mLabelHolder.mTvAll.setVisibility(View.VISIBLE);

        mLabelHolder.mTvAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAll();
            }
        });

    }

    private void showAll() {

        // Uses data.userId, so it is valid only after setData.
        EchoCommonHobbyTabsActivity.open(mContext, data.userId);
    }

    @Override
    public void setData(MusicTacitResult data) {
        super.setData(data);
        // The link text is the localized label followed by the formatted sum from getAllCount.
        String all = getString(R.string.all_common_hobbies) + EchoUtils.formatCountLocalized(getAllCount());
        mLabelHolder.mTvAll.setText(all);
        // Appending an empty string converts the score to its text form before display.
        mTvCount.setText(data.score + "");
        // A percent of 85 becomes "85%", which is then placed into the more_than_people format.
        String percent = data.percent + "%";
        mTvPercent.setText(getString(R.string.more_than_people, percent));
    }

    /**
     * Adds total_count from each of the six categories and skips any that are null. With
     * listen_album at 3, like_sound at 5 and the rest null, the result is 8.
     */
    private int getAllCount() {
        int count = 0;
        if (data.listen_album != null) {
            count += data.listen_album.total_count;
        }
        if (data.wanted_album != null) {
            count += data.wanted_album.total_count;
        }

        if (data.like_sound != null) {
            count += data.like_sound.total_count;
        }
        if (data.download_sound != null) {
            count += data.download_sound.total_count;
        }

        if (data.follow_singer != null) {
            count += data.follow_singer.total_count;
        }

        if (data.gift_singer != null) {
            count += data.gift_singer.total_count;
        }
        return count;
    }
}
