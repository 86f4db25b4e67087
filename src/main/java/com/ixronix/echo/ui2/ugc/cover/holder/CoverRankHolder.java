/*
 * Shows one cover-song rank row. It has a rank badge, the user's name and avatar, and counts for
 * views, gifts, comments and likes. setData passes the cover to the parent, then fills the badge
 * through showRank and writes the counts. Ranks 1 to 3 show a medal drawable with no text. Other
 * ranks show padded text and no drawable. A null cover leaves every view unchanged.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.support.annotation.DrawableRes;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.MCover;

import de.hdodenhof.circleimageview.CircleImageView;

public class CoverRankHolder extends BaseRVAdapter.BaseViewHolder<MCover> {
    public static final int COVER_RANK_TOP_ONE = 1;
    public static final int COVER_RANK_TOP_TWO = 2;
    public static final int COVER_RANK_TOP_THREE = 3;
    @BindView(R.id.tv_recommend_top_xxx)
    TextView mTvRecommendTopXxx;
    @BindView(R.id.iv_recommend_avatar)
    CircleImageView mIvRecommendAvatar;
    @BindView(R.id.tv_recommend_user_name)
    TextView mTvRecommendUserName;
    @BindView(R.id.tv_recommend_played_count)
    TextView mTvRecommendPlayedCount;
    @BindView(R.id.tv_recommend_gift_count)
    TextView mTvRecommendGiftCount;
    @BindView(R.id.tv_recommend_comment_count)
    TextView mTvRecommendCommentCount;
    @BindView(R.id.tv_recommend_song_like_count)
    TextView mTvRecommendSongLikeCount;

    /**
     * Scratch values for showRank. Every branch sets both of them before use.
     */
    private String rank = "";
    @DrawableRes
    int draw = 0;
    @Override
    public void setData(MCover mCover) {
        super.setData(mCover);
        if(mCover!=null){
            showRank(mCover);
            mTvRecommendPlayedCount.setText(mCover.getView_count());
            mTvRecommendGiftCount.setText(mCover.getGift_count());
            mTvRecommendCommentCount.setText(mCover.getComment_count());
            mTvRecommendSongLikeCount.setText(mCover.getLike_count());
            // When the user is null, the name and avatar keep whatever the recycled row showed
            // before.
            if(mCover.getUser()!=null){
                mTvRecommendUserName.setText(mCover.getUser().getName());
                ImageLoadUtils.loadImage(mCover.getUser().getAvatar_100(), mIvRecommendAvatar, R.drawable.black);
            }

        }
    }

    /**
     * Examples: rank 2 gives empty text with the number-two medal. Rank 7 gives " 7". Rank 42
     * gives "42" followed by a tab. Rank 150 gives "150". Zero and negative ranks also fall into
     * the under-10 case, so 0 gives " 0".
     */
    private void showRank(MCover mCover) {
        switch (mCover.getRank()) {
            case COVER_RANK_TOP_ONE:
                rank = "";
                draw = R.drawable.ic_rank_h_no1;
                break;
            case COVER_RANK_TOP_TWO:
                rank = "";
                draw = R.drawable.ic_rank_h_no2;
                break;
            case COVER_RANK_TOP_THREE:
                rank = "";
                draw = R.drawable.ic_rank_h_no3;
                break;
            default:
                draw = 0;
                if(mCover.getRank()<10) {
                    rank = " " + mCover.getRank() ;
                }else {
                    if(mCover.getRank()>99){
                        rank = String.valueOf(mCover.getRank());
                    }else{
                        rank = String.valueOf(mCover.getRank())+"\t";
                    }

                }

                break;
        }
        mTvRecommendTopXxx.setText(rank);
        // A drawable of 0 clears the left drawable, so a recycled row drops an earlier medal.
        mTvRecommendTopXxx.setCompoundDrawablesWithIntrinsicBounds( draw, 0, 0, 0);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Builds a new holder from item_cover_song_rank. The empty constructor allows an instance
        // without a view to call this.
        return new CoverRankHolder(parent, R.layout.item_cover_song_rank);
    }
    public CoverRankHolder( ) {
    }
    public CoverRankHolder( ViewGroup viewGroup, int styleRes) {
        super(viewGroup, styleRes);
    }
}
