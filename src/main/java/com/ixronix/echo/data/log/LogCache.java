package com.ixronix.echo.data.log;

import com.google.gson.Gson;
import com.ixronix.echo.data.api2.PlayMarkApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects impression entries and sends them as one JSON list to the recommend log once BATCH
 * entries are waiting, or at once when saved with force (the list is closed).
 */
abstract class LogCache<T> {

    static final int BATCH = 20;

    private final List<T> entries = new ArrayList<>();

    /**
     * A null entry is ignored.
     */
    public synchronized void addEntry(T entry) {
        if (entry == null) {
            return;
        }
        entries.add(entry);
        if (entries.size() >= BATCH) {
            save(false);
        }
    }

    public synchronized void save(boolean force) {
        if (entries.isEmpty() || (!force && entries.size() < BATCH)) {
            return;
        }
        String msg = new Gson().toJson(entries);
        entries.clear();
        PlayMarkApi.buildRecommendLog(null, msg);
    }
}
