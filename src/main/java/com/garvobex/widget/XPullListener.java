package com.garvobex.widget;

/**
 * Follows the pull of a list's header and footer.
 */
public interface XPullListener {
    void updateHeaderHeight(float deltaY);

    void updateFooterHeight(float deltaY);

    void resetHeaderHeight();

    void resetFooterHeight();
}
