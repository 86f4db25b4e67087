/*
 * Groups resource ids into nested classes by kind, and each field copies the matching R value when
 * the class is initialized. Code that refers to these holders needs no direct import of the
 * module's R.
 */
package com.ixronix.res;

/**
 * The app's resource ids under the names that the shared base classes use, so that library code
 * names resources without depending on one module's R. Each constant is the id of the same-named
 * resource in R.
 */
public final class AppResources {

    /**
     * Only the nested constant holders are used, so no instance is ever created.
     */
    private AppResources() {
    }

    /**
     * Entry and exit animations, from the bottom and from the right.
     */
    public static final class AnimRes2 {
        public static final int activity_bottom_in = R.anim.activity_bottom_in;
        public static final int activity_bottom_out = R.anim.activity_bottom_out;
        public static final int activity_right_in = R.anim.activity_right_in;
        public static final int activity_right_out = R.anim.activity_right_out;
        public static final int bottom_in = R.anim.bottom_in;
        public static final int bottom_out = R.anim.bottom_out;
    }

    /**
     * Back arrows in gray and white, and the disk images.
     */
    public static final class DrawableRes2 {
        public static final int back_gray = R.drawable.back_gray;
        public static final int back_white = R.drawable.back_white;
        public static final int disk = R.drawable.disk;
        public static final int disk_white = R.drawable.disk_white;
    }

    /**
     * View ids for the shared list, toolbar and container layouts.
     */
    public static final class IdRes2 {
        public static final int content_container = R.id.content_container;
        public static final int irv = R.id.irv;
        public static final int left_info = R.id.left_info;
        public static final int left_tv = R.id.left_tv;
        public static final int ptr = R.id.ptr;
        public static final int right_tv = R.id.right_tv;
        public static final int root_container = R.id.root_container;
        public static final int toolbar = R.id.toolbar;
        public static final int touch_outside = R.id.touch_outside;
        public static final int tv = R.id.tv;
        public static final int tv_refresh = R.id.tv_refresh;
    }

    /**
     * Layouts for the shared pages, lists, loading and network-error states.
     */
    public static final class LayoutRes2 {
        public static final int activity_singlepane_empty = R.layout.activity_singlepane_empty;
        public static final int base_bottom_fragment = R.layout.base_bottom_fragment;
        public static final int item_label = R.layout.item_label;
        public static final int layout_base_list = R.layout.layout_base_list;
        public static final int layout_network_error = R.layout.layout_network_error;
        public static final int plugin_loading = R.layout.plugin_loading;
    }

    /**
     * StringRes2.loading and StringIds.loading hold the same id under two holder names.
     */
    public static final class StringRes2 {
        public static final int loading = R.string.loading;
    }

    public static final class StringIds {
        public static final int loading = R.string.loading;
    }

    /**
     * The class is named in lower case, as R's own nested classes are.
     */
    public static final class string {
        public static final int xxx_song = R.string.xxx_song;
    }
}
