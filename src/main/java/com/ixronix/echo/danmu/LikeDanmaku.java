/*
 * A tappable like badge on a danmaku: a thumb bitmap followed by the formatted like count. bind
 * colours both green (#6ed56c) when the comment is liked and gray (#999999) otherwise, and picks
 * the matching bitmap from static fields on DanmakuScreen. It decodes a bitmap only when the
 * cached one is missing or recycled, then stores it there for every later badge. A touch flips the
 * like state locally, rebinds, asks DanmakuImageLoader to redraw, and sends the new status to
 * SoundApi.
 */
package com.ixronix.echo.danmu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.channel.MComment;

import java.util.ArrayList;

import master.flame.danmaku.render.BitmapItem;
import master.flame.danmaku.render.DanmakuItem;
import master.flame.danmaku.render.ItemBuilder;
import master.flame.danmaku.render.ItemGroup;
import master.flame.danmaku.render.TextItem;
import master.flame.danmaku.ui.widget.DanmakuListener;

public class LikeDanmaku extends ItemGroup<DanmuItem> implements DanmakuListener {

    protected static int smallPadding = ViewUtils.dp2Px(5.0f);
    protected static int largePadding = ViewUtils.dp2Px(10.0f);
    private BitmapItem likeIconItem;
    private TextItem likeCountItem;

    public LikeDanmaku() {
        likeIconItem = ItemBuilder.create()
                .gravity(4)
                .margin(smallPadding, 0, smallPadding / 2, 0)
                .padding(0, 0, 0, 0)
                .build(BitmapItem.class);

        likeCountItem = ItemBuilder.create()
                .gravity(4)
                .margin(0, 0, largePadding, 0)
                .padding(smallPadding / 2, smallPadding / 2, smallPadding / 2, smallPadding / 2)
                .build(TextItem.class);
        addItem(likeIconItem);
        addItem(likeCountItem);

        setOnTouchListener(new DanmakuItem.OnItemTouchListener() {
            @Override
            public void onItemTouch(DanmakuItem item) {
                // Marks the target as touched before toggling so its owner can tell this tap came
                // from the like badge.
                if (getData().getTarget() != null) {
                    getData().getTarget().setTouched(true);
                }
                toggleLike(getData());
            }
        });
    }

    @Override
    public void bind(DanmuItem danmaku) {
        super.bind(danmaku);
        if (danmaku.comment != null) {
            Paint paint = new Paint();
            TextPaint textPaint = new TextPaint();
            Bitmap bitmap;
            if (danmaku.comment.isLike()) {
                paint.setColor(Color.parseColor("#6ed56c"));
                textPaint.setColor(Color.parseColor("#6ed56c"));
                // Liked and unliked badges use separate cached bitmaps, tailBitmap and headBitmap.
                // A recycled bitmap is treated as missing and decoded again.
                if (DanmakuScreen.tailBitmap != null && !DanmakuScreen.tailBitmap.isRecycled()) {
                    bitmap = DanmakuScreen.tailBitmap;
                } else {
                    bitmap = BitmapFactory.decodeResource(AppConfig.getApplication().getResources(), DanmakuScreen.screenHeight);
                    DanmakuScreen.tailBitmap = bitmap;
                }
            } else {
                paint.setColor(Color.parseColor("#999999"));
                textPaint.setColor(Color.parseColor("#999999"));
                if (DanmakuScreen.headBitmap != null && !DanmakuScreen.headBitmap.isRecycled()) {
                    bitmap = DanmakuScreen.headBitmap;
                } else {
                    bitmap = BitmapFactory.decodeResource(AppConfig.getApplication().getResources(), DanmakuScreen.screenWidth);
                    DanmakuScreen.headBitmap = bitmap;
                }
            }
            setPaint(paint);
            likeIconItem.setPaint(paint);
            likeIconItem.setBitmap(bitmap);
            // The icon takes the bitmap's own pixel size, so the badge grows with the decoded
            // image.
            likeIconItem.setSize(bitmap.getWidth(), bitmap.getHeight());

            textPaint.setTextSize(danmaku.textSize);
            likeCountItem.setText(EchoUtils.formatCount(danmaku.comment.getLike()));
            likeCountItem.setTextPaint(textPaint);
        }
    }

    private void toggleLike(final DanmuItem danmaku) {
        final MComment comment = danmaku.comment;
        if (comment == null) return;

        // Computed before the flip, this is the new state: a comment with is_like 1 sends 0
        // (unlike), anything else sends 1.
        int status = comment.getIs_like() == 1 ? 0 : 1;
        if (comment.isLike()) {
            comment.setIs_like(0);
            // Unliking never drops the count below zero: a count of 0 stays 0, while 5 becomes 4.
            comment.setLike(Math.max(0, comment.getLike() - 1));
            itemPaint.setColor(Color.parseColor("#999999"));
        } else {
            itemPaint.setColor(Color.parseColor("#6ed56c"));
            comment.setIs_like(1);
            comment.setLike(comment.getLike() + 1);
        }
        likeCountItem.setText(EchoUtils.formatCount(comment.getLike()));
        // Rebinding applies the new colours and bitmap, and the invalidate call redraws this
        // badge.
        bind(danmaku);
        DanmakuImageLoader.getInstance().invalidate(this, false);

        // Only comments with an id are sent to the server. Both response callbacks are empty, so
        // the local toggle stays as it is whatever the reply.
        if (!TextUtils.isEmpty(comment.id)) {
            new SoundApi(getClass().getSimpleName()).likeBullet(new ResponseListener<BaseResponse<ArrayList>>() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }

                @Override
                public void deliverResponse(BaseResponse<ArrayList> arrayListBaseResponse) {
                }
            }, status, comment.id, comment.getSound_id(), 1);
        }
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF rect) {
    }

    @Override
    public void onEvent(Object o, DanmakuListener listener) {

    }
}
