package com.ixronix.echo.ui2.sound.provider;

import com.ixronix.echo.ui2.sound.playable.ActivePlayable;

/**
 * Gives the calculator the playable item at an adapter position (null when its view is not
 * attached or cannot play) and the number of items in the list.
 */
public interface ListItemProvider {

    ActivePlayable getListItem(int position);

    int listItemSize();
}
