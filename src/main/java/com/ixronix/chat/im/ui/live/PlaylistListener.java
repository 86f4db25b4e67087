/*
 * Callback interface with one notification for a changed list and another for a cleared list.
 */
package com.ixronix.chat.im.ui.live;

interface PlaylistListener {

    void onListChanged();

    void onListCleared();
}
