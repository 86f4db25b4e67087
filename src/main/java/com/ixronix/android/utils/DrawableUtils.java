/*
 * Builds view backgrounds in code: rounded fills, bordered shapes, and state lists that switch
 * between them on press, selection or focus. It also loads images from resource or other URIs into
 * drawables. Resource IDs are turned into android.resource URIs, so resources and external images
 * share one loading path through the ContentResolver, with a file-path decode as fallback. Other
 * helpers set or clear backgrounds through the API that fits the running Android version.
 */
package com.ixronix.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

public class DrawableUtils {
    /**
     * Color.parseColor throws IllegalArgumentException on text it cannot read, such as a missing
     * '#'.
     */
    public static GradientDrawable createRoundedDrawable(int radius, String strColor) {
        return createRoundedDrawable(radius, Color.parseColor(strColor));
    }

    public static GradientDrawable createRoundedDrawable(int radius, @ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Corner and stroke are applied only when positive, so 0 for both gives a square fill with no
     * border.
     */
    public static GradientDrawable createBorderedDrawable(int corner, int color, int stroke, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (corner > 0) {
            drawable.setCornerRadius(corner);
        }
        if (stroke > 0) {
            drawable.setStroke(stroke, strokeColor);
        }
        return drawable;
    }

    /**
     * -1 marks a state with no drawable; that null is passed on as the entry for the state.
     */
    public static StateListDrawable createStateDrawableFromResources(int defTextId, int pressed, int selected) {
        Drawable defDrawable = defTextId == -1 ? null : AppProxy.getApp().getResources().getDrawable(defTextId);
        Drawable pressedDrawable = pressed == -1 ? null : AppProxy.getApp().getResources().getDrawable(pressed);
        Drawable selectedDrawable = selected == -1 ? null : AppProxy.getApp().getResources().getDrawable(selected);

        return createStateListDrawable(defDrawable, pressedDrawable, selectedDrawable);

    }

    /**
     * A StateListDrawable shows the first entry whose states all match the view, so order decides
     * ties. An enabled view that is both focused and pressed shows the focus drawable, because the
     * enabled+focused entry comes before pressed+enabled. The empty set at the end matches any
     * state. Checked, selected and pressed all use the pressed drawable, and the third argument
     * appears only for focus.
     */
    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed, Drawable selected) {
        final StateListDrawable sd = new StateListDrawable();

        sd.addState(new int[]{ android.R.attr.state_checked }, pressed);
        sd.addState(new int[]{ android.R.attr.state_selected }, pressed);
        sd.addState(new int[]{ android.R.attr.state_enabled, android.R.attr.state_focused }, selected);
        sd.addState(new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
        sd.addState(new int[]{ android.R.attr.state_focused }, selected);
        sd.addState(new int[]{ android.R.attr.state_pressed }, pressed);
        sd.addState(new int[]{ android.R.attr.state_enabled }, normal);
        sd.addState(new int[]{}, normal);
        return sd;
    }

    /**
     * The pressed color fills both the pressed and the focused entries.
     */
    public static Drawable createColorStateDrawable(int radius, String sNormal, String sPressed) {
        Drawable normal = createRoundedDrawable(radius, sNormal);
        Drawable pressed = createRoundedDrawable(radius, sPressed);
        return createStateListDrawable(normal, pressed, pressed);
    }

    public static Drawable createColorStateDrawable(int radius, int sNormal, int sPressed) {
        Drawable normal = createRoundedDrawable(radius, sNormal);
        Drawable pressed = createRoundedDrawable(radius, sPressed);
        return createStateListDrawable(normal, pressed, pressed);
    }

    public static Drawable createBorderedStateDrawable(int radius, int sNormal, int sPressed, int strokeColor) {
        // One dp is turned into pixels by ViewUtils.dp2Px, so the border scales with screen
        // density.
        int border = ViewUtils.dp2Px(1f);
        Drawable normal = createBorderedDrawable(radius, sNormal, border, strokeColor);
        Drawable pressed = createBorderedDrawable(radius, sPressed, border, strokeColor);
        return createStateListDrawable(normal, pressed, pressed);
    }

    /**
     * 加载资源图标
     *
     * @param context
     * @param drawableId
     * @param hasDecoded
     * @return
     */
    public static Drawable loadDrawableRes(final Context context, @DrawableRes final int drawableId, final boolean hasDecoded) {
        // Goes through an android.resource URI so resources share the stream-decoding path with
        // other URIs.
        Uri uri = getResourceUri(drawableId);
        return loadDrawableFromUri(context, uri, hasDecoded);
    }

    /**
     * Decodes the whole image at full size. When hasDecoded is true, the bounds are set to the
     * intrinsic size so the drawable can be drawn without a later setBounds call. Any failure
     * falls back to a file decode, and null is returned if that also gives nothing.
     */
    public static Drawable loadDrawableFromUri(final Context context, final Uri imgUri, final boolean hasDecoded) {
        InputStream in = null;
        Drawable dest = null;
        try {
            in = context.getContentResolver().openInputStream(imgUri);
            Bitmap bmp = BitmapFactory.decodeStream(in);
            dest = new BitmapDrawable(context.getResources(), bmp);
            if (hasDecoded) {
                dest.setBounds(0, 0, dest.getIntrinsicWidth(), dest.getIntrinsicHeight());
            }
            in.close();
        } catch (Exception e) {
            Logs.e("sms Failed to loaded content " + imgUri + e);
            // Reads the URI text as a plain path, so a raw file path that the resolver cannot open
            // can still load.
            File temp = new File(imgUri.toString());
            if (temp.exists()) { //判断文件是否存在
                Bitmap bmp = BitmapUtils.decodeFile(imgUri.toString(), 0);
                if (bmp != null) {
                    dest = new BitmapDrawable(bmp);
                }
            }
        } finally {
            // Closes the stream even when decoding throws after it was opened.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return dest;
    }

    /**
     * 从指定的路径中加载一张图片
     * 作为View的背景显示
     *
     * @param view
     * @param uri
     */
    public static void setBackgroundFromUri(View view, Uri uri) {
        // Uses the application context, so no Activity is needed.
        setBackgroundDrawable(view, loadDrawableFromUri(AppProxy.getApp(), uri, false));
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // View.setBackground exists only from API 16 (JELLY_BEAN); older devices need the
        // deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 获取资源图标的Uri
     *
     * @param res
     * @return
     */
    public static Uri getResourceUri(int res) {
        Resources fromResource = AppProxy.getApp().getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + fromResource.getResourcePackageName(res)
                + '/' + fromResource.getResourceTypeName(res) + '/' + fromResource.getResourceEntryName(res));
    }

    @SuppressWarnings("deprecation")
    public static void clearImageView(View imageView) {
        // Other view types are left untouched. For an ImageView, both the image and the background
        // are cleared, so the view no longer holds either drawable.
        if (imageView instanceof ImageView) {
            ImageView iv = (ImageView) imageView;
            iv.setImageDrawable(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                iv.setBackground(null);
            } else {
                iv.setBackgroundDrawable(null);
            }
        }
    }
}
