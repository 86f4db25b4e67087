/*
 * Shows one uploaded sound as a row: a thumbnail, a name, a count line and an optional source
 * line. The row is inflated from holder_user_sound, and its fields are bound through ButterKnife
 * @BindView. Binding calls renderUI, which reads getData rather than its argument.
 */
package com.ixronix.echo.ui2.user.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.live.MRank;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class UserSoundHolder extends SuperViewHolder<MVoiceDetails> {
    @BindView(R.id.iv_thumb) public  ImageView mIvSound;
    @BindView(R.id.tv_name) public  TextView  mTvName;
    @BindView(R.id.tv_count) public TextView mTvCount;
    @BindView(R.id.tv_from) public TextView mTvFrom;


    public UserSoundHolder() {

    }


    public UserSoundHolder(ViewGroup parent) {
        // This path and contentLayoutRes both name the same layout.
        this(parent, R.layout.holder_user_sound);
    }

    public UserSoundHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }


    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        renderUI();
    }

    protected void renderUI() {
        MVoiceDetails data = getData();
        // Null data returns early and leaves every view as the last bind set it.
        if (data == null) {
            return;
        }
        // Both timing logs use this one start time, so the second also counts the time of the
        // image load.
        long startTime = System.currentTimeMillis();
        ImageLoadUtils.loadImage(data.getPic_100(), mIvSound);
        Logs.timeConsuming("setData loadImage", startTime);
        mTvName.setText(data.getName());
        MRank rankInfo = data.getRank_info();
        // With rank info, the count line shows rank and score and is parsed as HTML; without it,
        // the line shows formatted play and like counts.
        if (rankInfo != null) {
            String s = getString(R.string.ranking_and_gift_value, rankInfo.getRank(), rankInfo.getScore());
            mTvCount.setText(Html.fromHtml(s));
        } else {
            String playCount = EchoUtils.formatCount(data.getView_count());
            // The play count uses formatCount and the like count uses formatCountLocalized.
            String likeCount = EchoUtils.formatCountLocalized(data.getLike_count());
            mTvCount.setText(getString(R.string.play_and_like_count, playCount, likeCount));
        }

        String from = data.getFrom();
        // TextUtils.isEmpty is true for both null and empty, and either one hides the source line;
        // the other branch sets VISIBLE so a line hidden by an earlier bind shows again.
        if (TextUtils.isEmpty(from)) {
            mTvFrom.setVisibility(View.GONE);
        }else{
            mTvFrom.setText(getString(R.string.this_sound_from_, from));
            mTvFrom.setVisibility(View.VISIBLE);
        }

        Logs.timeConsuming("setData other code", startTime);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.holder_user_sound;
    }
}
