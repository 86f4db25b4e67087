/*
 * Renders one row of a fan ranking from an MRankUser: rank number, avatar, name, contribution
 * score, and a crown for ranks 1 to 3. Tapping anywhere on the row opens that fan's profile
 * through EchoUserinfoActivity.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MRankUser;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class MusicianFanHolder extends SuperViewHolder<MRankUser> {

    /**
     * Indexed by rank minus one, so rank 1 maps to the first entry.
     */
    private static final int[] IC_CROWNS = {R.drawable.ic_rank_no1, R.drawable.ic_rank_no2, R.drawable.ic_rank_no3};

    @BindView(R.id.tv_rank)
    TextView         mTvRank;
    @BindView(R.id.iv_thumb)
    CircleImageView  mIvThumb;
    @BindView(R.id.iv_crown)
    ImageView        mIvCrown;
    @BindView(R.id.tv_name)
    TextView         mTvName;
    @BindView(R.id.tv_contribution)
    TextView         mTvContribution;


    public MusicianFanHolder() {
    }

    public MusicianFanHolder(ViewGroup parent) {
        super(parent, R.layout.holder_musician_fan);
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Without an attached context the tap is ignored.
                if(mContext==null){
                    return;
                }
                EchoUserinfoActivity.open(mContext, data.getUser());
            }
        });
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new MusicianFanHolder(parent);
    }

    @Override
    public void setData(MRankUser data) {
        super.setData(data);
        MAccount user = data.getUser();
        if (user == null) {
            // Without a user, data is stored but the views keep whatever they showed before.
            return;
        }

        int rank = data.getRank();
        mTvRank.setText(rank + "");

        ImageLoadUtils.loadImage(user.getAvatar_50(), mIvThumb);

        mTvName.setText(user.getName());

        // only the top three get a crown
        if (1 <= rank && rank <= 3) {
            mIvCrown.setVisibility(View.VISIBLE);
            // Rank 2 reads IC_CROWNS[1].
            mIvCrown.setImageResource(IC_CROWNS[rank - 1]);
        } else {
            // Any other rank, including 0 or a negative value, hides the crown, so a reused row
            // does not keep one.
            mIvCrown.setVisibility(View.GONE);
        }
        // Appending an empty string converts the score to text before display.
        mTvContribution.setText(data.getScore() + "");
    }
}
