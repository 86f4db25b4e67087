/*
 * Holds the off-screen bitmap and canvas that one danmu item is drawn into, and builds a cache
 * file name for that item. Call setItem before initBitmap or getCacheFile, because both read the
 * item's fields.
 */
package com.garvobex.widget.danmu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FilePathManager;

import java.io.File;

public class DanmuBitmap {
    private Bitmap bitmap;
    private Canvas canvas;

    private DanmuItem item;


    public void initBitmap(){
        // The width is item.width plus item.height, so an item 300 wide and 60 high gets a 360 by
        // 60 bitmap. The float sizes are truncated to int.
        bitmap= Bitmap.createBitmap(((int) (item.width+item.height)), ((int) (item.height)), Bitmap.Config.ARGB_4444);
        canvas=new Canvas(bitmap);
        // The filter's clear bits are 0 and its set bits are FILTER_BITMAP_FLAG, so every paint
        // drawn through this canvas gets bitmap filtering turned on.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
    }


    public Canvas getCanvas() {
        return canvas;
    }
    public DanmuItem getItem() {
        return item;
    }

    public void setItem(DanmuItem item) {
        this.item = item;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    public File getCacheFile() {
        String fileName = FilePathManager.getFilepath() + "/danmu";
        // The danmu directory is created on first use, so the returned file's parent exists.
        if (!new File(fileName).exists()) {
            new File(fileName).mkdirs();
        }
        // The name is the MD5 of the item's content, size, texts, color index, style and finished
        // flag. Items that agree on all of these map to the same file.
        fileName += "/"
                + DigestUtils.md5String(item.getContent() + item.width + item.height + item.text + item.extraText
                        + item.colorIndex + item.bitmapHolder + item.finished)
                + ".png";
        return new File(fileName);
    }
}
