/*
 * Shows one MMv item in a details panel: the uploader's badges, avatar, famous-type title and
 * name, the item's name, its play and comment counts, its description and a follow button. The
 * constructor inflates the layout and binds its views, so every field is set before bindData fills
 * them from the item. Taps on the avatar, title or user area go to onClick, which opens the
 * profile of the current item's user.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.widget.RoundAngleImageView;

public class VideoDetailsHolder extends BaseHolder<MMv> {
    @BindView(R.id.head_iv)
    RoundAngleImageView mHeadIv;
    @BindView(R.id.name_tv)
    TextView            mNameTv;
    @BindView(R.id.des)
    TextView            mDes;
    @BindView(R.id.user_layout)
    RelativeLayout      mUserLayout;
    @BindView(R.id.title_tv)
    TextView            mTitleTv;
    @BindView(R.id.play_count_tv)
    TextView            mPlayCountTv;
    @BindView(R.id.comment_count_tv)
    TextView            mCommentCountTv;
    @BindView(R.id.count_layout)
    LinearLayout        mCountLayout;
    @BindView(R.id.tv_follow)
    TextView            mTvFollow;
    @BindView(R.id.info_tv)
    TextView            mInfoTv;
    @BindView(R.id.right_layout)
    ScrollView          mRightLayout;
    @BindView(R.id.famous_person_icon)
    ImageView          mFamousIcon;
    /**
     * Created on the first getDataApi call with the holder's className and reused after that.
     */
    private AccountApi dataApi;

    public VideoDetailsHolder() {
        // Inflated with the application context and no parent, so the holder can be built without
        // an activity at hand.
        super(View.inflate(AppConfig.getApplication(), R.layout.mv_details_layout, null));
        ButterKnife.bind(this, itemView);
    }

    private AccountApi getDataApi() {
        if (dataApi == null) {
            dataApi = new AccountApi(className);
        }
        return dataApi;
    }

    @Override
    public void bindData(final MMv bean) {
        super.bindData(bean);
        // A null bean leaves every view unchanged, so text from a previously bound item stays
        // visible.
        if (bean != null) {
            MAccount user = bean.getUser();
            // With no user, the avatar, badges and both name views keep their old content, but the
            // follow button below is still given the null user.
            if (user != null) {
                AccountViewHelper.setBadgeIcons(user, null, mFamousIcon);
                ImageLoadUtils.loadImage(user.getAvatar_100(), mHeadIv, R.drawable.image_loading_default);
                mNameTv.setText(user.getFamous_type_title());
                mDes.setText(user.getName());
            }
            mTitleTv.setText(bean.getName());
            // Each count is turned into a spannable from a localized label, the count and a fixed
            // color value; both counts use the same color.
            Spannable mSpanable = StringUtils.getCountSpannable(getString3(R.string.mv_play_count), bean.view_count, -9513620);

            mPlayCountTv.setText(mSpanable);
            Spannable mSpanable2 = StringUtils.getCountSpannable(getString3(R.string.mv_comment_count), bean.getComment_count(), -9513620);

            mCommentCountTv.setText(mSpanable2);
            mInfoTv.setText(bean.getDes());

            // A new listener is installed on each bind; since it returns true for every event,
            // touches on the panel are consumed and never pass to views behind it.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;       //拦截touch事件

                }

            });
            AccountViewHelper.setFriendButton(mTvFollow, bean.getUser());
        }
    }


    @Override
    @OnClick({R.id.user_layout, R.id.head_iv, R.id.name_tv})
    public void onClick(View v) {
        // Only these three ids open the profile; a click from any other id does nothing.
        int i = v.getId();
        if (i == R.id.user_layout || i == R.id.head_iv || i == R.id.name_tv) {
            EchoUserinfoActivity.open(context.getActivity(), getItem2().getUser());
        }
    }
}
