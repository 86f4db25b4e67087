package com.ixronix.echo.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * Dividers of the app's vertical lists. Each row says through ItemSize how tall the divider under
 * it is and how far it is inset; rows that say nothing get a thin line. Thin lines are drawn in
 * line grey, taller gaps in the page-background grey.
 */
public class EchoItemDecoration {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /**
     * The thin line under a row (0.6dp, at least one pixel).
     */
    public static final int DEFAULT_ITEM_DIVIDER_SIZE = Math.max(1, (int) (0.6f * DENSITY + 0.5f));

    private static final int LINE_COLOR = 0xFFE5E5E5;
    private static final int GAP_COLOR = 0xFFF4F4F4;

    /**
     * Divider size and insets of one row, in pixels.
     */
    public interface ItemSize {
        int marginLeft();

        int marginRight();

        int itemSize();
    }

    /**
     * Row holder that sizes its own divider: a thin line across the full width unless it
     * overrides these.
     */
    public static class BaseItemSizeHolder<T> extends BaseRVAdapter.BaseViewHolder<T> implements ItemSize {

        /**
         * Left inset of lines that start under the text of a row with an avatar (15dp).
         */
        public static final int LINE_LEFT = (int) (15 * DENSITY + 0.5f);

        public BaseItemSizeHolder() {
            super();
        }

        public BaseItemSizeHolder(View itemView) {
            super(itemView);
        }

        public BaseItemSizeHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        public int marginLeft() {
            return 0;
        }

        @Override
        public int marginRight() {
            return 0;
        }

        @Override
        public int itemSize() {
            return DEFAULT_ITEM_DIVIDER_SIZE;
        }
    }

    private static Context context() {
        return AppConfig.getApplication();
    }

    /**
     * The ItemSize that decides the divider below position: the row's holder, else the row's
     * data item (or the item's extra tag) when it carries one.
     */
    static ItemSize itemSizeAt(int position, RecyclerView parent, RecyclerView.Adapter adapter) {
        RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
        if (holder instanceof ItemSize) {
            return (ItemSize) holder;
        }
        RecyclerView.Adapter a = adapter != null ? adapter : parent.getAdapter();
        if (a instanceof BaseRVAdapter) {
            List data = ((BaseRVAdapter) a).getData();
            if (data != null && position >= 0 && position < data.size()) {
                Object item = data.get(position);
                if (item instanceof ItemSize) {
                    return (ItemSize) item;
                }
            }
        }
        return null;
    }

    private static HorizontalDividerItemDecoration.Builder builder(final RecyclerView.Adapter adapter, final int defaultLeft) {
        return new HorizontalDividerItemDecoration.Builder(context())
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        ItemSize size = itemSizeAt(position, parent, adapter);
                        return size != null ? size.itemSize() : DEFAULT_ITEM_DIVIDER_SIZE;
                    }
                })
                .colorProvider(new FlexibleDividerDecoration.ColorProvider() {
                    @Override
                    public int dividerColor(int position, RecyclerView parent) {
                        ItemSize size = itemSizeAt(position, parent, adapter);
                        int px = size != null ? size.itemSize() : DEFAULT_ITEM_DIVIDER_SIZE;
                        return px <= DEFAULT_ITEM_DIVIDER_SIZE ? LINE_COLOR : GAP_COLOR;
                    }
                })
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        ItemSize size = itemSizeAt(position, parent, adapter);
                        return size != null ? size.marginLeft() : defaultLeft;
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        ItemSize size = itemSizeAt(position, parent, adapter);
                        return size != null ? size.marginRight() : 0;
                    }
                });
    }

    /**
     * Dividers sized by the rows themselves.
     */
    public static HorizontalDividerItemDecoration create() {
        return builder(null, 0).build();
    }

    /**
     * Like create, reading sizes from this adapter's items as well; rows without a size get a line
     * inset by leftMarginDp.
     */
    public static HorizontalDividerItemDecoration createDefault(RecyclerView.Adapter adapter, int leftMarginDp) {
        return builder(adapter, (int) (leftMarginDp * DENSITY + 0.5f)).build();
    }

    /**
     * A plain thin-line builder for callers that set colour or margins themselves.
     */
    public static HorizontalDividerItemDecoration.Builder createBuilder() {
        return new HorizontalDividerItemDecoration.Builder(context())
                .color(LINE_COLOR)
                .size(DEFAULT_ITEM_DIVIDER_SIZE);
    }
}
