// Stand-in for the RecyclerView divider library com.yqritc.recyclerviewflexibledivider
// (FlexibleDividerDecoration), which no registry serves; written from the app's calls. A divider
// drawn after each item, as a line of the given paint or colour and thickness (fixed, or asked per
// position from a provider), that a VisibilityProvider can hide.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;
    private static final int DEFAULT_COLOR = 0x1F000000;

    /** The caller's paint, or null when the colour comes from a ColorProvider. */
    private final Paint givenPaint;
    private final Paint colorPaint = new Paint();
    private final SizeProvider sizeProvider;
    private final ColorProvider colorProvider;
    protected final VisibilityProvider visibilityProvider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        givenPaint = builder.paint;
        colorProvider = builder.colorProvider;
        if (builder.sizeProvider != null) {
            sizeProvider = builder.sizeProvider;
        } else {
            final int size = givenPaint != null && givenPaint.getStrokeWidth() > 0
                    ? Math.round(givenPaint.getStrokeWidth()) : DEFAULT_SIZE;
            sizeProvider = new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            };
        }
        visibilityProvider = builder.visibilityProvider;
    }

    /** Thickness in px of the divider after the item at position. */
    protected int dividerSize(int position, RecyclerView parent) {
        return sizeProvider.dividerSize(position, parent);
    }

    /** Paint of the divider after the item at position. */
    protected Paint dividerPaint(int position, RecyclerView parent) {
        if (givenPaint != null) {
            return givenPaint;
        }
        colorPaint.setColor(colorProvider != null ? colorProvider.dividerColor(position, parent) : DEFAULT_COLOR);
        return colorPaint;
    }

    /** Whether the divider after the item at position is hidden. */
    protected boolean isHidden(int position, RecyclerView parent) {
        return position == RecyclerView.NO_POSITION
                || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent));
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /** Thickness in px of the divider after the item at position. */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /** Colour of the divider after the item at position. */
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context context;
        private Paint paint;
        private ColorProvider colorProvider;
        private SizeProvider sizeProvider;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        /** Draws with this paint; its stroke width is the divider's thickness unless a size is set. */
        public T paint(Paint paint) {
            this.paint = paint;
            return (T) this;
        }

        public T color(final int color) {
            return colorProvider(new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            });
        }

        public T colorProvider(ColorProvider provider) {
            this.colorProvider = provider;
            return (T) this;
        }

        /** Thickness in px of every divider. */
        public T size(final int size) {
            return sizeProvider(new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            });
        }

        public T sizeProvider(SizeProvider provider) {
            this.sizeProvider = provider;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return (T) this;
        }
    }
}
