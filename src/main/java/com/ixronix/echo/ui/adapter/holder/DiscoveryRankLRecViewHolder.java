/*
 * Shows one rank card on the discovery screen. A header built from DiscoveryMainLabelHolder goes
 * above a large cover of the first item with its rank, name, likes and author. Up to three more
 * items follow as numbered rows. setData clears both containers, then adds the header, fills the
 * top item and rows, and toggles the divider. Taps on the top item or the rows open the rank
 * details for the card's type. The constructor sizes the cover, so the size is set once for each
 * holder rather than on each bind.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.discovery.MDiscoveryRank;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui2.explore.DiscoveryRankConfig;
import com.ixronix.echo.ui2.explore.EchoDiscoveryMainFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public class DiscoveryRankLRecViewHolder extends BaseRVAdapter.BaseViewHolder<MDiscoveryRank> {

    @BindView(R.id.discovery_rank_theme_empty_ll)
    LinearLayout mDiscoveryRankThemeEmptyLl;
    @BindView(R.id.discovery_rank_img_one)
    ImageView mDiscoveryRankImgOne;
    @BindView(R.id.discovery_rank_top1_arrow)
    View mDiscoveryRankTop1Arrow;
    @BindView(R.id.discovery_rank_right_right_rank_tv)
    TextView mDiscoveryRankRightRightRankTv;
    @BindView(R.id.discovery_rank_right_right_info_tv)
    TextView mDiscoveryRankRightRightInfoTv;
    @BindView(R.id.discovery_rank_style_author_avatar)
    CircleImageView mDiscoveryRankStyleAuthorAvatar;
    @BindView(R.id.rank_details_top_author)
    TextView mRankDetailsTopAuthor;
    @BindView(R.id.discovery_rank_love_count_tv)
    TextView mDiscoveryRankLoveCountTv;
    @BindView(R.id.discovery_rank_empty_ll)
    LinearLayout mDiscoveryRankEmptyLl;
    @BindView(R.id.title_line)
    View mTitleLine;

    /**
     * The first item of the current list, reassigned on each bind.
     */
    private MMv topOne;
    /**
     * Holder of the most recently created row. Each row gets its own holder, and this only keeps
     * the last one.
     */
    private DiscoveryRankWithNumHolder mNumHolder;

    public DiscoveryRankLRecViewHolder() {
    }

    public DiscoveryRankLRecViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        // This runs after super has inflated the layout, because it resizes views found in it.
        setSize();
    }

    @Override
    public void setData(MDiscoveryRank mDiscoveryRank) {
        super.setData(mDiscoveryRank);
        // Both containers are cleared before the null and empty checks, so a recycled card never
        // shows an earlier card's header or rows.
        removeViews();
        // A null rank or empty list returns after removeViews, so no earlier rows or label remain.
        if (null == mDiscoveryRank || !CollectionUtils.isNotEmpty(mDiscoveryRank.getItem_list())) return;
        addThemeLabel(mDiscoveryRank);
        setForwardData(mDiscoveryRank);
        otherControls(mDiscoveryRank);
    }

    private void otherControls(MDiscoveryRank mDiscoveryRank){
        // Only type 3, the video rank, shows the divider line.
        if (3==mDiscoveryRank.getType()) {
            mTitleLine.setVisibility(View.VISIBLE);
        }else{
            mTitleLine.setVisibility(View.GONE);
        }
    }

    /**
     * 设置排行数据
     */
    private void setForwardData(MDiscoveryRank mDiscoveryRank){
        topOne = (MMv) mDiscoveryRank.getItem_list().get(0);
        // At most four items are used, the first for the cover and the rest as rows. For example,
        // a list of 6 gives maxSize 4: one cover and three rows. A list of 1 gives only the cover.
        int maxSize = Math.min(mDiscoveryRank.getItem_list().size(), 4);
        for (int i = 0; i < maxSize; i++) {
            MMv tmp = (MMv) mDiscoveryRank.getItem_list().get(i);
            if(i==0){
                // Type 3 loads pic_url for the cover, while every other type loads pic_200.
                ImageLoadUtils.loadImage(mDiscoveryRank.getType() ==3?tmp.getPic_url():tmp.getPic_200(), mDiscoveryRankImgOne);
                mDiscoveryRankRightRightRankTv.setTextColor(DiscoveryRankConfig.colorForType(mDiscoveryRank.getType()));
                // A rank of 5 displays as "TOP", a tab, then 5.
                mDiscoveryRankRightRightRankTv.setText("TOP\t" + tmp.getRank());
                mDiscoveryRankRightRightInfoTv.setText(tmp.getName());
                mDiscoveryRankLoveCountTv.setText(getString(R.string.discovery_rank_love_count, tmp.getLike_count()));
                // Without a user, the author name is cleared and the avatar shows the placeholder.
                if (null != tmp.getUser()) {
                    mRankDetailsTopAuthor.setText(tmp.getUser().getName());
                    ImageLoadUtils.loadImage(tmp.getUser().getAvatar_50(),
                            mDiscoveryRankStyleAuthorAvatar, R.drawable.black);
                } else {
                    mRankDetailsTopAuthor.setText("");
                    mDiscoveryRankStyleAuthorAvatar.setImageResource(R.drawable.black);
                }
                continue;
            }
            // Items at index 1 and later are appended in list order under the cover.
            mDiscoveryRankEmptyLl.addView(createAnother(tmp));
        }
    }

    /**
     * 填充主题
     */
    private void addThemeLabel(MDiscoveryRank mDiscoveryRank){
        // The header holder is built with a null parent and attached to this holder's context, so
        // its listeners can open activities.
        DiscoveryMainLabelHolder labelHolder = new DiscoveryMainLabelHolder(null, R.layout.item_normal_discovery_label);
        labelHolder.onAttach(mContext);
        switch (mDiscoveryRank.getType()) {
            case 1:
                // The rank type is passed as the label's obj, so the header's "more" click opens
                // details for this same rank type.
                labelHolder.setData(new DiscoveryMainLabelHolder.DiscoveryLabelModel("VIEW_TYPE_RANKS_HOT",mDiscoveryRank.getType()));
                break;
            case 2:
                labelHolder.setData(new DiscoveryMainLabelHolder.DiscoveryLabelModel("VIEW_TYPE_RANKS_ORIGIN",mDiscoveryRank.getType()));
                break;
            case 3:
                labelHolder.setData(new DiscoveryMainLabelHolder.DiscoveryLabelModel("VIEW_TYPE_RANKS_VIDEO",mDiscoveryRank.getType()));
                break;
        }
        // Type 0 adds no header at all.
        if(mDiscoveryRank.getType() != 0){mDiscoveryRankThemeEmptyLl.addView(labelHolder.itemView);}
    }

    private void removeViews(){
        mDiscoveryRankThemeEmptyLl.removeAllViews();
        mDiscoveryRankEmptyLl.removeAllViews();
    }

    private View createAnother(MMv mmv){
        // The card's rank type is saved in DiscoveryRankConfig before each row holder is created
        // and bound.
        DiscoveryRankConfig.saveRankType(data.getType());
        mNumHolder = new DiscoveryRankWithNumHolder(true);
        mNumHolder.onAttach(mContext);
        mNumHolder.setData(mmv);
        return mNumHolder.itemView;
    }

    /**
     * 设置默认大小
     */
    private void setSize(){
        // The cover is square, a third of the screen width after two side margins and two 8dp
        // gaps. If the screen is 1080 px, MARGIN_LEFT is 36 and 8dp is 24 px, the side is (1080 -
        // 72 - 48) / 3 = 320.
        mDiscoveryRankImgOne.getLayoutParams().width = mDiscoveryRankImgOne.getLayoutParams().height = (ViewUtils.getWidth() - EchoDiscoveryMainFragment.MARGIN_LEFT*2 - ViewUtils.dp2Px(8)*2)/3;

        RelativeLayout.LayoutParams t = (RelativeLayout.LayoutParams) mDiscoveryRankTop1Arrow.getLayoutParams();
        // The arrow sits 8dp lower than the rank text's top margin.
        t.topMargin = ((LinearLayout.LayoutParams)mDiscoveryRankRightRightRankTv.getLayoutParams()).topMargin + ViewUtils.dp2Px(8);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new DiscoveryRankLRecViewHolder(parent, R.layout.item_discovery_rank_l_rec_new);
    }

    /**
     * The top-one container and the rows container both land here, so tapping either one opens the
     * same details screen.
     */
    @OnClick({R.id.discovery_rank_top1_ll, R.id.discovery_rank_empty_ll})
    public void onClick(View view) {
        openUserInfo();
        ViewUtils.lockView(view, 200);
    }

    /**
     * 打开排行详情
     */
    private void openUserInfo() {
        // Nothing opens while no data is bound or before a context is attached.
        if (data != null && mContext != null) {
            EchoDiscoveryMainFragment.showRankDetails(mContext.getActivity(), data.getType());
        }
    }
}
