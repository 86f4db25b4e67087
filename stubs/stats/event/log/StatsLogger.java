/*
 * Stand-in for stats.event.log.StatsLogger, an event-count logger of unknown origin that no
 * registry serves (the app calls its ProGuard-named a(event, value)). The stand-in sends nothing
 * anywhere: it only writes the event code and value to the log.
 */
package stats.event.log;

import android.util.Log;

public final class StatsLogger {

    private static final String TAG = "StatsLogger";

    private StatsLogger() {
    }

    public static void a(int event, int value) {
        Log.d(TAG, "event " + event + ": " + value);
    }
}
