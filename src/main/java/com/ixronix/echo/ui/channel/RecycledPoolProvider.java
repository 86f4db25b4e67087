/*
 * Supplies a RecyclerView.RecycledViewPool for RecyclerViews to share recycled item views.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.RecyclerView;

public interface RecycledPoolProvider {
	RecyclerView.RecycledViewPool getRecycledViewPool();
}
