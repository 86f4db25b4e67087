/*
 * Holds one inflated item_danmu view and its ImageView with id bg, where DanmuView shows the
 * rendered bullet bitmap.
 */
package com.ixronix.echo.ui.widget.danmu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DrawableUtils;

public class ViewHolder {
    /**
     * A rounded drawable with a corner radius of 1.5 unitSize, shared across all holders.
     */
    public static Drawable background=DrawableUtils.getRoundDrawable(((int)(DeviceInfo.unitSize*1.5)), "#99ffffff");
    View view;
    ImageView imageView;

    public ViewHolder() {
         // Inflated with no parent; EchoDanmuView adds it with its own layout params.
         view = View.inflate(DeviceInfo.appContext, R.layout.item_danmu, null);
         imageView = (ImageView) view.findViewById(R.id.bg);
        
    }

    public void bindPosition(int position) {

    }

    public void recycle() {

    }
}
