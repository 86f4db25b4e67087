/*
 * Binds a TvComment that has already aired into a card showing programme title, like count,
 * picture, air time, the user's avatar and a pre-drawn danmaku image. The danmaku image comes from
 * one R2LDanmaku owned by the holder. setModel sets its width limit and passes it to
 * TvCommentBuilder.renderComment, and the overridden onBitmapLoaded builds a DrawingCache from it
 * and copies that bitmap into danmuIv. unbind releases the builder's cache and recycles the
 * danmaku's avatar bitmap.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class DanmuAlreadyOnTvItemHolder extends ViewHolder<TvComment> {

    private ImageView danmuIv;

    public TextView tvTitleTv;

    public TextView likeNumTv;

    public TextView timeTv;

    public ImageView picIv;

    public ImageView shareIv;

    public LinearLayout contentLl;

    public RoundAngleImageView headIv;

    /**
     * Only a one-unit Duration is given because this danmaku is drawn into a still bitmap for
     * danmuIv rather than scrolled across a screen.
     */
    BaseDanmaku danmaku = new R2LDanmaku(new Duration(1L)) {
        @Override
        public void onBitmapLoaded(BitmapLoader.Callback listener, Bitmap bitmap) {
            try {
                // avatar is assigned before getOrCreateItem because that call receives this
                // danmaku; the returned item is also kept in cache so the danmaku refers to what
                // was drawn.
                avatar = bitmap;
                DrawingCache item = TvCommentBuilder.getOrCreateItem(this, getModel());
                cache = item;
                // If the cache holds no bitmap, danmuIv keeps its previous image; any exception in
                // this callback is printed and the image also stays unchanged.
                if (item.get().bitmap != null) {
                    danmuIv.setImageBitmap(item.get().bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * fragment is set before initViews so it is available to anything that runs during or after
     * view setup.
     */
    public DanmuAlreadyOnTvItemHolder(BaseFragment pane) {
        super(View.inflate(DeviceInfo.appContext, R.layout.danmu_already_on_tv_layout, null));
        this.fragment = pane;
        initViews();
    }

    public void initViews() {
        tvTitleTv = (TextView) itemView.findViewById(R.id.tv_show_title_tv);
        likeNumTv = (TextView) itemView.findViewById(R.id.like_num_tv);
        timeTv = (TextView) itemView.findViewById(R.id.danmu_on_tv_time_tv);
        picIv = (ImageView) itemView.findViewById(R.id.danmu_on_tv_pic_iv);
        shareIv = (ImageView) itemView.findViewById(R.id.share_danmu_iv);
        contentLl = (LinearLayout) itemView.findViewById(R.id.danmu_content_ll);
        danmuIv = (ImageView) itemView.findViewById(R.id.danmu_iv);
        headIv = (RoundAngleImageView) itemView.findViewById(R.id.head_iv);
    }

    @Override
    public void setModel(TvComment data) {
        // super.setModel runs first because getEffectOffset and onBitmapLoaded read the comment
        // back through getModel().
        super.setModel(data);
        // A null comment is still stored as the model, but every view keeps what it showed before.
        if (data == null) {
            return;
        }
        // Each field is written only when non-null, so a missing value leaves the text or image
        // from a previously bound comment.
        if (data.getTv_name() != null) {
            tvTitleTv.setText(data.getTv_name());
        }

        if (data.getLike_count() != null) {
            likeNumTv.setText(data.getLike_count());
        }
        if (data.getPic() != null) {
            loadImage2(data.getPic(), picIv, R.drawable.image_loading_default);
        }
        if (data.getOn_tv_time() != null) {
            timeTv.setText(data.getOn_tv_time());
        }
        if (data.getUser() != null && data.getUser().getAvatar_50() != null) {
            loadImage2(data.getUser().getAvatar_50(), headIv, R.drawable.pic_default_200_200);
        }

        // Integer division happens first: on a 1080 px wide screen, 1080 / 10 * 8 = 864, and 864 +
        // 432 = 1296 when the comment has an effect image.
        danmaku.maxWidth = DeviceInfo.screenWidth / 10 * 8 + getEffectOffset();
        // maxWidth is set first because renderComment receives danmaku.
        TvCommentBuilder.renderComment(danmuIv, danmaku, data, false, true);
    }

    @Override
    public void unbind() {
        // Any exception from recycling, such as when no avatar bitmap has been set, is swallowed
        // so unbinding always finishes.
        super.unbind();
        TvCommentBuilder.releaseCache();
        try {
            danmaku.avatar.recycle();
        } catch (Exception e) {
        }
    }

    /**
     * Needs a model to be set; returns 4/10 of the screen width, e.g. 720 / 10 * 4 = 288, only
     * when the comment's effect carries an image, widening the danmaku limit to make room for it.
     */
    public int getEffectOffset() {
        if (getModel().getEffect() != null && getModel().getEffect().getImg() != null) {
            return DeviceInfo.screenWidth / 10 * 4;
        }
        return 0;
    }
}
