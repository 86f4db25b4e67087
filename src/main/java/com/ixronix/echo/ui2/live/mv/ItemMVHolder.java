/*
 * Binds one MV cell: cover image, view count, MV name and uploader name. The constructor inflates
 * the layout and sizes the cell for a two-column row. setModel fills the views and makes the
 * holder the click listener for cover, name and user name. onClick sends cover and name taps to
 * playback and user-name taps to the user profile. unbind drops the cover drawable.
 */
package com.ixronix.echo.ui2.live.mv;

import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiActionLogs;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.SpanUtils;

public final     class ItemMVHolder extends ViewHolder<MLive>{
    private ImageView  bgImage;
    private TextView   viewCount;
    private TextView  mvName;
    private TextView   userName;

    public ItemMVHolder(BaseFragment fragment) {
        bindView(View.inflate(DeviceInfo.context, R.layout.item_mv_pic, null));
        setFragment(fragment);
        bgImage = (ImageView) findView(R.id.bg);
        viewCount = (TextView) findView(R.id.view_count);
        mvName = (TextView) findView(R.id.mvname);
        userName = (TextView) findView(R.id.username);
        // The screen width minus three spacings is split between two cells. For example, 1080
        // pixels with 30 spacing gives (1080 - 90) / 2 = 495.
        int width = (DeviceInfo.screenWidth - (DeviceInfo.spacing * 3)) / 2;
        findView(R.id.pic_layout).getLayoutParams().width = width;
        mvName.getLayoutParams().width = width;
        userName.getLayoutParams().width = width;
    }

    @Override
    public void setModel(MLive model) {
        super.setModel(model);
        if (model != null) {
            loadImage2(model.getPic_200(),bgImage, R.drawable.image_loading_default);
            // The formatted count and the play-count label are passed together with two colors to
            // build a single styled text.
            viewCount.setText(SpanUtils.colorSpan(SpanUtils.formatCount(model.getView_count()),
                    getString2(R.string.play_count_label),"#6ED56C","#ffffff"));
            mvName.setText(model.getName());
            // The name is written only when a user exists. Otherwise it is cleared so a reused
            // cell drops its earlier text.
            if(model.getUser() != null) {
                userName.setText(model.getUser().getName());
            } else {
                userName.setText("");
            }
            // Listeners are set only when a model is present. A null model leaves the previous
            // listeners and texts in place.
            getBgImage().setOnClickListener(this);
            getMvName().setOnClickListener(this);
            getUserName().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        if (getBgImage() == v) {
            playMv();
        }else if (getUserName() == v) {
            showUserInfo();
        }else if(getMvName() == v) {
            // Tapping the name has the same effect as tapping the cover.
            playMv();
        }
    }

    private void showUserInfo() {
        // The user may be null here; it is passed through as is.
        EchoUserinfoActivity.open(fragment, getModel().getUser());
    }

    private void playMv() {
        final MLive live = getModel();
        // Only positions above zero are logged as a recommendation play. Zero or negative
        // positions go straight to playback.
        if(live.positionInList > 0) {
            ApiActionLogs.playMvRecommend(live.id,live.positionInList);
        }
        EchoMvPlayActivity.open(fragment.getActivity(), live);
    }

    /**
     * Overrides the width computed in the constructor for the cell, the name and the user name
     * together; MVHolder calls this when a fixed width is set.
     */
    public void setItemWidth(int width){
        findView(R.id.pic_layout).getLayoutParams().width = width;
        mvName.getLayoutParams().width = width;
        userName.getLayoutParams().width = width;
    }

    public ImageView getBgImage() {
        return bgImage;
    }

    public void setBgImage(ImageView bgImage) {
        this.bgImage = bgImage;
    }


    public TextView getViewCount() {
        return viewCount;
    }

    public void setViewCount(TextView viewCount) {
        this.viewCount = viewCount;
    }

    public TextView getMvName() {
        return mvName;
    }

    public void setMvName(TextView mvName) {
        this.mvName = mvName;
    }

    public TextView getUserName() {
        return userName;
    }

    public void setUserName(TextView userName) {
        this.userName = userName;
    }

    @Override
    public void unbind() {
        super.unbind();
        // The cover drawable is cleared so the unbound cell no longer holds the image.
        getBgImage().setImageDrawable(null);
    }
}
