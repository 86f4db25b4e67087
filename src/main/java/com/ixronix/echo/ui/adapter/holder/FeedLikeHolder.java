/*
 * Shows one user who liked a feed as an avatar and name, and opens that user's profile when the
 * row is tapped.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MFans;
import com.ixronix.echo.data.model2.feed.MFeedLike;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.garvobex.framwork.BaseFragment;

public class FeedLikeHolder extends ViewHolder<MFeedLike> {

    ImageView avatarView;
    TextView  nameView;
    private final Context context;

    public FeedLikeHolder(BaseFragment fragment) {
        // Inflated with the fragment's activity, so the fragment must be attached when the holder
        // is built.
        super(View.inflate(fragment.getActivity(), R.layout.item_feed_like_user, null));
        setFragment(fragment);
        context = fragment.getActivity();
        avatarView = (ImageView) findView(R.id.iv_avatar);
        nameView = (TextView) findView(R.id.tv_name);
        itemView.setOnClickListener(clickListener);
    }


    @Override
    public void setModel(MFeedLike model) {
        super.setModel(model);
        // A null model, or a like without a user, leaves the avatar and name as they were.
        if (model != null) {
            MAccount account = model.getUser();
            if (account != null) {
                loadImage2(account.getAvatar_50(), avatarView, R.drawable.pic_default_small);
                nameView.setText(account.getName());
            }
        }
    }

    public MAccount getAccount() {
        Object fans = getModel();
        return fans instanceof MAccount ? (MAccount) fans : ((MFans) fans).user;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EchoUserinfoActivity.open(fragment, getAccount());
        }
    };
}
