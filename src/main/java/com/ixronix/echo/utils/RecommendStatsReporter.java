/*
 * Collects view and play events for recommendation slots and posts them as one JSON array string
 * through ApiRequests.logClick. addEntry records each slot at most once per event kind until
 * clear. send posts, then empties both the pending list and the dedup map, and
 * VoiceStatsReporter.send calls it too.
 */
package com.ixronix.echo.utils;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.voice.MRecommend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐位统计上报类
 */
public final class RecommendStatsReporter {
    /**
     * Dedup keys are the id plus "-1" for a play or "-0" for a view, each mapped to its built
     * entry; pendingEntries holds entries not yet sent.
     */
    private static HashMap<String, String> loggedEntries = new HashMap<>(20);
    private static ArrayList<String> pendingEntries = new ArrayList<>(20);

    public static void clear() {
        loggedEntries.clear();
        pendingEntries.clear();
    }

    public static void send() {
        if (pendingEntries.isEmpty()) {
            return;
        }
        com.ixronix.echo.data.api2.ApiRequests.logClick("3300", null, getPendingData());
        // Clearing after the post also forgets the dedup keys, so the same slot can be reported
        // again in the next batch.
        clear();
    }

    public static void addEntry(MRecommend bean, int position, boolean isPlayEvent) {
        if (bean == null) {
            return;
        }
        final String id = bean.getId() + "-" + (isPlayEvent ? 1 : 0);
        if (!loggedEntries.containsKey(id)) {
            String entry = buildEntry(bean, position, isPlayEvent ? 1 : 0);
            loggedEntries.put(id, entry);
            pendingEntries.add(entry);
        }
    }

    /**
     * 根据bean生成上报的数据，返回格式如
     * {obj_id}, {obj_type}, {pos}, {action}
     */
    private static String buildEntry(MRecommend bean, int position, int action) {
        return StringUtils.commaInt(new Object[]{
                bean.getObj_id(), bean.getObj_type(), position, action}, ",");
    }

    public static String getPendingData() {
        return toJsonArray(pendingEntries);
    }

    /**
     * 转换成json数组字符串。如：
     * ["item1","item2","item3"]
     */
    public static String toJsonArray(List<String> list) {
        Iterator<String> it = list.iterator();
        if (!it.hasNext()) {
            // An empty list yields null rather than "[]".
            return null;
        }
        StringBuilder sb = new StringBuilder(list.size() * 20);
        sb.append('[');
        for (; ; ) {
            String e = it.next();
            sb.append('"');
            // Elements are quoted as they are: "12,3,5,1" and "7,2,6,0" become
            // ["12,3,5,1","7,2,6,0"].
            sb.append(e);
            sb.append('"');
            if (!it.hasNext()) {
                return sb.append(']').toString();
            }
            sb.append(',');
        }
    }

}
