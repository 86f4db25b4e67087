package com.baidu.music.player.pleylist.playmode;

/**
 * Plays the list in order and starts over after the last song.
 */
public class RepeatAllPostionGenerator implements IPlayPostionGenerator {

    @Override
    public int getNextSongPosition(int size, int current, boolean userEnd) {
        if (size <= 0) {
            return -1;
        }
        return current + 1 >= size || current < 0 ? 0 : current + 1;
    }

    @Override
    public int getPreSongPosition(int size, int current) {
        if (size <= 0) {
            return -1;
        }
        return current <= 0 || current > size ? size - 1 : current - 1;
    }
}
