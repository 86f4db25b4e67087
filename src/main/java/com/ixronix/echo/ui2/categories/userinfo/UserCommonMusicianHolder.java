/*
 * Shows one MAccount as a musician card in a list: cover from the avatar URL, name, content line,
 * localized follower count and badge icon, with a tap opening that user's page. The no-argument
 * constructor inflates nothing, but such an instance can still build real holders through
 * createHolder, which inflates item_common_hobby_musician_layout. Each setData call rewrites the
 * texts and replaces the click listener.
 */
package com.ixronix.echo.ui2.categories.userinfo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.utils.AccountViewHelper;

public class UserCommonMusicianHolder extends BaseRVAdapter.BaseViewHolder<MAccount> {

    @BindView(R.id.iv_music_cover)
    ImageView mIvMusicCover;
    @BindView(R.id.tv_musician_name)
    TextView mTvMusicianName;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.tv_singer_name)
    TextView mTvSingerName;
    @BindView(R.id.tv_follow_count)
    TextView mTvFollowCount;
    @BindView(R.id.rl_info_container)
    RelativeLayout mRlInfoContainer;

    public UserCommonMusicianHolder() {
    }

    public UserCommonMusicianHolder(ViewGroup parent) {
        super(parent, R.layout.item_common_hobby_musician_layout);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new UserCommonMusicianHolder(parent);
    }

    @Override
    public void setData(MAccount data) {
        // The base call runs before the null check, so it also sees a null item.
        super.setData(data);
        if (data == null) {
            return;
        }
        AccountViewHelper.setBadgeIcons(data, null, mIvVip);

        if (!TextUtils.isEmpty(data.getAvatar())) {
            ImageLoadUtils.loadImage(data.getAvatar(), mIvMusicCover);
        }

        // An empty name writes "" instead of leaving the view alone, so a recycled row never keeps
        // the previous account's name; the content line below follows the same rule.
        if (!TextUtils.isEmpty(data.getName())) {
            mTvMusicianName.setText(data.getName());
        } else {
            mTvMusicianName.setText("");
        }

        if (!TextUtils.isEmpty(data.getContent())) {
            mTvSingerName.setText(data.getContent());
        } else {
            mTvSingerName.setText("");
        }

        mTvFollowCount.setText(EchoUtils.formatCountLocalized(data.getFollowed_count()));

        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // The listener reads the holder's data at tap time rather than the setData
                // argument, and does nothing when that is null.
                if (null != UserCommonMusicianHolder.this.data) {
                    EchoRouter.openUserUri(mContext.getActivity(), UserCommonMusicianHolder.this.data.getId(), true);
                }
            }
        });
    }
}
