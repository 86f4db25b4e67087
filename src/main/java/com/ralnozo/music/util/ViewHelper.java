/*
 * Connects one TitleBarView.TitleBarListener to the title bars inside a container, one level of
 * groups deep, including bars added later, and hands out view ids from a counter shared by all
 * threads.
 */
package com.ralnozo.music.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralnozo.music.widget.TitleBar;
import com.ralnozo.music.widget.TitleBarView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View helpers of the passport SDK.
 */
public class ViewHelper {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    /**
     * Wires listener to the title bars (TitleBar, TitleBarView) that are or get added to container
     * or to its direct child groups, so their back and refresh reach it.
     */
    public static void setupNavigation(Context context, final ViewGroup container, final TitleBarView.TitleBarListener listener) {
        // One listener object serves the container and each direct child group. When a child is
        // added, a title bar gets the listener; a group added directly to the container is itself
        // watched, but groups added deeper are not.
        ViewGroup.OnHierarchyChangeListener hierarchy = new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                attach(child, listener);
                if (parent == container && child instanceof ViewGroup) {
                    wireGroup((ViewGroup) child, this, listener);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        };
        // Replaces any hierarchy listener already on container; the loop below covers children
        // present before this call.
        container.setOnHierarchyChangeListener(hierarchy);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            attach(child, listener);
            if (child instanceof ViewGroup) {
                wireGroup((ViewGroup) child, hierarchy, listener);
            }
        }
    }

    private static void attach(View view, TitleBarView.TitleBarListener listener) {
        if (view instanceof TitleBarView) {
            ((TitleBarView) view).setTitleBarListener(listener);
        } else if (view instanceof TitleBar) {
            ((TitleBar) view).setTitleBarListener(listener);
        }
    }

    private static void wireGroup(ViewGroup group, ViewGroup.OnHierarchyChangeListener hierarchy, TitleBarView.TitleBarListener listener) {
        // Replaces the group's own hierarchy listener too, then attaches the listener to title
        // bars already in it, but not to bars nested further down.
        group.setOnHierarchyChangeListener(hierarchy);
        for (int i = 0; i < group.getChildCount(); i++) {
            attach(group.getChildAt(i), listener);
        }
    }

    /**
     * A view id not used by generated resources (as View.generateViewId).
     */
    public static int generateViewId() {
        // If another thread moved the counter between get and compareAndSet, the loop retries, so
        // two callers do not get the same id from one counter value.
        for (;;) {
            int result = sNextId.get();
            int next = result + 1;
            // Ids stay within 1..0x00FFFFFF, below the range Android uses for ids generated from
            // resources; at 0x00FFFFFF the call returns that value and the counter restarts at 1.
            if (next > 0x00FFFFFF) {
                next = 1;
            }
            if (sNextId.compareAndSet(result, next)) {
                return result;
            }
        }
    }
}
