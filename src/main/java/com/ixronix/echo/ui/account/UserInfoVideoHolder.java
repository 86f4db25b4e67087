/*
 * Fills one video entry (MMv) into a row inflated from the user-info video layout. The constructor
 * inflates the row and caches its child views. bind shows cover, title and description, using a
 * placeholder image or empty text for missing values. It then picks owner controls or like
 * controls by comparing the holder's userId with the current account. A tap on the row passes
 * getItem2() to EchoMvPlayActivity.open. setUserId must run before bind, because bind calls
 * userId.equals without a null check.
 */
package com.ixronix.echo.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.garvobex.framwork.BaseFragment;

public class UserInfoVideoHolder extends BaseHolder<MMv> {

    ImageView coverIv;

    TextView titleTv;

    TextView descTv;

    LinearLayout likeLayout;

    ImageView likeTopIv;

    TextView likeNumTv;

    ImageView moreIconIv;

    String userId;

    public UserInfoVideoHolder(BaseFragment context) {
        // The layout is inflated with no parent, so the root's layout attributes are not applied
        // when it is inflated.
        super(View.inflate(AppConfig.getApplication(), R.layout.user_info_video_item_layout, null));
        this.context = context;
        findViews();
    }

    public void findViews() {
        coverIv = (ImageView) itemView.findViewById(R.id.video_cover_iv);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        descTv = (TextView) itemView.findViewById(R.id.des_tv);
        likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
        likeTopIv = (ImageView) itemView.findViewById(R.id.like_top_iv);
        likeNumTv = (TextView) itemView.findViewById(R.id.like_num_tv);
        moreIconIv = (ImageView) itemView.findViewById(R.id.more_icon_iv);
    }

    @Override
    public void bind(MMv mMv) {
        super.bind(mMv);
        if (mMv == null) return;

        if (mMv.getCover_url() != null) {
            ImageLoadUtils.loadImage(mMv.getCover_url(), coverIv, R.drawable.image_loading_default);
        } else {
            coverIv.setImageResource(R.drawable.image_loading_default);
        }

        if (mMv.getName() != null) {
            titleTv.setText(mMv.getName());
        } else {
            titleTv.setText("");
        }

        if (mMv.getInfo() != null) {
            descTv.setText(mMv.getInfo());
        } else {
            descTv.setText("");
        }

        // If the viewed user is the signed-in account, the like block is hidden and the more icon
        // is shown; for any other user, the like state and count appear. A userId that was never
        // set throws NullPointerException here.
        if (userId.equals(EchoUtils.getCurrentAccount().getId())) {
            likeLayout.setVisibility(View.GONE);
            moreIconIv.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);
            moreIconIv.setVisibility(View.GONE);
            // Only an is_like of exactly 1 selects the like icon; any other value, such as 0,
            // leaves it unselected.
            if (mMv.getIs_like() == 1) {
                likeTopIv.setSelected(true);
            } else {
                likeTopIv.setSelected(false);
            }
            likeNumTv.setText(String.valueOf(mMv.getLike_count()));
        }

        // Each bind sets a new listener and replaces the one from the item this reused row showed
        // before.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playVideo();
            }
        });
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private void playVideo() {
        EchoMvPlayActivity.open(context.getActivity(), getItem2());
    }
}
