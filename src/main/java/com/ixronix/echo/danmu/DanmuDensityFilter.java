/*
 * Limits how many comments play in each second of a 20-second window, keeping at most maxDensity
 * per slice. filter converts comment start times to milliseconds with random jitter and sorts
 * them. For each 1000 ms slice it either picks a random subset of an overfull slice and parks the
 * rest in a shared static cache, or tops up a sparse slice from that cache with fresh start times.
 * The cache carries surplus comments across calls; a call with from 0 or clearCache empties it.
 */
package com.ixronix.echo.danmu;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.model2.channel.MComment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 弹幕密度控制
 */
public class DanmuDensityFilter {

    public static float maxDensity = 2;

    public static int timeSliceMs = 1000; // 1s
    public static int windowMs = 20 * 1000; // 20s

    // 缓存不需被显示的弹幕
    private static LinkedList<MComment> cache = new LinkedList<>();

    public static List<MComment> filter(List<MComment> commentList, int from) {
        List<MComment> filterList = new LinkedList<>();
        // Null or empty input returns an empty list and leaves the cache untouched.
        if (commentList == null || commentList.size() <= 0) {
            return filterList;
        }
        if (from == 0) {
            cache.clear();
        }
        // from is in seconds; e.g. from 5 gives a window from 5000 ms up to 25000 ms.
        int offsetMs = from * 1000;
        Random rand = new Random();
        for (MComment c : commentList) {
            // Changes the passed comments in place: a start of 7 becomes a value from 7000 to
            // 7999, spreading comments within their second.
            c.setStart_time(c.getStart_time() * 1000 + rand.nextInt(1000));
        }
        Logs.e("DanmuDensityFilter", " commentList size: " + commentList.size() + " cache size: " + cache.size());
        // The comparator never returns 0, so comments with equal start times are all kept rather
        // than dropped as duplicates.
        SortedSet<MComment> sortedSet = new TreeSet<>(startTimeComparator);
        sortedSet.addAll(commentList);
        MComment fromComment = new MComment();
        MComment toComment = new MComment();
        int sliceCount = windowMs / timeSliceMs;
        for (int j = 0; j < sliceCount; j++) {
            fromComment.setStart_time(j * timeSliceMs + offsetMs);
            toComment.setStart_time(j * timeSliceMs + offsetMs + timeSliceMs);
            SortedSet<MComment> subSet = sortedSet.subSet(fromComment, toComment);
            // E.g. with five comments in a slice and maxDensity 2, two random ones are returned
            // and three go to the cache.
            if (subSet.size() > maxDensity) {
                MComment[] commentArray = subSet.toArray(new MComment[0]);
                Integer[] rands = randomIndices(subSet.size(), (int) maxDensity);
                for (int k = 0; k < rands.length; k++) {
                    filterList.add(commentArray[rands[k]]);
                    commentArray[rands[k]] = null;
                }
                for (int k = 0; k < commentArray.length; k++) {
                    if (commentArray[k] != null) {
                        cache.add(commentArray[k]);
                    }
                }
            } else {
                List<MComment> temp = new ArrayList<>();
                temp.addAll(subSet);
                // Refills up to maxDensity using the most recently cached comments first, each
                // moved to a random time inside this slice.
                while (temp.size() < maxDensity && cache.size() > 0) {
                    MComment comment = cache.removeLast();
                    comment.setStart_time(j * timeSliceMs + offsetMs + rand.nextInt(timeSliceMs));
                    temp.add(comment);
                }
                filterList.addAll(temp);
            }
        }
        // Comments outside the window are neither returned nor cached.
        return filterList;
    }

    /**
     * 生成不重复随机数
     * 
     * @param n 总长度
     * @param amount 要生成多少个不重复数
     */
    public static Integer[] randomIndices(int n, int amount) {
        // Fills 0..n-1, applies n random swaps and returns the first amount values.
        Integer[] output = new Integer[amount];
        int[] temp = new int[n];
        Random rand = new Random();
        for (int i = 0; i < temp.length; i++) {
            temp[i] = i;
        }
        // Pairs that pick the same index are skipped, so fewer than n swaps can occur; the array
        // stays a permutation, so the chosen indices never repeat.
        for (int i = 0; i < temp.length; i++) {// 随机交换数据
            int first = rand.nextInt(temp.length);
            int second = rand.nextInt(temp.length);
            if (first == second) {
                continue;
            }
            int swapped = temp[first];
            temp[first] = temp[second];
            temp[second] = swapped;
        }

        // amount must not exceed n, or this reads past temp; filter calls this only when n is
        // larger.
        for (int i = 0; i < amount; i++) {// 只取前amount个数据
            output[i] = temp[i];
        }
        return output;
    }

    public static void clearCache() {
        cache.clear();
    }

    static Comparator<MComment> startTimeComparator = new Comparator<MComment>() {

        @Override
        public int compare(MComment lhs, MComment rhs) {
            return compareByStartTime(lhs, rhs);
        }

        public int compareByStartTime(MComment lhs, MComment rhs) {
            float diff = lhs.getStart_time() - rhs.getStart_time();
            if (diff == 0) {
                return 1;
            } else if (diff > 0) {
                return 1;
            }
            return -1;

        }
    };
}
