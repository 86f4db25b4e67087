/*
 * Displays one ranked MMv entry in a recycler list, either as a rank row or, when built with
 * isChangeEntranceUI true, as a square tile in a rank entrance strip. The layout-id constructor
 * sizes the cover once from DiscoveryRankConfig's current rank type. setData re-applies alignment
 * or tile size, texts, images and visibility on every bind. onAttach picks the click listener from
 * the same rank type; rank type 3 takes the MV path, and any other type takes the music path. The
 * rank type is read afresh at each step, so a change between construction, attach and bind leaves
 * a holder sized for one type and bound for another.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.explore.DiscoveryRankConfig;
import com.ixronix.echo.ui2.explore.EchoDiscoveryMainFragment;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class DiscoveryRankWithNumHolder extends BaseRVAdapter.BaseViewHolder<MMv> {
    @BindView(R.id.rank_details_top_cover)
    ImageView mRankDetailsTopCover;
    @BindView(R.id.rank_details_top_xxx)
    TextView mRankDetailsTopXxx;
    @BindView(R.id.rank_details_top_name)
    TextView mRankDetailsTopName;
    @BindView(R.id.rank_details_top_author)
    TextView mRankDetailsTopAuthor;
    @BindView(R.id.discovery_rank_style_author_avatar)
    CircleImageView mDiscoveryRankStyleAuthorAvatar;
    @BindView(R.id.rank_cover_label_item)
    TextView mRankCoverLabelItem;
    /**
     * Pixel margins are computed once, when the class loads, from 24dp for rank type 3 and 30dp
     * for other types.
     */
    private static final int RANK_SQUARE_NUM_MV_MARGIN = ViewUtils.dp2Px(24f);
    private static final int RANK_SQUARE_NUM_SOUND_MARGIN = ViewUtils.dp2Px(30);

    /**
     * Called on the no-arg instance, which has no views; it builds the real holder with the rank
     * details layout.
     */
    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new DiscoveryRankWithNumHolder(parent, R.layout.item_discovery_rank_details);
    }

    public DiscoveryRankWithNumHolder() {
    }

    /**
     * Only this constructor calls setSize; the boolean constructor sizes its cover at bind time
     * through setRankEntranceCoverSize instead.
     */
    public DiscoveryRankWithNumHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        setSize();
    }

    private boolean isChangeEntranceUI = false;

    public DiscoveryRankWithNumHolder(boolean isChangeEntranceUI) {
        super(inflate(R.layout.item_discovery_rank_details));
        this.isChangeEntranceUI = isChangeEntranceUI;
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // Entrance tiles get no click listener here.
        if (!isChangeEntranceUI) {
            itemView.setOnClickListener(DiscoveryRankConfig.getRankType() == 3 ? mMvClickListener : mMusicClickListener);
        }
    }

    @Override
    public void setData(MMv mMv) {
        super.setData(mMv);
        if (mMv != null) {
            String coverUrl;
            // Rank rows alternate cover alignment by rank, while entrance tiles resize the cover
            // to a square.
            if (!isChangeEntranceUI) {
                setAlign(mMv);
            } else {
                setRankEntranceCoverSize(mMv);
            }
            // The rank number is tinted with the colour that DiscoveryRankConfig gives the current
            // rank type.
            mRankDetailsTopXxx.setTextColor(DiscoveryRankConfig.colorForType(DiscoveryRankConfig.getRankType()));
            mRankDetailsTopXxx.setText(String.valueOf(mMv.getRank()));
            mRankDetailsTopName.setText(mMv.getName());
            mRankDetailsTopAuthor.setText(mMv.getUser().getName());
            // Rank type 3 shows the author avatar and loads getCover_url; every other type hides
            // the avatar and loads getPic_200.
            if (DiscoveryRankConfig.getRankType() == 3) {
                ImageLoadUtils.loadImage(mMv.getUser().getAvatar_50(),
                        mDiscoveryRankStyleAuthorAvatar, R.drawable.black);
                mDiscoveryRankStyleAuthorAvatar.setVisibility(View.VISIBLE);
                coverUrl = mMv.getCover_url();
            } else {
                mDiscoveryRankStyleAuthorAvatar.setVisibility(View.GONE);
                coverUrl = mMv.getPic_200();
            }
            ImageLoadUtils.loadImage(coverUrl, mRankDetailsTopCover);
            //榜单入口UI
            if (isChangeEntranceUI) {
                mRankDetailsTopXxx.setVisibility(View.GONE);
                mDiscoveryRankStyleAuthorAvatar.setVisibility(View.GONE);
                mRankCoverLabelItem.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(R.drawable.echo_bg);
                mRankCoverLabelItem.setText(String.valueOf(mMv.getRank()));
                ((RelativeLayout.LayoutParams) mRankDetailsTopName.getLayoutParams()).topMargin = ViewUtils.dp2Px(4);
            }
        }
    }

    private void setAlign(MMv mMv) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRankDetailsTopCover.getLayoutParams();
        if (DiscoveryRankConfig.getRankType() == 3) {
            setDirectionMargin(mMv, RANK_SQUARE_NUM_MV_MARGIN, layoutParams);
        } else {
            setDirectionMargin(mMv, RANK_SQUARE_NUM_SOUND_MARGIN, layoutParams);
        }
    }

    /**
     * Even ranks pin the cover to the parent's left with a left margin, and odd ranks pin it to
     * the right; for example rank 2 gets ALIGN_PARENT_LEFT and leftMargin = margin with
     * rightMargin 0, and rank 3 the mirror. The opposite rule and margin are always reset, because
     * a recycled holder keeps the params from its previous rank.
     */
    private void setDirectionMargin(MMv mMv, int margin, RelativeLayout.LayoutParams layoutParams) {
        if ((mMv.getRank() % 2 == 0)) {
            setParamsRule(layoutParams, RelativeLayout.TRUE, 0);
            layoutParams.rightMargin = 0;
            if (layoutParams.leftMargin != margin) layoutParams.leftMargin = margin;
        } else {
            setParamsRule(layoutParams, 0, RelativeLayout.TRUE);
            layoutParams.leftMargin = 0;
            if (layoutParams.rightMargin != margin) layoutParams.rightMargin = margin;
        }
    }

    /**
     * Passing 0 as the value removes that rule, so exactly one parent-side alignment stays active.
     */
    private void setParamsRule(RelativeLayout.LayoutParams layoutParams, int alignPaParentStart, int alignPaParentEnd) {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, alignPaParentStart);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, alignPaParentEnd);
    }

    private void setSize() {
        if (DiscoveryRankConfig.getRankType() == 3) {
            setVideoLen();
        } else {
            setHotOriginLen();
        }
    }

    private void setHotOriginLen() {
        // The cover is square, with its side taken from DiscoveryRankTopHeaderHolder.coverSize.
        mRankDetailsTopCover.getLayoutParams().width =
                mRankDetailsTopCover.getLayoutParams().height =
                        DiscoveryRankTopHeaderHolder.coverSize;
    }

    private void setVideoLen() {
        // The width is a fixed fraction of the screen width and the height a fixed fraction of
        // that width; a 1080px screen gives 446px wide, then 235px high, both truncated.
        mRankDetailsTopCover.getLayoutParams().width = (int) (ViewUtils.getWidth() * 0.41333333333333333);
        mRankDetailsTopCover.getLayoutParams().height = (int)
                (mRankDetailsTopCover.getLayoutParams().width * 0.5290322580645161);
    }

    private void setRankEntranceCoverSize(MMv mMv) {
        // 宽高比1：1
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRankDetailsTopCover.getLayoutParams();
        // Three square tiles share the width left after both outer margins and two 8dp gaps; with
        // a 1080px width, MARGIN_LEFT of 48 and 8dp = 24px, each side is (1080 − 96 − 48) / 3 =
        // 312.
        layoutParams.width = layoutParams.height =
                (ViewUtils.getWidth() - EchoDiscoveryMainFragment.MARGIN_LEFT * 2 - ViewUtils.dp2Px(8) * 2) / 3;
        // Only rank 4 drops the 8dp right margin; every other rank keeps the gap.
        if (mMv.getRank() != 4) {
            layoutParams.rightMargin = ViewUtils.dp2Px(8);
        } else {
            layoutParams.rightMargin = 0;
        }
        // The item's own padding is removed, so tile spacing comes only from the cover margins.
        itemView.setPadding(0, 0, 0, 0);
    }

    private View.OnClickListener mMvClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // A click can arrive before any data is bound, so a null item opens nothing.
            if (data != null) {
                EchoMvPlayActivity.open(mContext.getActivity(), (LiveContent) data);
            }
        }
    };
    private View.OnClickListener mMusicClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            if (data != null) {
                // Playback mode is set up before the details screen opens.
                MusicManager.playWithModeObject(mContext);
                EchoMusicDetailsActivity.open(mContext.getActivity(), (MVoiceDetails) data);
            }
        }
    };

}
