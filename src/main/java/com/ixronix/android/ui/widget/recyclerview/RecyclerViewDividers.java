/*
 * Attaches a horizontal divider decoration from the flexible divider library to an IRecyclerView.
 * The divider is drawn with a Paint of the given stroke width and colour, with left passed as the
 * builder's margin. Dividers are hidden at the first position and the last three.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;

import com.ixronix.android.utils.ViewUtils;

public class RecyclerViewDividers {

    public static void addDividers(IRecyclerView recyclerView, @ColorInt int color, int left) {
        // The default stroke width is ViewUtils.dp2Px(0.6f).
        addDividers(recyclerView, ViewUtils.dp2Px(0.6f), color, left);
    }

    public static void addDividers(IRecyclerView recyclerView, int dp, @ColorInt int color, int left) {
        Paint linePaint = new Paint();
        // The dp argument is set directly as the stroke width, in the Paint's pixel units.
        linePaint.setStrokeWidth(dp);
        linePaint.setColor(color);

        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                .paint(linePaint)
                .visibilityProvider(new com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration.VisibilityProvider() {

                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        if (position == 0) {
                            return true;
                        }

                        RecyclerView.LayoutManager manager = parent.getLayoutManager();
                        if (manager != null) {
                            int total = manager.getItemCount();
                            // With 10 items, dividers are hidden at positions 0, 7, 8 and 9. With
                            // 4 or fewer items, every position is hidden.
                            if (position == total - 1
                                    || position == total - 2
                                    || position == total - 3) {
                                return true;
                            }

                        }

                        return false;
                    }
                })
                .margin(left)
                .build());
    }
}
