/*
 * Shows one user who liked a feed: avatar, badges and a colored name. The holder inflates its own
 * row layout. A tap on the row opens that user's profile. The user is resolved from the bound item
 * at click time through getUser().
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MFans;
import com.ixronix.echo.data.model2.feed.MFeedLike;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.framwork.BaseFragment;

public class FeedLikeUserHolder extends BaseHolder<MFeedLike> {

    private ImageView avatarView;
    private ImageView vipView;
    private ImageView famousView;
    TextView nameView;


    public FeedLikeUserHolder(BaseFragment context) {
        // The row is inflated from the fragment's activity with no parent, so the caller attaches
        // it.
        super(View.inflate(context.getActivity(), R.layout.item_feed_like_user, null));

        setContext(context);

        avatarView = findView2(R.id.iv_avatar);
        famousView = findView2(R.id.iv_famous);
        vipView = findView2(R.id.iv_vip);
        nameView = findView2(R.id.tv_name);
        itemView.setOnClickListener(userClickListener);
    }

    /**
     * Not throttled. Each tap opens the profile of whatever getUser() returns at that moment.
     */
    View.OnClickListener userClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            EchoUserinfoActivity.open(context, getUser());
        }
    };

    @Override
    public void bindData(final MFeedLike item) {
        super.bindData(item);
        // A null item or a missing user returns early and leaves the previous row's text and
        // images in place.
        if (item == null) {
            return;
        }
        final MAccount user = item.getUser();
        if (user == null) {
            return;
        }
        nameView.setText(user.getName());
        AccountViewHelper.setBadgesAndNameColor(user, vipView, famousView, nameView);
        loadImage(user.getAvatar_50(), avatarView, R.drawable.pic_default_small);
    }
    /**
     * Returns the bound object directly if it is an MAccount. Otherwise it casts the object to
     * MFans and returns its user field.
     */
    public MAccount getUser(){
        Object v = getItem2();
        if (v instanceof MAccount) {
            return (MAccount) v;
        } else {
            return ((MFans)v).user;
        }
    }
}
