/*
 * Stand-in for tracking.stats.event.StatsLogger, an event-count logger of unknown origin that no
 * registry serves. The stand-in sends nothing anywhere: it only writes the event code and value to
 * the log.
 */
package tracking.stats.event;

import android.util.Log;

public final class StatsLogger {

    private static final String TAG = "StatsLogger";

    private StatsLogger() {
    }

    public static void logEvent(int event, int value) {
        Log.d(TAG, "event " + event + ": " + value);
    }
}
