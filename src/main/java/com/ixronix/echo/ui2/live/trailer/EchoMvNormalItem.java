/*
 * List cell for one MMv music video, showing its cover, its name, the uploader's avatar and the
 * uploader's name. The no-argument constructor inflates the cell layout, binds the views and sizes
 * the cover to the screen width. onBindViewHolder fills the views from data each time the cell is
 * reused. Clicks on the cover or the name open the video player, logging the list position first
 * when it is positive. Clicks on the avatar or the user name open the uploader's profile.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.EchoMarkApi;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui2.live.adapter.base.RecyclerListAdapter;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.TextViewPlus;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoMvNormalItem extends RecyclerListAdapter.MvListItem<MMv> {

    public static final String NORMAL = "NORMAL";
    public static final String RECOMMEND = "RECOMMEND";

    @BindView(R.id.echo_mv_recommend_pic_iv)
    ImageView mEchoMvRecommendPicIv;
    @BindView(R.id.echo_mv_name_tv)
    TextViewPlus mEchoMvNameTv;
    @BindView(R.id.echo_mv_thumb_iv)
    CircleImageView mEchoMvThumbIv;
    @BindView(R.id.echo_mv_user_name)
    TextViewPlus mEchoMvUserName;

    public EchoMvNormalItem() {
        this(inflate(R.layout.echo_tv_item_normal_mv_item));
        // The cover height comes from half the screen width, minus two 10-unit margins and one
        // 6-unit gap, divided by 1.9. For example, if WIDTH is 1080 and getDp returns 30 and 18,
        // the result is (540 - 60 - 18) / 1.9 = 243.16, truncated to 243.
        mEchoMvRecommendPicIv.getLayoutParams().height = (int) (((DeviceInfo.WIDTH / 2) - 2 * DeviceInfo.getDp(10.0F) - DeviceInfo.getDp(6.0F)) / 1.9);
    }

    public EchoMvNormalItem(final View itemView) {
        super(itemView);
        // Binding happens in this constructor, so the no-argument constructor can only touch
        // mEchoMvRecommendPicIv after this(...) returns.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindViewHolder() {
        super.onBindViewHolder();
        ImageLoadUtils.loadImage(data.getCover_url(), mEchoMvRecommendPicIv, R.drawable.img_loading_placeholder_lan);
        mEchoMvNameTv.setText(data.getName());
        MAccount user = data.getUser();
        // Cells are reused, so a missing user must actively clear the name and hide the avatar;
        // otherwise the previous video's uploader would remain on screen.
        if (user != null) {
            mEchoMvUserName.setText(user.getName());
            mEchoMvThumbIv.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(user.getAvatar_50(), mEchoMvThumbIv, R.drawable.pic_default_small);
        } else {
            mEchoMvUserName.setText("");
            mEchoMvThumbIv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.echo_mv_recommend_pic_iv, R.id.echo_mv_name_tv, R.id.echo_mv_thumb_iv, R.id.echo_mv_user_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.echo_mv_recommend_pic_iv:
                openMvPlay();
                break;
            case R.id.echo_mv_name_tv:
                openMvPlay();
                break;
            case R.id.echo_mv_thumb_iv:
                openUserInfo();
                break;
            case R.id.echo_mv_user_name:
                openUserInfo();
                break;
            default:
                break;
        }
    }

    private void openUserInfo() {
        // data.getUser() is passed without a null check, so this relies on the avatar being hidden
        // when the user is null; the user-name view stays clickable with empty text.
        EchoUserinfoActivity.open(mContext.getActivity(), data.getUser());
    }

    private void openMvPlay() {
        // Only positive positions are reported with the "famous" tag; a position of 0 or less
        // skips the tracking call but still opens the player.
        if (data.positionInList>0) {
            EchoMarkApi.playMvRecommend(data.id,data.positionInList,"famous");
        }
        EchoMvPlayActivity.open(mContext.getActivity(), data);
    }
}
