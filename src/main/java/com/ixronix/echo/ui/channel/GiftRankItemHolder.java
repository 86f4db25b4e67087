/*
 * Row holder for one user in the gift ranking: setData fills the avatar, name, badge icon and coin
 * count from an MRankUser. Clicking the row opens that user's profile, or the login screen when no
 * one is signed in. The no-argument instance is a factory whose createHolder builds real holders
 * from the parent.
 */
package com.ixronix.echo.ui.channel;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MRankUser;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.widget.RoundAngleImageView;

public class GiftRankItemHolder extends BaseRVAdapter.BaseViewHolder<MRankUser> {
    @BindView(R.id.user_avatar_iv)
    RoundAngleImageView mUserAvatarIv;
    @BindView(R.id.famous_person_icon)
    ImageView           mFamousPersonIcon;
    @BindView(R.id.user_name_tv)
    TextView            mUserNameTv;
    @BindView(R.id.coin_count_tv)
    TextView            mCoinCountTv;
    @BindView(R.id.rank_iv)
    ImageView           mRankIv;
    @BindView(R.id.rank_user_container)
    RelativeLayout      mRankUserContainer;

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new GiftRankItemHolder(parent);
    }

    public GiftRankItemHolder() {

    }

    /**
     * Inflates music_details_gift_rank_item through the base class and sets the row listener once;
     * later binds change only what getData() returns.
     */
    public GiftRankItemHolder(ViewGroup parent) {
        super(parent, R.layout.music_details_gift_rank_item);
        itemView.setOnClickListener(v -> {
            if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
                EchoLoginActivity.open(mContext.getActivity());
                return;
            }
            // getData() is read at click time, so the click follows the item bound most recently.
            EchoUserinfoActivity.open(mContext.getActivity(), getData().getUser());
        });
    }

    @Override
    public void setData(MRankUser data) {
        super.setData(data);
        // data and data.getUser() are dereferenced directly, so setData expects a non-null item
        // that has a user.
        AccountViewHelper.setBadgeIcons(data.getUser(), null, mFamousPersonIcon);
        ImageLoadUtils.loadImage(data.getUser().getAvatar_100(), mUserAvatarIv);
        mUserNameTv.setText(data.getUser().getName());
        // The count is joined to the localized coins string; a getCoins() of 120 gives "120"
        // followed directly by that string.
        mCoinCountTv.setText((data.getCoins()+getString(R.string.coins)));
    }
}
