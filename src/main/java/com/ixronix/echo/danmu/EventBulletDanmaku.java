/*
 * A horizontal danmaku group made of an icon sub-group, drawn by DanmuItemPainter, followed by an
 * optional event bullet image. The bullet's negative left margin of twice largePadding (20 dp)
 * pulls it back over the icon group. bind loads the comment's event bullet icon into it, or
 * removes the bullet when there is no comment or no icon. drawBackground is empty, so no
 * background is drawn behind the group.
 */
package com.ixronix.echo.danmu;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.ixronix.android.utils.ViewUtils;

import master.flame.danmaku.render.ItemBuilder;
import master.flame.danmaku.render.ItemGroup;
import master.flame.danmaku.render.ScaledBitmapItem;

public class EventBulletDanmaku extends ItemGroup<DanmuItem> {
    /**
     * 5 dp and 10 dp, in pixels, computed once when the class loads.
     */
    protected static int smallPadding = ViewUtils.dp2Px(5.0f);
    protected static int largePadding = ViewUtils.dp2Px(10.0f);
    private ItemGroup iconItem;
    private ScaledBitmapItem bulletItem;

    public EventBulletDanmaku() {
        setOrientation(HORIZONTAL);
        iconItem = ItemBuilder.create()
                .gravity(4)
                .margin(0, 0, 0, 0)
                .build(DanmuItemPainter.class);
        iconItem.setOrientation(HORIZONTAL);
        iconItem.layout(smallPadding, smallPadding / 2, smallPadding, smallPadding / 2);
        iconItem.getContext().setGravity(4);


        bulletItem = ItemBuilder.create()
                .gravity(3)
                .margin(-largePadding * 2, 0, 0, 0)
                .build(ScaledBitmapItem.class);

        layout(smallPadding / 2, smallPadding / 2, largePadding, smallPadding / 2);

        addItem(iconItem);
        addItem(bulletItem);
    }


    @Override
    public void bind(DanmuItem danmaku) {
        super.bind(danmaku);
        if (danmaku.comment != null) {
            if (!TextUtils.isEmpty(danmaku.comment.getEvent_bullet_icon())) {
                DanmakuImageLoader.loadBitmap(bulletItem
                        , danmaku.comment.getEvent_bullet_icon(), true);
                // Width 0 and height 1.8 × largePadding (18 dp), then scaled by 1.4 to about 25 dp
                // tall.
                bulletItem.setSize(0, largePadding * 1.8f);
                bulletItem.setScale(1.4f);
            } else {
                removeItem(bulletItem);
            }
        } else {
            removeItem(bulletItem);
        }
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF rect) {
    }
}
