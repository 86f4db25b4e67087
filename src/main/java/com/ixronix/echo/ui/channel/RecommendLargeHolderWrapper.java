/*
 * Adds a comment count and a play button to a wrapped RecommendLargeHolder. setData formats the
 * sound's comment count into mv_comment_count_ and binds the play image to the sound through
 * PlayHelper. Tapping the count opens the comment screen for that sound.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.adapter.ViewHolderWrapper;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.ui2.sound.RecommendLargeHolder;

class RecommendLargeHolderWrapper extends ViewHolderWrapper<MRecommend> {
    @BindView(R.id.tv_comment_count)
    TextView mCommentCountTv;
    @BindView(R.id.play_iv)
    ImageView mIvPlay;

    public RecommendLargeHolderWrapper(RecommendLargeHolder holder) {
        super(holder);
    }

    @Override
    public void setData(MRecommend data) {
        super.setData(data);
        // If there is no recommendation or no sound, both views keep whatever they showed for the
        // previous item, because nothing is reset here.
        if (data == null || data.getSound() == null) {
            return;
        }
        mCommentCountTv.setText(getString((R.string.mv_comment_count_),
                                          EchoUtils.formatCountLocalized(data.getSound().getComment_count())));
        PlayHelper.bindImageView(mIvPlay, data.getSound(), R.drawable.ic_recommend_play, -1);
    }

    @OnClick({R.id.tv_comment_count})
    public void onViewClicked(View v) {
        if (getData() == null || getData().getSound() == null) {return;}
        // The tapped view is passed to ViewUtils.lockView with 200 before any action runs.
        ViewUtils.lockView(v, 200);
        switch (v.getId()) {
            case R.id.tv_comment_count:
                gotoComment();
                break;
        }
    }

    private void gotoComment() {
        // The check repeats the caller's guard, so this method does not depend on being reached
        // only from onViewClicked.
        if (getData() == null || getData().getSound() == null) {return;}
        EchoCommentActivity.open(mContext.getActivity(), getData().getSound());
    }
}
