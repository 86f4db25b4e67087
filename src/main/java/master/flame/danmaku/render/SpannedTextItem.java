/*
 * Measures and draws styled text through a StaticLayout, and falls back to TextItem for plain text
 * or when the layout has been reclaimed. measure builds the layout along with the content and
 * outer boxes, and draw reuses that layout, shifted to the content origin.
 */
package master.flame.danmaku.render;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;

import java.lang.ref.SoftReference;

public class SpannedTextItem extends TextItem {

    protected SoftReference<StaticLayout> layoutRef;

    @Override
    public void measure() {
        // Only Spanned text gets a StaticLayout. Plain text is measured by TextItem.
        if (text instanceof Spanned) {
            float contentWidth = 0;
            float contentHeight = 0;
            if (text != null) {
                // The layout width is the text's desired width rounded up, so the text does not
                // wrap except at its own line breaks; lines are centered with spacing multiplier
                // 1, no extra spacing, and font padding included.
                StaticLayout layout = new StaticLayout(text, textPaint,
                        (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint)),
                        Layout.Alignment.ALIGN_CENTER,
                        1.0F, 0.0F, true);
                contentWidth = layout.getWidth();
                contentHeight = layout.getHeight();
                // Held softly so it can be reclaimed under memory pressure. draw then falls
                // back to drawText.
                layoutRef = new SoftReference<>(layout);
                // This only fills the shared line-height cache for this text size, and the
                // returned value is not used here.
                getLineHeight(textPaint);
            }

            float right = 0 + padding.getLeft() + contentWidth;
            float bottom = 0 + padding.getTop() + contentHeight;
            this.contentBounds = new RectF(0 + padding.getLeft(),0 + padding.getTop(),right,bottom);
            this.outerWidth = contentWidth + padding.getLeft() + padding.getRight();
            this.outerHeight = contentHeight + padding.getTop() + padding.getBottom();
            this.bounds = new RectF(0,0,outerWidth,outerHeight);
        } else {
            // Cleared so that draw does not reuse a layout built for earlier Spanned text.
            layoutRef = null;
            super.measure();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (layoutRef != null) {
            StaticLayout layout = layoutRef.get();
            if (layout == null) {
                super.draw(canvas);  // layout 被GC了
                return;
            }

            // StaticLayout draws from 0,0, so the canvas is shifted to the content origin, and the
            // save and restore are skipped when that origin is already 0,0.
            final boolean needRestore = contentBounds.top != 0 || contentBounds.left != 0;
            if (needRestore) {
                canvas.save();
                canvas.translate(contentBounds.left, contentBounds.top);
            }

            layout.draw(canvas);

            if (needRestore) {
                canvas.restore();
            }
        } else {
            super.draw(canvas);
        }
    }
}
