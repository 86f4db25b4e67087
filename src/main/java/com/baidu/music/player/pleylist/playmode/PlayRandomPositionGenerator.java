package com.baidu.music.player.pleylist.playmode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shuffle: each next song is picked at random (another one than the current when there is a
 * choice); previous goes back through the songs picked so far.
 */
public class PlayRandomPositionGenerator implements IPlayPostionGenerator {
    private final Random mRandom = new Random();
    private final List<Integer> mHistory = new ArrayList<Integer>();

    @Override
    public int getNextSongPosition(int size, int current, boolean userEnd) {
        if (size <= 0) {
            return -1;
        }
        int next;
        if (size == 1) {
            next = 0;
        } else {
            do {
                next = mRandom.nextInt(size);
            } while (next == current);
        }
        if (current >= 0 && current < size) {
            mHistory.add(current);
        }
        return next;
    }

    @Override
    public int getPreSongPosition(int size, int current) {
        if (size <= 0) {
            return -1;
        }
        while (!mHistory.isEmpty()) {
            int pos = mHistory.remove(mHistory.size() - 1);
            if (pos < size) {
                return pos;
            }
        }
        return mRandom.nextInt(size);
    }
}
