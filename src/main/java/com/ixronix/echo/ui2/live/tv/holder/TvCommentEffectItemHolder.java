/*
 * Binds a TvComment with a visual effect into a comment row: a rendered danmaku image, avatar,
 * user name, post time, like count and state, and the point in the programme where it was posted.
 * A single R2LDanmaku belongs to the holder. setModel sizes it and sends it to
 * TvCommentBuilder.renderComment, after which the overridden onBitmapLoaded builds a DrawingCache
 * and copies its bitmap into danmuIv. unbind releases the builder cache and recycles the avatar
 * bitmap.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.live.tv.TvCommentBuilder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.TimeUtils;
import com.garvobex.utils.image.BitmapLoader;
import com.garvobex.widget.RoundAngleImageView;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.R2LDanmaku;
import master.flame.danmaku.danmaku.model.android.DrawingCache;

public class TvCommentEffectItemHolder extends ViewHolder<TvComment> {

    public TextView userNameTv;

    public TextView commentTimeTv;

    public RoundAngleImageView headIv;

    public LinearLayout likeLayout;

    public ImageView likeIconIv;

    private ImageView danmuIv;

    public TextView likeNumTv;

    public TextView tvCommentTimeTv;

    public LinearLayout danmuContentLl;

    /**
     * The one-unit Duration only fills the constructor; the danmaku produces a still bitmap for
     * danmuIv.
     */
    BaseDanmaku danmaku = new R2LDanmaku(new Duration(1L)) {
        @Override
        public void onBitmapLoaded(BitmapLoader.Callback listener, Bitmap bitmap) {
            try {
                // Setting avatar before getOrCreateItem matters because that call is given this
                // danmaku and the current model; the resulting item is kept in cache.
                avatar = bitmap;
                DrawingCache item = TvCommentBuilder.getOrCreateItem(this, getModel());
                cache = item;
                // No bitmap in the cache leaves danmuIv as it was; exceptions are printed so the
                // loader callback never throws.
                if (item.get().bitmap != null) {
                    danmuIv.setImageBitmap(item.get().bitmap);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Keeps the fragment, then looks up views; every view field is null until initViews has run.
     */
    public TvCommentEffectItemHolder(BaseFragment pane) {
        super(View.inflate(DeviceInfo.appContext, R.layout.tv_comment_effect_item_layout, null));
        this.fragment = pane;
        initViews();
    }

    public void initViews() {
        userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
        commentTimeTv = (TextView) itemView.findViewById(R.id.comment_time_tv);
        likeLayout = (LinearLayout) itemView.findViewById(R.id.like_ll);
        likeIconIv = (ImageView) itemView.findViewById(R.id.like_icon_iv);
        // headIv is found through the base class's findView rather than through itemView like the
        // others.
        headIv = (RoundAngleImageView) findView(R.id.head_iv);
        danmuIv = (ImageView) itemView.findViewById(R.id.danmu_iv);
        likeNumTv = (TextView) itemView.findViewById(R.id.like_num_tv);
        tvCommentTimeTv = (TextView) itemView.findViewById(R.id.comment_time_in_tv_tv);
        danmuContentLl = (LinearLayout) itemView.findViewById(R.id.danmu_content_ll);
    }

    @Override
    public void setModel(TvComment data) {
        // There is no null check here: data must be non-null, because getEffectOffset and the
        // lines below dereference it right after the model is stored.
        super.setModel(data);
        // Width is set before renderComment receives the danmaku: with a 1080 px screen and an
        // effect image, 864 + 432 = 1296 px.
        danmaku.maxWidth = DeviceInfo.screenWidth / 10 * 8 + getEffectOffset();
        TvCommentBuilder.renderComment(danmuIv, danmaku, data, false, false);
        // The avatar load depends only on the user being present; the name is checked separately.
        if (data.getUser() != null) {
            loadImage2(data.getUser().getAvatar_50(), headIv, R.drawable.pic_default_200_200);
        }
        if (data.getUser() != null && data.getUser().getName() != null) {
            userNameTv.setText(data.getUser().getName());
        }

        if (data.getCreated_at() != null) {
            commentTimeTv.setText(TimeUtils.formatTime(data.getCreated_at()));
        }

        if (data.getLike_count() != null) {
            likeNumTv.setText(data.getLike_count());
        }

        // Both branches set the selected state, so a reused row never keeps the like state of an
        // earlier comment.
        if (data.isLike()) {
            likeIconIv.setSelected(true);
        } else {
            likeIconIv.setSelected(false);
        }

        try {
            // The second field is parsed as whole seconds and multiplied by 1000 before
            // formatting, e.g. "90" becomes 90000; a non-numeric value clears the label, and a
            // null one leaves the previous text.
            if (data.getSecond() != null) {
                int commentSecond = Integer.valueOf(data.getSecond()) * 1000;
                String chineseDuration = EchoCommon.formatChineseDuration(commentSecond);
                tvCommentTimeTv.setText(chineseDuration);
            }
        } catch (NumberFormatException e) {
            tvCommentTimeTv.setText("");
        }
    }

    @Override
    public void unbind() {
        // Recycling sits in an empty catch so a missing avatar cannot interrupt unbinding.
        super.unbind();
        TvCommentBuilder.releaseCache();
        try {
            danmaku.avatar.recycle();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the bound model, so setModel must have run; returns 4/10 of the screen width only when
     * the effect has an image, else 0.
     */
    public int getEffectOffset() {
        if (getModel().getEffect() != null && getModel().getEffect().getImg() != null) {
            return DeviceInfo.screenWidth / 10 * 4;
        }
        return 0;
    }
}
