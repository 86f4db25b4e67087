/*
 * Binds one of the current user's TvComments that has aired: programme title, like rank, like
 * count, resend count, coin price, avatar and a danmaku image, with a share icon looked up for
 * outside use. One R2LDanmaku belongs to the holder. setModel sets its maximum width and passes it
 * to TvCommentBuilder.renderComment, and the overridden onBitmapLoaded turns it into a
 * DrawingCache whose bitmap is copied into danmuIv. unbind must pair with each bind, since it
 * releases the builder cache and recycles the avatar bitmap.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.live.tv.TvCommentBuilder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.image.BitmapLoader;
import com.garvobex.widget.RoundAngleImageView;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.R2LDanmaku;
import master.flame.danmaku.danmaku.model.android.DrawingCache;

public class MyDanmuOnTvItemHolder extends ViewHolder<TvComment> {


    public TextView tvTitleTv;

    public TextView likeRankTv;

    public TextView likeNumTv;

    public RoundAngleImageView headIv;

    public TextView resendTimesTv;

    public RelativeLayout resendLayout;

    public TextView danmuPriceTv;

    public ImageView danmuIv;

    public ImageView shareIv;

    /**
     * The tiny Duration only satisfies the R2LDanmaku constructor; the danmaku is rendered once
     * into a bitmap, not played.
     */
    BaseDanmaku danmaku = new R2LDanmaku(new Duration(1L)) {
        @Override
        public void onBitmapLoaded(BitmapLoader.Callback listener, Bitmap bitmap) {
            try {
                // avatar must be set before getOrCreateItem, which takes this danmaku together
                // with the current model, so the drawn item can use the loaded bitmap.
                avatar = bitmap;
                DrawingCache item = TvCommentBuilder.getOrCreateItem(this, getModel());
                cache = item;
                // A cache without a bitmap leaves danmuIv unchanged; any failure is only printed,
                // leaving the previous image.
                if (item.get().bitmap != null) {
                    danmuIv.setImageBitmap(item.get().bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Stores the fragment before initViews, so the field is set by the time binding code can use
     * it.
     */
    public MyDanmuOnTvItemHolder(BaseFragment pane) {
        super(View.inflate(DeviceInfo.appContext, R.layout.my_danmu_on_tv_layout, null));
        this.fragment = pane;
        initViews();
    }

    public void initViews() {
        tvTitleTv = (TextView) itemView.findViewById(R.id.tv_title_tv);
        likeRankTv = (TextView) itemView.findViewById(R.id.like_rank_tv);
        likeNumTv = (TextView) itemView.findViewById(R.id.like_num_tv);
        headIv = (RoundAngleImageView) itemView.findViewById(R.id.head_iv);
        resendTimesTv = (TextView) itemView.findViewById(R.id.resend_times_tv);
        resendLayout = (RelativeLayout) itemView.findViewById(R.id.resend_rl);

        danmuPriceTv = (TextView) itemView.findViewById(R.id.danmu_price);
        danmuIv = (ImageView) itemView.findViewById(R.id.danmu_iv);
        shareIv = (ImageView) itemView.findViewById(R.id.share_danmu_iv);
    }

    @Override
    public void setModel(TvComment data) {
        // Storing the model first lets getEffectOffset and onBitmapLoaded read this comment
        // through getModel().
        super.setModel(data);
        // Null input stops binding after the model is cleared, so the views still show the
        // previous comment.
        if (data == null) {
            return;
        }

        // Only non-null fields are written, so a field absent from this comment keeps whatever was
        // bound before.
        if (data.getTv_name() != null) {
            tvTitleTv.setText(data.getTv_name());
        }
        if (data.getLike_rank() != null) {
            likeRankTv.setText(data.getLike_rank());
        }
        if (data.getLike_count() != null) {
            likeNumTv.setText(data.getLike_count());
        }

        // The resend label needs both remark and its count; the count is placed as-is between a
        // fixed prefix and suffix.
        if (data.getRemark() != null && data.getRemark().getResend_count() != null) {
            resendTimesTv.setText("已重发" + data.getRemark().getResend_count() + "次");
        }

        if (data.getCoins() != null) {
            danmuPriceTv.setText(data.getCoins());
        }

        if (data.getUser() != null && data.getUser().getAvatar_50() != null) {
            loadImage2(data.getUser().getAvatar_50(), headIv, R.drawable.pic_default_200_200);
        }

        // Worked value: 1080 / 10 * 8 = 864 px, or 864 + 432 = 1296 px when an effect image is
        // present; the width is set before renderComment because that call receives the danmaku.
        danmaku.maxWidth = DeviceInfo.screenWidth / 10 * 8 + getEffectOffset();
        TvCommentBuilder.renderComment(danmuIv, danmaku, data, false, false);
    }

    @Override
    public void unbind() {
        // Exceptions from recycle are ignored so unbinding completes even when no avatar was
        // loaded.
        super.unbind();
        TvCommentBuilder.releaseCache();
        try {
            danmaku.avatar.recycle();
        } catch (Exception e) {
        }
    }

    /**
     * Uses getModel(), so a comment must already be bound; 4/10 of screen width is added only when
     * the effect has an image, e.g. 288 px on a 720 px screen.
     */
    public int getEffectOffset() {
        if (getModel().getEffect() != null && getModel().getEffect().getImg() != null) {
            return DeviceInfo.screenWidth / 10 * 4;
        }
        return 0;
    }

}
