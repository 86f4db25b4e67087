// Stand-in for the RecyclerView divider library com.yqritc.recyclerviewflexibledivider
// (FlexibleDividerDecoration), which no registry serves; written from the app's calls. A divider
// drawn after each item, as a line of the given paint or colour, that a VisibilityProvider can hide.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;
    private static final int DEFAULT_COLOR = 0x1F000000;

    protected final Paint paint;
    protected final int size;
    protected final VisibilityProvider visibilityProvider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        if (builder.paint != null) {
            paint = builder.paint;
            size = paint.getStrokeWidth() > 0 ? Math.round(paint.getStrokeWidth()) : DEFAULT_SIZE;
        } else {
            paint = new Paint();
            paint.setColor(builder.color);
            size = DEFAULT_SIZE;
        }
        visibilityProvider = builder.visibilityProvider;
    }

    /** Whether the divider after the item at position is hidden. */
    protected boolean isHidden(int position, RecyclerView parent) {
        return position == RecyclerView.NO_POSITION
                || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent));
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context context;
        private Paint paint;
        private int color = DEFAULT_COLOR;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        /** Draws with this paint; its stroke width is the divider's thickness. */
        public T paint(Paint paint) {
            this.paint = paint;
            return (T) this;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return (T) this;
        }
    }
}
