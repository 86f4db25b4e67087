/*
 * Shows one banner entry for an MV: bindData fills the cover, a coloured play count, the MV and
 * uploader names, the uploader avatar and a "played" mask taken from PlayHistoryChecker, then
 * attaches this holder as click listener to the cover and both names. A tap on the cover or MV
 * name follows one of two paths. If a play callback was set, MvLinkHandler.openAlbum is tried
 * first, and only when it declines is the callback given the MV and its played flag. Without a
 * callback, the MV play screen opens directly. A tap on the uploader name opens the user profile,
 * and clear drops the image and the callback.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.history.PlayHistoryChecker;
import com.ixronix.echo.manager.MvLinkHandler;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;

import rx.functions.Action;
import rx.functions.Action2;

/**
 * @Description :轮播MV
 */
public class BannerMvHolder extends BannerViewHolder {

    private ImageView bgView;
    private TextView  viewCountView;
    private TextView  mvNameView;
    private TextView  userNameView;
    private ImageView thumbView;
    private ImageView playMaskView;
    /**
     * Optional listener that receives the bound MV and whether PlayHistoryChecker reports it as
     * played; while it is null, taps open the play screen directly.
     */
    private Action2<MMv, Boolean > playCallback;

    public BannerMvHolder(IContext context, View parentView) {
        super(context, parentView);
        setContext(context);
    }

    /**
     * Left empty because click listeners are attached in bindData instead.
     */
    @Override
    protected void setupClick() {
    }

    @Override
    public void setItemView(View parentView) {
        super.setItemView(parentView);
        bgView = findView(R.id.bg);
        viewCountView = findView(R.id.view_count);
        mvNameView = findView(R.id.mvname);
        userNameView = findView(R.id.username);
        thumbView = findView(R.id.mv_thumb_iv);
        playMaskView = findView(R.id.echo_tv_mv_play_mask);
    }

    /**
     * Hands the cover view to the base class as this holder's image view.
     */
    @Override
    protected ImageView getImageView() {
        return bgView;
    }

    @Override
    public void bindData(final Banner banner) {
        super.bindData(banner);
        if (banner != null) {
            MMv mv = banner.getMv();
            loadImage(mv.getCover_url(), bgView, R.drawable.img_loading_placeholder_lan);
            // The count string is built with the ten-thousand unit resource and then combined with
            // the play-count label and two colour strings into HTML text.
            String countText = StringUtils.getCountString(mv.getView_count(), R.string.ten_thousand);
            viewCountView.setText(StringUtils.getHtmlString(countText, getString3(R.string.play_count_label),
                                                            "#6ED56C", "#ffffff"));
            mvNameView.setText(banner.getMv().getName());
            MAccount account = mv.getUser();
            // Without an uploader, the name is blanked and the avatar hidden so they don't keep
            // values from an earlier bind.
            if (account != null) {
                userNameView.setText(mv.getUser().getName());
                thumbView.setVisibility(View.VISIBLE);
                loadImage(account.getAvatar_50(), thumbView, R.drawable.pic_default_small);
            } else {
                userNameView.setText("");
                thumbView.setVisibility(View.GONE);
            }
            if(PlayHistoryChecker.isPlayed(banner.getMv())){
                playMaskView.setVisibility(View.VISIBLE);
            }else{
                playMaskView.setVisibility(View.GONE);
            }
            // Listeners are attached only when a non-null banner was bound.
            getBgView().setOnClickListener(this);
            getMvNameView().setOnClickListener(this);
            getUserNameView().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (getBgView() == v){
            if (playCallback != null) {
                // openAlbum returning true means the MV was handled as an album link, so the
                // callback is skipped.
                boolean isOpenned = MvLinkHandler.openAlbum(context, getItem().getMv());
                if (isOpenned) {
                    return;
                }
                onPlayClicked();
            } else {
                openMvPlay();
            }
        }else if(getUserNameView() == v){
            openUserInfo();
        }else if(getMvNameView() == v){
            // Same handling as a tap on the cover.
            if (playCallback != null) {
                boolean isOpenned = MvLinkHandler.openAlbum(context, getItem().getMv());
                if (isOpenned) {
                    return;
                }
                onPlayClicked();
            } else {
                openMvPlay();
            }
        }
    }

    private void openUserInfo(){
        EchoUserinfoActivity.open(context.getActivity(), getItem().getMv().getUser());
    }

    private void openMvPlay(){
        MMv mv = getItem().getMv();
        // Only a positive list position is reported, with the "famous" tag. For example, position
        // 3 is marked before opening, while position 0 opens without marking.
        if (mv.positionInList > 0) {
            PlayMarkApi.markMv(mv.id, mv.positionInList, "famous");
        }
        EchoMvPlayActivity.open(context.getActivity(), mv);
    }

    /**
     * Sets the width on the picture container and both name views so they line up. The new layout
     * params take effect at the next layout pass.
     */
    public void setWidth(int width){
        findView(R.id.pic_layout).getLayoutParams().width = width;
        mvNameView.getLayoutParams().width=width;
        userNameView.getLayoutParams().width=width;
    }

    /**
     * Looks up the same view that bgView holds and sets its height.
     */
    public void setHeight(int height){
        findView(R.id.bg).getLayoutParams().height = height;
    }

    public ImageView getBgView() {
        return bgView;
    }

    public void setBgView(ImageView bgView) {
        this.bgView = bgView;
    }

    public TextView getViewCountView() {
        return viewCountView;
    }

    public void setViewCountView(TextView viewCountView) {
        this.viewCountView = viewCountView;
    }

    public TextView getMvNameView() {
        return mvNameView;
    }

    public void setMvNameView(TextView mvNameView) {
        this.mvNameView = mvNameView;
    }

    public TextView getUserNameView() {
        return userNameView;
    }

    public void setUserNameView(TextView userNameView) {
        this.userNameView = userNameView;
    }

    /**
     * Clearing the image and callback keeps a reused holder from showing the old cover or invoking
     * a previous owner's callback.
     */
    @Override
    public void clear() {
        super.clear();
        getBgView().setImageDrawable(null);
        playCallback=null;
    }

    /**
     * Passes true as the second argument only when PlayHistoryChecker reports the MV as played.
     */
    private void onPlayClicked() {
        if (PlayHistoryChecker.isPlayed(getItem().getMv())) {
            if (playCallback != null) {
                playCallback.call(getItem().getMv(), true);
            }
        } else {
            if (playCallback != null) {
                playCallback.call(getItem().getMv(), false);
            }
        }
    }

    /**
     * The argument must really be an Action2; any other Action makes this cast throw
     * ClassCastException.
     */
    public void setPlayCallback(Action playCallback) {
        this.playCallback = (Action2<MMv, Boolean>) playCallback;
    }
}
