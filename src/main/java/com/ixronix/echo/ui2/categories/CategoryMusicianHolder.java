/*
 * Shows one musician as a square avatar tile with name, badge icon and follower count, and opens
 * that user's page on tap. The inflating constructor sizes the tile from a width computed once for
 * the class. setData fills the views for each bound account and replaces the click listener, which
 * reads the bound account at click time.
 */
package com.ixronix.echo.ui2.categories;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;

public class CategoryMusicianHolder extends BaseRVAdapter.BaseViewHolder<MAccount> {
    /**
     * One fifth of the screen width after three 10 dp gaps, in integer pixels: on a 1080 px screen
     * with 10 dp = 30 px, (1080 - 90) / 5 = 198.
     */
    private static final int WIDTH = (ViewUtils.getWidth() - 3 * ViewUtils.dp2Px(10.0f))/5;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_musican_name)
    TextView mTvMusicianName;
    @BindView(R.id.iv_vip_icon)
    ImageView mIvVipIcon;
    @BindView(R.id.tv_follow_count)
    TextView mTvFollowCount;
    @BindView(R.id.rl_musican_container)
    RelativeLayout mRlMusicanContainer;
    @BindView(R.id.rl_info_container)
    RelativeLayout mRlInfoContainer;

    /**
     * This instance has no views and is only used to call createHolder.
     */
    public CategoryMusicianHolder() {
    }

    public CategoryMusicianHolder(ViewGroup parent) {
        super(parent, R.layout.item_musican_holder_layout);
        // The container's height and the avatar's sides all use WIDTH, so the avatar is square and
        // fills the tile's height.
        mRlMusicanContainer.getLayoutParams().height = WIDTH;
        mRlInfoContainer.getLayoutParams().width = WIDTH + AppConfig.screenHeight;
        mIvAvatar.getLayoutParams().height = WIDTH;
        mIvAvatar.getLayoutParams().width = WIDTH;

    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new CategoryMusicianHolder(parent);
    }

    @Override
    public void setData(MAccount data) {
        super.setData(data);
        // A null account leaves every view as it was.
        if (data == null) {
            return;
        }

        // An empty avatar URL or name leaves the previous image or text in place on a reused view.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            ImageLoadUtils.loadImage(data.getAvatar(), mIvAvatar);
        }
        if (!TextUtils.isEmpty(data.getName())) {
            mTvMusicianName.setText(data.getName());
        }
        AccountViewHelper.setBadgeIcons(this.data, null, mIvVipIcon);

        // The follower count is always rewritten, formatted for the current locale.
        mTvFollowCount.setText(getString(R.string.how_much_follow, EchoUtils.formatCountLocalized(data.getFollowed_count())));

        // A new listener replaces the old one on each bind; it checks data again when tapped
        // rather than capturing this call's argument.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override public void click(View v) {
                if (!(CategoryMusicianHolder.this.data == null)) {
                    // Logged-out users are sent to the login flow and the profile is not opened.
                    if (!AccountManager.isLoggedIn()) {
                        EchoMainActivity.checkLoginAndJump(CategoryMusicianHolder.this.mContext.getActivity());
                        return;
                    }
                    EchoRouter.openUserUri(CategoryMusicianHolder.this.mContext.getActivity(),CategoryMusicianHolder.this.data.getId(),true);
                }
            }
        });
    }
}
