package com.baidu.music.player.pleylist.playmode;

/**
 * A play mode: which position of a list of size songs plays after (or before) current. A result
 * of -1 means nothing plays next.
 */
public interface IPlayPostionGenerator {

    /**
     * @param userEnd true when the user skipped, false when the song ended by itself
     */
    int getNextSongPosition(int size, int current, boolean userEnd);

    int getPreSongPosition(int size, int current);
}
