/*
 * Fills a header with the player's experience, current and next rank, and rank progress from
 * MUserInfo. The name, VIP icon and avatar come from the current account, not from the bound info.
 * ButterKnife must bind the fields in the constructor before bindData touches any view.
 */
package com.ixronix.echo.ui2.game;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.game.MUserInfo;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.framwork.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public class BeatPlayerShowViewHolder extends BaseHolder<MUserInfo> {
    @BindView(R.id.avatar_iv)
    CircleImageView mAvatarIv;
    @BindView(R.id.player_name_tv)
    TextView mPlayerNameTv;
    @BindView(R.id.rank_bar_pbar)
    RoundCornerProgressBar mRankBarPbar;
    @BindView(R.id.now_rank_tv)
    TextView mNowRankTv;
    @BindView(R.id.will_rank_tv)
    TextView mWillRankTv;
    @BindView(R.id.experience_tv)
    TextView mExperienceTv;
    /**
     * Experience limits in ascending order for levels 1 to 9, read only by computeLevel; reaching
     * or passing the last one means level 10.
     */
    private final int[] levelThresholds = {4000, 10000, 20000, 35000, 55000, 80000, 110000, 150000, 200000};
    private final int maxLevel = 10;

    public BeatPlayerShowViewHolder(BaseFragment context) {
        super(R.layout.header_echobeat);
        setContext(context);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(MUserInfo info) {
        super.bindData(info);
        if (info != null) {
            // Sets the header height to 280/640 of the screen width. For example, a width of 1080
            // gives 1080*280/640 = 472 after integer division.
            itemView.getLayoutParams().height = getCoverHeight();
            mExperienceTv.setText(String.valueOf(info.getExp()));
            if (info.getLevel_data() != null) {
                int level = info.getLevel_data().getLevel();
                mNowRankTv.setText(getFormattedString(R.string.rank_, level));
                // At maxLevel there is no next rank, so "~" fills the next-rank label in place of
                // level + 1.
                if (level < maxLevel) {
                    mWillRankTv.setText(getFormattedString(R.string.rank_, (level + 1)));
                } else {
                    mWillRankTv.setText(getFormattedString(R.string.rank_, ("~")));
                }
                // The bar's progress comes straight from the server-side schedule value; this
                // method does not change its max.
                mRankBarPbar.setProgress(info.getLevel_data().getSchedule());
            }
            if (EchoUtils.getCurrentAccount() != null) {
                mPlayerNameTv.setText(EchoUtils.getCurrentAccount().getName());
                // A non-VIP account gets resource 0, which clears any left icon left over from an
                // earlier bind.
                int vipResId = EchoUtils.getCurrentAccount().isVip() ? AccountViewHelper.getVipIconRes(EchoUtils.getCurrentAccount()) : 0;
                mPlayerNameTv.setCompoundDrawablesWithIntrinsicBounds(vipResId, 0, 0, 0);
                loadImage(EchoUtils.getCurrentAccount().getAvatar(), mAvatarIv, R.drawable.img_loading_placeholder);
            }
        }
    }


    /**
     * @return 经验对应的等级，超过所有阈值时返回10
     */
    public int computeLevel(MUserInfo info) {
        // Finds the first limit above exp, then sets the bar's max to that limit and its progress
        // to exp. For example, exp 3999 gives max 4000 and level 1, and exp 4000 hits the equality
        // branch, giving max 10000 and level 2. At exp 200000 or more no branch matches, so only
        // the progress is set and the old max stays. Calling this on a null info throws.
        for (int i = 0; i < levelThresholds.length; i++) {
            if (info.getExp() < levelThresholds[i]) {
                mRankBarPbar.setMax(levelThresholds[i]);
                mRankBarPbar.setProgress(info.getExp());
                return i + 1;
            } else if (info.getExp() == levelThresholds[i] && levelThresholds.length - 1 != i) {
                mRankBarPbar.setMax(levelThresholds[i + 1]);
                mRankBarPbar.setProgress(info.getExp());
                return i + 2;
            }
        }
        mRankBarPbar.setProgress(info.getExp());
        return 10;
    }

    /**
     * Width-based rather than fixed, so the header keeps a 640:280 shape on any screen.
     */
    protected int getCoverHeight() {
        return ViewUtils.getWidth() * 280 / 640;
    }


}
