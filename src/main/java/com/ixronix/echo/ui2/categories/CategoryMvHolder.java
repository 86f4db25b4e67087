/*
 * Shows one MMv as a card in a horizontal list, sized from a width computed once, and opens
 * EchoMvPlayActivity when tapped. The no-arg instance only serves as the template handed to an
 * adapter, and its createHolder builds the real inflated holder. setData fills in the description,
 * cover, user name and avatar. A tap on the whole card also logs a click through clickMark, which
 * reads the static CategoryMvListHolder.sClickTypeKind. A tap on the play icon only opens the
 * player.
 */
package com.ixronix.echo.ui2.categories;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.widget.RoundAngleImageView;

public class CategoryMvHolder extends BaseRVAdapter.BaseViewHolder<MMv> {

    /**
     * Two cards fit across the width after two 10dp margins. For example, with getWidth() at 1080
     * and dp2Px(10) at 30, this gives (1080 - 60) / 2 = 510.
     */
    public static final int ITEM_WIDTH = (ViewUtils.getWidth() - ViewUtils.dp2Px(10.0F) * 2) / 2;
    /**
     * The cover is 2:1, so with the 510 example the height is 255.
     */
    public static final int ITEM_HEIGHT = ITEM_WIDTH / 2;

    @BindView(R.id.ll_avater_container)
    LinearLayout mLlAvaterContainer;
    @BindView(R.id.tv_name)
    TextView     mTvName;
    @BindView(R.id.iv_avatar)
    RoundAngleImageView mIvAvatar;
    @BindView(R.id.tv_mv_des)
    TextView     mTvMvDes;
    @BindView(R.id.rl_img_container)
    RelativeLayout mRlImgContainer;
    @BindView(R.id.iv_mv_cover_img)
    ImageView    mIvMvCoverImg;
    @BindView(R.id.iv_start_play)
    ImageView    mIvStartPlay;
    @BindView(R.id.rl_info_container)
    RelativeLayout mRlInfoContainer;

    /**
     * This instance has no view and no bound fields. It is only the template passed to
     * BaseRVAdapter.build.
     */
    public CategoryMvHolder() {
    }

    public CategoryMvHolder(ViewGroup container) {
        super(container, R.layout.item_category_mv_holder_layout);

        // The bound fields must be set by the time super returns, since every line below
        // dereferences them. Only the width is fixed here; the height wraps the cover plus the
        // text below it.
        itemView.getLayoutParams().width = ITEM_WIDTH;
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mRlInfoContainer.getLayoutParams().width = ITEM_WIDTH;

        mIvMvCoverImg.getLayoutParams().width = ITEM_WIDTH;
        mIvMvCoverImg.getLayoutParams().height = ITEM_HEIGHT;

        mRlImgContainer.getLayoutParams().width = ITEM_WIDTH;
        mRlImgContainer.getLayoutParams().height = ITEM_HEIGHT;

        mLlAvaterContainer.getLayoutParams().width = ITEM_WIDTH;

        // The play icon is square at a third of the cover height, for example 255 / 3 = 85 pixels.
        mIvStartPlay.getLayoutParams().width = ITEM_HEIGHT / 3;
        mIvStartPlay.getLayoutParams().height = ITEM_HEIGHT / 3;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CategoryMvHolder(parent);
    }

    @Override
    public void setData(final MMv mv) {
        super.setData(mv);

        mTvMvDes.setText(data.getDes());

        // A null or empty URL sets the placeholder directly. Because holders are reused, this also
        // replaces a cover left from an earlier item.
        if (!TextUtils.isEmpty(data.getCover_url())) {
            ImageLoadUtils.loadImage(data.getCover_url(), mIvMvCoverImg, R.drawable.img_loading_placeholder_lan);
        } else {
            mIvMvCoverImg.setImageResource(R.drawable.img_loading_placeholder_lan);
        }

        MAccount user = data.getUser();
        // A missing user sets null, which clears any name left from the previous item.
        mTvName.setText(user != null ? user.getName() : null);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            ImageLoadUtils.loadImage(user.getAvatar(), mIvAvatar);
        } else {
            // Clearing the avatar prevents a recycled card from showing the previous user's
            // picture.
            mIvAvatar.setImageDrawable(null);
        }

        // A new throttled listener replaces the old one on each bind, so the click always uses the
        // current data.
        itemView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                EchoMvPlayActivity.open(mContext.getActivity(), (LiveContent) data);
                clickMark();
            }
        });
    }

    private void clickMark() {
        // The payload is "id,kind,position", for example "57,2,3" for item 57 at position 3 while
        // the hot tab is selected. getAdapterPosition() can be -1 if the holder is no longer
        // attached.
        ApiRequests.byTypeAndId("2103", getData().getId() + "," + CategoryMvListHolder.sClickTypeKind + "," + getAdapterPosition());
    }

    /**
     * Unlike a tap on the card, tapping the play icon sends no click log.
     */
    @OnClick(R.id.iv_start_play)
    public void onClick() {
        EchoMvPlayActivity.open(mContext.getActivity(), data);
    }
}
