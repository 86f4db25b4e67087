package com.baidu.music.player.pleylist.playmode;

/**
 * Repeats the current song when it ends by itself; a skip by the user moves on through the list
 * (starting over after the last song).
 */
public class RepeatSinglePostionGenerator implements IPlayPostionGenerator {
    private final RepeatAllPostionGenerator mAll = new RepeatAllPostionGenerator();

    @Override
    public int getNextSongPosition(int size, int current, boolean userEnd) {
        if (size <= 0) {
            return -1;
        }
        if (!userEnd && current >= 0 && current < size) {
            return current;
        }
        return mAll.getNextSongPosition(size, current, userEnd);
    }

    @Override
    public int getPreSongPosition(int size, int current) {
        return mAll.getPreSongPosition(size, current);
    }
}
