package com.baidu.utils;

import com.baidu.music.model.MusicFile;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collection helpers of the music SDK.
 */
public class CollectionUtil {

    /**
     * Null or without elements.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Sorts a song's files by bitrate, lowest first; files whose bitrate is not a number go last.
     */
    public static void sortList(List<MusicFile> files) {
        if (isEmpty(files)) {
            return;
        }
        Collections.sort(files, new Comparator<MusicFile>() {
            @Override
            public int compare(MusicFile a, MusicFile b) {
                return Integer.compare(bitrate(a), bitrate(b));
            }
        });
    }

    private static int bitrate(MusicFile file) {
        if (file == null || file.mFileBitrate == null) {
            return Integer.MAX_VALUE;
        }
        try {
            return Integer.parseInt(file.mFileBitrate.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
