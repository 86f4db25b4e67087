/*
 * Binds one of the current user's TvComments that has not aired yet: programme title, like rank,
 * like count, resend count, price in coins, avatar and a danmaku image. The holder owns a single
 * R2LDanmaku. setModel sets its width limit and hands it to TvCommentBuilder.renderComment, and
 * when the avatar bitmap arrives the overridden onBitmapLoaded builds the DrawingCache and shows
 * its bitmap in danmuIv. unbind releases the builder cache and recycles the avatar, undoing what
 * rendering allocated.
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

public class MyDanmuNotOnTvItemHolder extends ViewHolder<TvComment> {

    public TextView tvTitleTv;

    public TextView likeRankTv;

    public TextView likeNumTv;

    public RoundAngleImageView headIv;

    public TextView placeholderTv;

    public TextView resendTimesTv;

    public RelativeLayout resendLayout;

    public TextView danmuPriceTv;

    private ImageView danmuIv;

    /**
     * A Duration of one unit is enough because the danmaku only feeds a still image in danmuIv.
     */
    BaseDanmaku danmaku = new R2LDanmaku(new Duration(1L)) {
        @Override
        public void onBitmapLoaded(BitmapLoader.Callback listener, Bitmap bitmap) {
            try {
                // The loaded bitmap goes into avatar before getOrCreateItem, which is passed this
                // danmaku and the holder's current model; the result is kept in cache as well as
                // shown.
                avatar = bitmap;
                DrawingCache item = TvCommentBuilder.getOrCreateItem(this, getModel());
                cache = item;
                // With no cached bitmap, danmuIv keeps its last image; exceptions are printed
                // rather than thrown to the loader.
                if (item.get().bitmap != null) {
                    danmuIv.setImageBitmap(item.get().bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * The fragment reference is stored before views are looked up so later binding code can use
     * it.
     */
    public MyDanmuNotOnTvItemHolder(BaseFragment pane) {
        super(View.inflate(DeviceInfo.appContext, R.layout.my_danmu_not_on_tv_layout, null));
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
    }

    @Override
    public void setModel(TvComment data) {
        // The model is stored first so getEffectOffset and the bitmap callback, which both use
        // getModel(), see this comment.
        super.setModel(data);
        // For a null comment the model is set to null and the views keep their old content.
        if (data == null) {
            return;
        }

        // Null checks guard each field independently; a field missing from this comment keeps the
        // value left by the last comment bound to this holder.
        if (data.getTv_name() != null) {
            tvTitleTv.setText(data.getTv_name());
        }
        if (data.getLike_rank() != null) {
            likeRankTv.setText(data.getLike_rank());
        }
        if (data.getLike_count() != null) {
            likeNumTv.setText(data.getLike_count());
        }

        // Both remark and its resend count must be present; the count is concatenated between a
        // fixed prefix and suffix, so a count of 3 puts "3" between them.
        if (data.getRemark() != null && data.getRemark().getResend_count() != null) {
            resendTimesTv.setText("已重发" + data.getRemark().getResend_count() + "次");
        }

        if (data.getCoins() != null) {
            danmuPriceTv.setText(data.getCoins());
        }

        if (data.getUser() != null && data.getUser().getAvatar_50() != null) {
            loadImage2(data.getUser().getAvatar_50(), headIv, R.drawable.pic_default_200_200);
        }

        // Example: a 1440 px screen gives 1440 / 10 * 8 = 1152, plus 576 when the effect has an
        // image; renderComment then gets false as its last argument, where the already-aired
        // holder passes true.
        danmaku.maxWidth = DeviceInfo.screenWidth / 10 * 8 + getEffectOffset();
        TvCommentBuilder.renderComment(danmuIv, danmaku, data, false, false);
    }

    @Override
    public void unbind() {
        // Recycling is wrapped so a missing avatar bitmap cannot stop unbinding.
        super.unbind();
        TvCommentBuilder.releaseCache();
        try {
            danmaku.avatar.recycle();
        } catch (Exception e) {
        }
    }

    /**
     * Valid only after setModel with a non-null comment; adds 4/10 of the screen width when an
     * effect image exists, otherwise 0.
     */
    public int getEffectOffset() {
        if (getModel().getEffect() != null && getModel().getEffect().getImg() != null) {
            return DeviceInfo.screenWidth / 10 * 4;
        }
        return 0;
    }
}
