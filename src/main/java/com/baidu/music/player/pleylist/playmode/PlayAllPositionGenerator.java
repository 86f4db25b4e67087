package com.baidu.music.player.pleylist.playmode;

/**
 * Plays the list in order once: after the last song nothing plays, unless the user skips, which
 * starts over.
 */
public class PlayAllPositionGenerator implements IPlayPostionGenerator {

    @Override
    public int getNextSongPosition(int size, int current, boolean userEnd) {
        if (size <= 0) {
            return -1;
        }
        if (current + 1 >= size) {
            return userEnd ? 0 : -1;
        }
        return current < 0 ? 0 : current + 1;
    }

    @Override
    public int getPreSongPosition(int size, int current) {
        if (size <= 0) {
            return -1;
        }
        return current <= 0 || current > size ? 0 : current - 1;
    }
}
