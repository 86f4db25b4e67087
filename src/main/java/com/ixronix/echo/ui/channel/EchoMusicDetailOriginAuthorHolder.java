/*
 * Renders one account in a music-detail origin row, or hides the whole row when the account is
 * null. The parent origin holder creates three of these rows and feeds each one an account or null
 * through setData. setData loads getAvatar into the round image and getFamous_icon into the icon,
 * then sets the name, the follow count and the getUi_intro text. Tapping a row built by the
 * two-argument constructor opens the user-info screen for the bound account.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.TextViewPlus;

public class EchoMusicDetailOriginAuthorHolder extends BaseRVAdapter.BaseViewHolder<MAccount> {
    @BindView(R.id.author_avatar_iv)
    RoundAngleImageView mAuthorAvatarIv;
    @BindView(R.id.famous_person_icon)
    ImageView mFamousPersonIcon;
    @BindView(R.id.author_name_tv)
    TextViewPlus mAuthorNameTv;
    @BindView(R.id.author_type_tv)
    TextViewPlus mAuthorTypeTv;
    @BindView(R.id.follow_num_tv)
    TextViewPlus mFollowNumTv;

    /**
     * Uses the fixed row layout and stores the context so the row can reach the activity. Unlike
     * the two-argument constructor, it attaches no click listener.
     */
    public EchoMusicDetailOriginAuthorHolder(IContext context, ViewGroup parent) {
        super(parent, R.layout.music_details_original_author_item);
        this.mContext = context;
    }

    public EchoMusicDetailOriginAuthorHolder(ViewGroup parent, int res) {
        super(parent, res);
        // mContext and getData() are read when the row is tapped, not when it is built, so the tap
        // acts on whatever account was bound last. When the user is not logged in, the login
        // screen opens first, and the user-info screen is opened after it as well.
        itemView.setOnClickListener(view -> {
            if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
                EchoLoginActivity.open(mContext.getActivity());
            }

            EchoUserinfoActivity.open(mContext.getActivity(), getData());

        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Each new holder made through createHolder uses the two-argument constructor, so it
        // carries the click listener.
        return new EchoMusicDetailOriginAuthorHolder(parent, R.layout.music_details_original_author_item);
    }

    @Override
    public void onAttach(IContext content) {
        super.onAttach(content);

    }

    @Override
    public void setData(MAccount account) {
        super.setData(account);
        // Null means this slot has no account: the row becomes GONE, and its views keep whatever
        // content they showed before.
        if (account == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            // The text is the fans string, then a space, then the count formatted by
            // EchoUtils.formatCountLocalized.
            mFollowNumTv.setText(getString(R.string.fans) + " " + EchoUtils
                    .formatCountLocalized(getData().getFollowed_count()));
            AccountViewHelper.setBadgesAndNameColor(getData(), mFamousPersonIcon, mFamousPersonIcon, mAuthorNameTv);
            mAuthorNameTv.setText(getData()
                                          .getName());
            // The avatar falls back to the small default picture while loading or on failure. The
            // icon below is loaded with no placeholder.
            com.ixronix.android.utils.ImageLoadUtils
                    .loadImage(getData().getAvatar(), mAuthorAvatarIv, R.drawable.pic_default_small);
            com.ixronix.android.utils.ImageLoadUtils
                    .loadImage(getData().getFamous_icon(),
                                         mFamousPersonIcon);
            mAuthorTypeTv.setText(account.getUi_intro());
        }
    }
}
