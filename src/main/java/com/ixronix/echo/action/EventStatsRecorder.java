/*
 * Keeps per-id play counters as JSON files under EchoFileCacheUtils.FILE_EVENT_MARK, one file per
 * id, and hands them back in batches. logPlayEvent adds a play count to a downloaded item's file
 * and adds the play duration to the channel's file; both go through loadStats, which reads or
 * creates a record. getLastPage drains up to 50 files into one JSON array and deletes them. The
 * other two overrides read a stored preference and forward a name to EchoMainActivity.
 */
package com.ixronix.echo.action;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.download.DownloadTaskHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EventStatsRecorder extends PageLogger {

    @Override
    public String getLastActivity() {
        return PrefsHelper.getDefault().getString("LOG_KEY_LAST_ACTIVITY");
    }

    @Override
    public void logPlayEvent(SoundItem soundItem, String channelId, int duration) {
        if (soundItem == null || soundItem.getId() == null) return;
        // PlayMarkApi.isForeground() picks the counter pair: true updates the remote fields, false
        // the local ones.
        boolean notDebug = PlayMarkApi.isForeground();
        String eventId = soundItem.getId();
        // Only downloaded items get a play count, so an item's file is created or updated on this
        // path alone.
        boolean downloaded = DownloadTaskHelper.isDownloaded(null, soundItem);
        if (downloaded) {
            EventStats eventStats = loadStats(eventId);
            // loadStats always sets eventId to the id it was given, so the record read here
            // belongs to this item.
            if (eventStats != null && eventId != null && eventId.equals(eventStats.eventId)) {
                String cacheName = EchoFileCacheUtils.FILE_EVENT_MARK + "/" + eventId;
                if (notDebug) {
                    eventStats.remoteCount++;
                } else {
                    eventStats.localCount++;
                }
                // The whole updated record is written back as JSON to the same per-id file.
                FileHelper.writeFile(cacheName, JsonUtils.jsonFromObject(eventStats), false);
            }
        }
        if (channelId != null) {
            // Item ids and channel ids share one directory, so an item and a channel with the same
            // id update the same record.
            String cacheName = EchoFileCacheUtils.FILE_EVENT_MARK + "/" + channelId;
            // A duration of zero or less leaves the channel file untouched. Example: a file
            // holding remoteAmount 30, plus a 20 duration while in the foreground, gives 50.
            if (duration > 0) {
                // loadStats never returns null, so the first play on a channel starts from zeroed
                // counters.
                EventStats eventStats = loadStats(channelId);
                if (notDebug) {
                    eventStats.remoteAmount += duration;
                } else {
                    eventStats.localAmount += duration;
                }
                FileHelper.writeFile(cacheName, JsonUtils.jsonFromObject(eventStats), false);
            }
        }
    }

    @Override
    public void setLastActivity(String name) {
        // Forwards the name to EchoMainActivity.setCurrentFragment; nothing is stored in
        // preferences here.
        EchoMainActivity.setCurrentFragment(name);
    }

    @Override
    public String getLastPage() {
        long currentTime = System.currentTimeMillis();

        File file = new File(EchoFileCacheUtils.FILE_EVENT_MARK);
        // With no directory nothing was ever recorded, and null is returned, unlike the empty
        // string returned when the files yield no records.
        if (!file.exists()) return null;

        File[] files = file.listFiles();
        int maxSize = 50;
        List<EventStats> waitForSend = new ArrayList<EventStats>();
        if (files != null && files.length > 0) {
            // At most 50 files are read per call, and the rest stay on disk for a later call; the
            // order is whatever listFiles returns.
            for (int i = 0, size = Math.min(maxSize, files.length); i < size; i++) {
                File file1 = files[i];
                if (!file1.exists()) continue;
                // The file name is the id, so loadStats rebuilds the record under that id.
                EventStats eventStats = loadStats(file1.getName());
                if (eventStats.eventId != null) {
                    waitForSend.add(eventStats);
                }
                // Each visited file is deleted after reading, so its counters are returned at most
                // once; a file that fails to parse is still deleted and comes back as a zeroed
                // record.
                file1.delete();
            }
        }
        if (CollectionUtils.isEmpty(waitForSend)) {
            return "";
        }
        // Example: two files give a JSON array of two objects, each with eventId and the four
        // counters.
        return JsonUtils.jsonFromObject(waitForSend);
    }

    /**
     * Serialized to and from JSON field by field; the amount fields sum durations and the count
     * fields count plays.
     */
    static class EventStats {
        public String eventId;
        public int remoteAmount;
        public int remoteCount;
        public int localCount;
        public int localAmount;
    }

    private static EventStats loadStats(String eventId) {
        EventStats eventStats = null;
        try {
            File file = new File(EchoFileCacheUtils.FILE_EVENT_MARK);
            // The directory is created before reading so that later writes under it have a folder.
            if (!file.exists()) file.mkdirs();
            String cacheName = EchoFileCacheUtils.FILE_EVENT_MARK + "/" + eventId;
            // If the read or the parse throws, the trace is printed and a fresh zeroed record is
            // used instead.
            String json = FileHelper.readFile(cacheName).toString();
            eventStats = JsonUtils.objectFromJson(json, EventStats.class);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (eventStats == null) {
            eventStats = new EventStats();
        }
        // The id always comes from the argument and overrides any eventId stored in the file.
        eventStats.eventId = eventId;
        return eventStats;
    }
}
