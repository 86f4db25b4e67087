/*
 * Supplies a MediaPlayerApi to code that needs a player.
 */
package com.media.player;

public interface PlayerProvider {
    MediaPlayerApi getPlayer();
}
