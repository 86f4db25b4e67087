package com.garvobex.widget;

import android.widget.ImageView;

/**
 * What a list's adapter offers to its rows and to the list: image loading into row views, and
 * notice of when the list comes to rest (onScrollIdle) and starts moving again (onScrolling), so
 * rows can defer work while it moves.
 */
public interface ExpandAdapterListener extends BaseListAdapter {

    void loadImage(String url, ImageView imageView, int placeholderRes);

    void onScrollIdle();

    void onScrolling();
}
