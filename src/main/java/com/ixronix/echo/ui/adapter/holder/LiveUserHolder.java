/*
 * Binds an MAccount into a compact user tile with avatar, name, badges and one status line.
 * setData shows the new sound count in green when it is nonzero, and otherwise the follower count
 * in light gray. onAttach wires avatar taps to the profile screen and briefly locks the tapped
 * view; clear releases the images so the tile can be reused.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountViewHelper;

public class LiveUserHolder extends SuperViewHolder<MAccount> implements View.OnClickListener {
    ImageView mHeadIv;
    ImageView mVipIv, mFamousIv;
    TextView mNameTv, mTitleTv;

    public LiveUserHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_new_famous);
        initView();
    }

    public LiveUserHolder(ViewGroup viewGroup, int resId) {
        super(viewGroup, resId);
        initView();
    }

    /**
     * Both constructors that take a parent call this; the no-arg constructor leaves the view
     * fields null.
     */
    private void initView() {
        mHeadIv = (ImageView) findViewById(R.id.head);
        mVipIv = (ImageView) findViewById(R.id.vip_class_icon);
        mFamousIv = (ImageView) findViewById(R.id.famous_person_icon);
        mNameTv = (TextView) findViewById(R.id.name);
        mTitleTv = (TextView) findViewById(R.id.title);
    }

    public LiveUserHolder() {

    }

    @Override
    public void setData(MAccount entity) {
        super.setData(entity);
        // A null entity leaves the views from the previous bind unchanged; only super.setData
        // receives it.
        if (entity != null) {
            AccountViewHelper.setBadgeIcons(entity, mVipIv, mFamousIv);

            // The avatar loads through GifUtils.displayGif, tagged with mVolleyTag, rather than
            // through ImageLoadUtils.
            GifUtils.displayGif(mVolleyTag, entity.getAvatar_100(), mHeadIv);
            mNameTv.setText(entity.getName());

            // Zero new sounds shows the followers line with every "+" removed from the formatted
            // count, e.g. a formatted "999+" shows as "999"; otherwise the new sound count is
            // shown as formatted.
            if (entity.getNew_sound_count() == 0) {
                mTitleTv.setText(getString(R.string.famous_followers__, EchoUtils.formatCount(entity.getFollowed_count()).replace("+", "")));
                mTitleTv.setTextColor(itemView.getResources().getColor(R.color.text_color_light_gray));
            } else {
                mTitleTv.setText(getString(R.string.new_sound, EchoUtils.formatCount(entity.getNew_sound_count())));
                mTitleTv.setTextColor(itemView.getResources().getColor(R.color.echo_green));
            }

            AccountViewHelper.setBadgeIcons(entity, null, mFamousIv);
        }
    }

    /**
     * Clears the avatar and famous badge images so a recycled tile does not show the previous
     * user's pictures.
     */
    @Override
    public void clear() {
        super.clear();
        DrawableUtils.clearImageView(mHeadIv);
        DrawableUtils.clearImageView(mFamousIv);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        mHeadIv.setOnClickListener(this);
    }

    /**
     * Opens the profile only when a context and data are both present, but locks the tapped view
     * for 200 ms in every case, which blocks repeat taps.
     */
    @Override
    public void onClick(View v) {
        if (mContext != null && getData() != null) {
            EchoUserinfoActivity.open(mContext, getData());
        }
        ViewUtils.lockView(v, 200);
    }
}
