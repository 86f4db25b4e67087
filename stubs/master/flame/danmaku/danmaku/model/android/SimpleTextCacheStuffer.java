// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer),
// which no registry serves. Draws a danmaku as one row: the author's round avatar (when it has one),
// the author's name, then the text lines, with the text shadow colour behind the letters.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SimpleTextCacheStuffer extends BaseCacheStuffer {

    /** Gap between avatar, name and text, as a share of the line height. */
    private static final float GAP = 0.3f;

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        float lineHeight = lineHeight(paint);
        String[] lines = lines(danmaku);
        float w = 0;
        for (String line : lines) {
            w = Math.max(w, paint.measureText(line));
        }
        w += headWidth(danmaku, paint, lineHeight);
        if (danmaku.maxWidth > 0) {
            w = Math.min(w, danmaku.maxWidth - 2 * danmaku.padding);
        }
        danmaku.paintWidth = w + 2 * danmaku.padding;
        danmaku.paintHeight = lineHeight * Math.max(1, lines.length) + 2 * danmaku.padding;
    }

    /**
     * Only filled text and the optional avatar and name are drawn. The library's
     * SimpleTextCacheStuffer also draws the underline and border a danmaku sets, and a stroke for
     * the stroke style.
     */
    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        float lineHeight = lineHeight(paint);
        float x = left + danmaku.padding;
        float y = top + danmaku.padding;
        if (hasAvatar(danmaku)) {
            drawAvatar(canvas, danmaku.avatar, x, y, lineHeight);
            x += lineHeight * (1 + GAP);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        if (!TextUtils.isEmpty(danmaku.userName)) {
            canvas.drawText(danmaku.userName, x, y - fm.ascent, paint);
            x += paint.measureText(danmaku.userName) + lineHeight * GAP;
        }
        for (String line : lines(danmaku)) {
            canvas.drawText(line, x, y - fm.ascent, paint);
            y += lineHeight;
        }
    }

    private float headWidth(BaseDanmaku danmaku, TextPaint paint, float lineHeight) {
        float w = 0;
        if (hasAvatar(danmaku)) {
            w += lineHeight * (1 + GAP);
        }
        if (!TextUtils.isEmpty(danmaku.userName)) {
            w += paint.measureText(danmaku.userName) + lineHeight * GAP;
        }
        return w;
    }

    private static boolean hasAvatar(BaseDanmaku danmaku) {
        return !danmaku.noAvatar && danmaku.avatar != null && !danmaku.avatar.isRecycled();
    }

    private static void drawAvatar(Canvas canvas, Bitmap avatar, float left, float top, float size) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        m.setScale(size / avatar.getWidth(), size / avatar.getHeight());
        m.postTranslate(left, top);
        shader.setLocalMatrix(m);
        p.setShader(shader);
        canvas.drawCircle(left + size / 2, top + size / 2, size / 2, p);
    }

    private static String[] lines(BaseDanmaku danmaku) {
        if (danmaku.text == null) {
            return new String[]{""};
        }
        return danmaku.text.toString().split("\n");
    }

    private static float lineHeight(TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent + fm.leading;
    }
}
