package com.baidu.music.player.pleylist.playmode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shuffle: the list is played in a random order (a shuffled copy of its positions, made for its
 * size by init or whenever the size changes); after the last song of that order a new order is
 * made. Previous goes back along the order.
 */
public class PlayRandomPositionGenerator implements IPlayPostionGenerator {
    private final List<Integer> mOrder = new ArrayList<Integer>();

    /**
     * Makes a new random order for a list of size songs.
     */
    public void init(int size) {
        mOrder.clear();
        for (int i = 0; i < size; i++) {
            mOrder.add(i);
        }
        Collections.shuffle(mOrder);
    }

    @Override
    public int getNextSongPosition(int size, int current, boolean userEnd) {
        if (size <= 0) {
            return -1;
        }
        if (mOrder.size() != size) {
            init(size);
        }
        int at = mOrder.indexOf(current);
        if (at < 0) {
            return mOrder.get(0);
        }
        if (at + 1 >= mOrder.size()) {
            init(size);
            if (size > 1 && mOrder.get(0) == current) {
                Collections.swap(mOrder, 0, size - 1);
            }
            return mOrder.get(0);
        }
        return mOrder.get(at + 1);
    }

    @Override
    public int getPreSongPosition(int size, int current) {
        if (size <= 0) {
            return -1;
        }
        if (mOrder.size() != size) {
            init(size);
        }
        int at = mOrder.indexOf(current);
        if (at <= 0) {
            return mOrder.get(mOrder.size() - 1);
        }
        return mOrder.get(at - 1);
    }
}
