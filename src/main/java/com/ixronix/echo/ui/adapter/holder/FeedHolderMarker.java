package com.ixronix.echo.ui.adapter.holder;

/**
 * 标记动态相关ViewHolder
 */
public interface FeedHolderMarker {
}
