/*
 * Shows one user-made voice item as a square cell. The constructor inflates the given layout and
 * sizes the cover, image frame and text block from the screen width. setData fills the MV badge,
 * cover, title, author name, avatar and like count. Tapping the row opens EchoMusicDetailsActivity
 * for the current item. The cell spans a third of the width rather than the quarter used by the
 * channel square cell.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.widget.RoundAngleImageView;

public class ChannelCellUgcHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    /**
     * Static and computed once with integer division. A width of 1080 and a screenHeight of 30
     * give (1080 - 90) / 3 + 120 / 3 = 330 + 40 = 370 pixels.
     */
    public static final int SQUARE_WIDTH =  (ViewUtils.getWidth() - AppConfig.screenHeight * 3)/3+AppConfig.screenHeight * 4/3;
    @BindView(R.id.iv_channel_image)
    ImageView ivUgcVoiceImage;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.rl_img_play)
    RelativeLayout rlImg;
    @BindView(R.id.tv_voice_title)
    TextView tvVoiceTitle;
    @BindView(R.id.iv_avator)
    RoundAngleImageView ivAvator;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.ll_content_info)
    RelativeLayout llContentInfo;
    @BindView(R.id.ll_content_container)
    LinearLayout llContentContainer;
    @BindView(R.id.iv_mv)
    ImageView ivMv;
    public ChannelCellUgcHolder(){}
    public ChannelCellUgcHolder(ViewGroup parent,int contentLayoutRes){
        super(parent,contentLayoutRes);
        // Runs after super(...), since it writes the layout params of the bound fields.
        setWidth();
    }

    public void setWidth(){
        ivUgcVoiceImage.getLayoutParams().height = SQUARE_WIDTH;
        ivUgcVoiceImage.getLayoutParams().width = SQUARE_WIDTH;
        ivUgcVoiceImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        rlImg.getLayoutParams().height = SQUARE_WIDTH;
        rlImg.getLayoutParams().width = SQUARE_WIDTH;

        llContentInfo.getLayoutParams().width = SQUARE_WIDTH;
        llContentContainer.getLayoutParams().width = SQUARE_WIDTH;
        llContentContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.channel_cell_ugc_holder_layout;
    }


    /**
     * An item counts as MV when its web source is non-empty; null and empty both mean not MV.
     */
    public boolean isMv() {
        return !TextUtils.isEmpty(data.getWeb_source());
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // The badge is set both ways on every bind, so a recycled row never keeps the previous
        // item's state.
        if(isMv()){
            ivMv.setVisibility(View.VISIBLE);
        }else {
            ivMv.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(data.getPic())){
            ImageLoadUtils.loadImage(data.getPic(),ivUgcVoiceImage);
        }
        // An empty name or user name, or a missing avatar, skips the update and leaves whatever a
        // recycled row showed before.
        if(!TextUtils.isEmpty(data.getName())) {
            tvVoiceTitle.setText(data.getName());
        }
        if(!TextUtils.isEmpty(data.getUserName())){
            tvUserName.setText(data.getUserName());
        }
        // Both the user and its avatar are checked, since either can be absent.
        if(data.getUser() != null && (!TextUtils.isEmpty(data.getUser().getAvatar()))){
            ImageLoadUtils.loadImage(data.getUser().getAvatar(),ivAvator);
        }
        // Set unconditionally, unlike the fields above.
        tvLikeCount.setText(""+data.getLike_count());
        setOnClickListener();
    }

    private void setOnClickListener() {
        // Installed anew on each bind; it reads data only when tapped, so it opens the current
        // item.
        getView().setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                if (data != null) {
                    EchoMusicDetailsActivity.open(mContext, data);
                }
            }
        });
    }
}
