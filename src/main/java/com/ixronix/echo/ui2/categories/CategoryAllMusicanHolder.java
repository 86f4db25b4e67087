/*
 * Renders one musician account as a fixed-width grid cell with a square avatar, a name, a badge
 * icon and a follower line, and opens the user's page when the cell is tapped. The constructor
 * that takes a parent inflates the layout, sizes the bound views and installs the click listener.
 * The no-argument instance only serves createHolder to produce real holders. setData fills the
 * views from the MAccount it is given.
 */
package com.ixronix.echo.ui2.categories;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.utils.AccountViewHelper;

public class CategoryAllMusicanHolder extends BaseRVAdapter.BaseViewHolder<MAccount> {

    @BindView(R.id.iv_musician_avatar)
    ImageView mIvMusicianAvatar;
    @BindView(R.id.tv_musician_name)
    TextView mTvMusicianName;
    @BindView(R.id.iv_vip_icon)
    ImageView mIvVipIcon;
    @BindView(R.id.tv_follow_count)
    TextView mTvFollowCount;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    /**
     * The width is the screen width minus four 10dp gaps, split three ways, and it is computed
     * once when the class loads. For example, a 1080px screen at 30px per 10dp gives (1080 - 120)
     * / 3 = 320px.
     */
    private static final int ITEM_WIDTH = (ViewUtils.getWidth() - 4 * ViewUtils.dp2Px(10.0F)) / 3;

    public CategoryAllMusicanHolder() {
    }

    public CategoryAllMusicanHolder(ViewGroup parent) {
        super(parent, R.layout.item_category_musican_all_layout);
        // setItemWidth dereferences the bound views, so they must already be set when the super
        // constructor returns.
        setItemWidth();
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // data stays null until setData runs, so a tap before binding does nothing.
                if (data != null) {
                    EchoRouter.openUserUri(mContext.getActivity(), data.getId(), true);
                }
            }
        });
    }

    protected void setItemWidth() {
        // The container and the avatar share one width, and the avatar's height equals its width,
        // so the image is square.
        mLlContainer.getLayoutParams().width = ITEM_WIDTH;
        mIvMusicianAvatar.getLayoutParams().width = ITEM_WIDTH;
        mIvMusicianAvatar.getLayoutParams().height = ITEM_WIDTH;
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new CategoryAllMusicanHolder(parent);
    }

    @Override
    public void setData(MAccount mAccount) {
        super.setData(mAccount);

        // A null account leaves every view showing whatever it showed before.
        if (mAccount == null) {
            return;
        }

        // An empty avatar or name skips the update, so a reused holder keeps the previous image or
        // text.
        if (!TextUtils.isEmpty(mAccount.getAvatar())) {
            ImageLoadUtils.loadImage(mAccount.getAvatar(), mIvMusicianAvatar);
        }

        if (!TextUtils.isEmpty(mAccount.getName())) {
            mTvMusicianName.setText(mAccount.getName());
        }

        // Famous and enterprise accounts show the VIP icon. setBadgeIcons then receives the same
        // icon view and may adjust it further.
        if (data.isFamous() || data.isEnterprice()) {
            mIvVipIcon.setVisibility(View.VISIBLE);
        } else {
            mIvVipIcon.setVisibility(View.GONE);
        }
        AccountViewHelper.setBadgeIcons(data, null, mIvVipIcon);
        // Enterprise accounts show their famous-type title in place of a localized follower count.
        if (data.isEnterprice()) {
            mTvFollowCount.setText(data.getFamous_type_title());
        } else {
            mTvFollowCount.setText(getString(R.string.how_much_follow, EchoUtils.formatCountLocalized(mAccount.getFollowed_count())));
        }

    }
}
