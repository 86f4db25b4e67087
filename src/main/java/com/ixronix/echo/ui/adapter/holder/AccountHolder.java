/*
 * Displays one account in a list row: avatar, name, intro and follower count. setContext installs
 * an avatar click that opens the user info screen for whatever MAccount bind last stored as the
 * avatar's tag, so that click only works after a bind. bindAccount fills the views and then calls
 * change2Abroad, which hides the follower count in the overseas app.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;

public class AccountHolder extends BaseHolder<MAccount> implements LanguageManager.AbroadListener {
    public ImageView avatarView;
    public TextView  nameView;
    public TextView  introView;
    public TextView  followView;

    public AccountHolder(View itemView) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.head);
        nameView = (TextView) itemView.findViewById(R.id.name);
        introView = (TextView) itemView.findViewById(R.id.des);
        followView = (TextView) itemView.findViewById(R.id.like);

    }

    @Override
    public void setContext(IContext context) {
        super.setContext(context);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in bindAccount, so a recycled row opens the account it currently
                // shows, not the one bound when the listener was created.
                EchoUserinfoActivity.open(context, (MAccount) v.getTag());
            }
        });
    }

    @Override
    public void bind(MAccount account) {
        super.bind(account);
        bindAccount(account);
    }

    public void bindAccount(MAccount account) {
        nameView.setText(account.name);
        followView.setText(getFormattedString(R.string.how_much_follow, EchoUtils.formatCountLocalized(account.getFollowed_count())));

        // TextUtils.isEmpty treats null and empty alike, so both show the placeholder text.
        if (TextUtils.isEmpty(account.getIntro())) {
            introView.setText(R.string.lazy_boy_nothing);
        } else {
            introView.setText(account.getIntro());
        }

        ImageLoadUtils.loadImage(account.getAvatar_100(), avatarView, R.drawable.pic_default_200_200);
        avatarView.setTag(account);

        change2Abroad();
    }

    @Override
    public void clear() {
        // Drops the avatar listener before the base clear; setContext has to run again to restore
        // it.
        avatarView.setOnClickListener(null);
        super.clear();
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    @Override
    public void change2Abroad() {
        if (LanguageManager.isOverseasApp()) {
            followView.setVisibility(View.GONE);
        }
    }
}
