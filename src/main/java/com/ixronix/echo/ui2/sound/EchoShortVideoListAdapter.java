/*
 * Exposes the rows of a short-video list as ActivePlayable items by position, so code using
 * ListItemProvider can reach the holder at a given index.
 */
package com.ixronix.echo.ui2.sound;

import android.support.v7.widget.RecyclerView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.ui2.sound.provider.ListItemProvider;
import com.ixronix.echo.ui2.sound.playable.ActivePlayable;

public class EchoShortVideoListAdapter extends BaseRVAdapter implements ListItemProvider {
    public EchoShortVideoListAdapter(IContext context) {
        super(context);
    }

    @Override
    public ActivePlayable getListItem(int position) {
        // Only a holder currently laid out for that position is found. Off-screen or unbound
        // positions give null, as does a holder that is not ActivePlayable.
        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof ActivePlayable) {
            return (ActivePlayable) viewHolder;
        }
        return null;
    }

    @Override
    public int listItemSize() {
        // Counts every adapter item, including those without a holder on screen.
        return getItemCount();
    }
}
