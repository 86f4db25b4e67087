package com.ixronix.echo.ui.widget.jazzy;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;

/**
 * ViewPager that keeps, for each position, the page object its adapter put there (a fragment), so
 * the page at a position can be found again.
 */
public class JazzyViewPager extends ViewPager {

    private final SparseArray<Object> objects = new SparseArray<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Records obj as the page at position, replacing any earlier one. */
    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }
}
