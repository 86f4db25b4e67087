/*
 * Draws the theme's listDivider drawable between RecyclerView items and reserves room for it.
 * getItemOffsets adds the divider's height below every item and its width to the right of every
 * item not in the last column. onDraw picks passes by mode: MODE_HORIZONTAL runs drawVertical
 * only, MODE_VERTICAL runs drawHorizontal only, and any other value runs both. The column count
 * comes from a grid or staggered layout manager and is 1 for any other manager.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.ixronix.android.utils.Logs;

public class RecyclerDivider extends RecyclerView.ItemDecoration {
	public static final int MODE_HORIZONTAL = 1;
	public static final int MODE_VERTICAL = 2;
	public static final int MODE_BOTH = 3;
	private int mode = MODE_BOTH;
	/**
	 * Attribute list for obtainStyledAttributes; index 0 in the result is the listDivider
	 * drawable.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable divider;

	/**
	 * Default divider will be used
	 */
	public RecyclerDivider(Context context) {
		final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
		divider = styledAttributes.getDrawable(0);
		// The TypedArray goes back to the pool once the drawable has been read, and the divider
		// itself is kept.
		styledAttributes.recycle();
	}

	/**
	 * Default divider will be used with the given drawing mode
	 */
	public RecyclerDivider(Context context, int mode) {
		final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
		this.mode = mode;
		divider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
	}

	@Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		switch (this.mode) {
			case (MODE_HORIZONTAL):
				drawVertical(c, parent);
				break;
			case (MODE_VERTICAL):
				drawHorizontal(c, parent);
				break;
			default:
				drawHorizontal(c, parent);
				drawVertical(c, parent);
		}
	}

	private int getSpanCount2(RecyclerView parent) {
		// 列数
		int spanCount = -1;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

		if (layoutManager instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			spanCount = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
		} else {
			// Linear and other layout managers count as one column, so drawHorizontal skips no
			// last row for them.
			spanCount = 1;
		}

		return spanCount;
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		final int childCount = parent.getChildCount();

		int spanCount = getSpanCount2(parent);
		int addIttem = 0;
		if (spanCount > 1) {
			// With spanCount 3 and 7 children this gives 1, so children 0 to 5 get a line. With 6
			// children it gives 3, so only children 0 to 2 do.
			addIttem = (childCount - 1) % spanCount + 1;
		}

		// Counts only attached children, so the skipped row is the last one on screen and not
		// necessarily the adapter's final row.
		for (int i = 0; i < childCount - addIttem; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
			final int left = child.getLeft() - params.leftMargin;
			// The right edge extends by the divider width, so the horizontal line also covers the
			// corner where the vertical line sits.
			final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	/**
	 * Paints a child-tall strip, one divider width wide, just right of each child's right margin,
	 * including children in the last column.
	 */
	public void drawVertical(Canvas c, RecyclerView parent) {
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

			final int top = child.getTop() - params.topMargin;
			final int bottom = child.getBottom() + params.bottomMargin;
			final int left = child.getRight() + params.rightMargin;
			final int right = left + divider.getIntrinsicWidth();
			Logs.e("RecyclerDivider: top: " + top + " bottom:  " + bottom + " left: " + left + " right: " + right);
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	/**
	 * For grids and vertical staggered layouts a position is last in its row when (pos + 1) %
	 * spanCount == 0, so in 3 columns those are 2, 5 and 8. For horizontal staggered, 7 items in 3
	 * spans give a cutoff of 7 - 1 = 6, so only position 6 counts.
	 */
	private boolean isLastSpan(RecyclerView parent, int pos, int spanCount, int childCount) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		// 如果是最后一列，则不需要绘制右边
		if (layoutManager instanceof GridLayoutManager) {
			if ((pos + 1) % spanCount == 0) {
				return true;
			}
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			int orientation = ((StaggeredGridLayoutManager)layoutManager).getOrientation();
			if (orientation == StaggeredGridLayoutManager.VERTICAL) {
				if ((pos + 1) % spanCount == 0) {
					return true;
				}
			} else {
				childCount = childCount - childCount % spanCount;
				if (pos >= childCount) return true;
			}
		}

		// Any other layout manager has no last column, so every item gets a right gap.
		return false;
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		// Here the position is the adapter position and the count is the adapter's item count,
		// unlike drawHorizontal, which counts attached children.
		if (isLastSpan(parent, itemPosition, getSpanCount2(parent), parent.getAdapter().getItemCount())) {
			// The last column gets only bottom space, with no right gap.
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
		}
	}
}
