/*
 * Binds an MAccount to a person row showing avatar, name, intro and follower count. The avatar
 * click listener is attached in setFragment and removed in unbind. It opens the profile of the
 * account stored in headIv's tag by bindAccount, so it always targets the latest bound account.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.ImageUtils;

public class PeopleViewHolder extends ViewHolder<MAccount> {
    public ImageView headIv;
    public TextView nameTv;
    public TextView introTv;
    public TextView likeTv;

    public PeopleViewHolder(View itemView) {
        super(itemView);
        this.headIv = (ImageView) itemView.findViewById(R.id.head);
        this.nameTv = (TextView) itemView.findViewById(R.id.name);
        this.introTv = (TextView) itemView.findViewById(R.id.des);
        likeTv = (TextView) itemView.findViewById(R.id.like);
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);
        this.headIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                EchoUserinfoActivity.open(fragment, (MAccount) v.getTag());
            }
        });
    }

    @Override
    public void setModel(MAccount account) {
        super.setModel(account);
        bindAccount(account);
    }

    /**
     * Shows the followed count with the 人关注 suffix, e.g. 42 becomes "42人关注", and falls back to the
     * no_intro string when the intro is empty or null.
     */
    public void bindAccount(MAccount account) {
        nameTv.setText(account.name);
        likeTv.setText(account.getFollowed_count() + "人关注");
        if (TextUtils.isEmpty(account.getIntro())) {
            introTv.setText(R.string.no_intro);
        } else {
            introTv.setText(account.getIntro());
        }
        ImageUtils.loadImage(account.getAvatar_100(), headIv, R.drawable.pic_default_200_200);
        // The tag is what the avatar click listener reads to decide which profile to open.
        headIv.setTag(account);
    }

    @Override
    public void unbind() {
        headIv.setOnClickListener(null);
        super.unbind();
    }

    public ImageView getHeadIv() {
        return headIv;
    }
}
