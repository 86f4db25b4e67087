/*
 * Batches impressions of recommended voices and posts them as one JSON array string through
 * PlayMarkApi.buildRecommendLog. Each voice id is recorded at most once until clear, and send also
 * flushes RecommendStatsReporter.
 */
package com.ixronix.echo.utils;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐声音统计上报类
 */
public final class VoiceStatsReporter {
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

        // No listener is passed, so the response is not observed; the batch is cleared right away.
        com.ixronix.echo.data.api2.PlayMarkApi.buildRecommendLog((ResponseListener) null, getPendingData());
        clear();
        // RecommendStatsReporter is flushed only after a non-empty voice batch; the early return
        // above skips it too.
        RecommendStatsReporter.send();
    }

    public static void addEntry(MVoiceDetails bean) {
        // Voices with recommend_type 0 or below are skipped.
        if (bean == null || bean.getRecommend_type() <= 0) {
            return;
        }
        final String id = bean.getId();
        if (!loggedEntries.containsKey(id)) {
            String entry = buildEntry(bean);
            loggedEntries.put(id, entry);
            pendingEntries.add(entry);
        }
    }

    /**
     * 根据bean生成上报的数据，返回格式如
     * {media_id}, {pos_in_list}, {timestamp}, {type}
     */
    private static String buildEntry(MVoiceDetails bean) {
        // Seconds, not milliseconds: 1234567 ms gives 1234.
        long time = System.currentTimeMillis() / 1000;
        return StringUtils.commaInt(new Object[]{
                bean.getId(), bean.positionInList, time, bean.getRecommend_type()}, ",");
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
            sb.append(e);
            sb.append('"');
            if (!it.hasNext()) {
                return sb.append(']').toString();
            }
            sb.append(',');
        }
    }

}
