/*
 * Keeps the device awake while a service started from a broadcast runs. startWakefulService tags
 * the intent with a fresh request id, starts the service and holds a partial wake lock stored
 * under that id. The service later passes the same intent to completeWakefulIntent to release it.
 * Both methods share the id counter and lock map under the map's monitor, and rebuild their
 * strings through decodeString from decodeTable.
 */
package com.evernote.android.job.util.support;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    /**
     * Read by decodeString and also indexed directly for its arguments, so the static block must
     * fill it before either public method runs.
     */
    private static byte[] decodeTable;

    static
    {
        initDecodeTable();
    }

    // Rebuilds an obfuscated string from the decode table.
    private static String decodeString(byte initial, int offset, short length) {
        int charInt = 78 + initial;
        byte[] staticData = decodeTable;
        int counter = 0;
        // Yields length+5 characters: the loop writes indices 0 through length+4, so a length of 3
        // gives 8.
        byte[] charData = new byte[length + 5];
        int stringLength = charData.length - 1;
        // Each byte after the first is the previous one minus the next table byte plus 4, with
        // table reads starting at offset+5.
        int i = offset + 4;

        while (true) {
            i += 1;
            charData[counter] = (byte) charInt;
            int cryptKey = counter + 1;
            if (counter == stringLength) {
                // The high byte of 0 turns each byte into the char with that low byte.
                return new String(charData, 0).intern();
            }
            charInt = (charInt - staticData[i]) + 4;
            counter = cryptKey;
        }
    }

    private static void initDecodeTable() {
        decodeTable = new byte[] {21, -73, 35, 72, -9, 14, -10, 7, 10, 9, 58, -49, -8, 5, -2, 19, -5, -2, 74, -17, -40, 5, -2, 19, -15, 8, 6, -11, 37, -34, 10, 3, 19, -4, 30, -14, -9, 0, 17, 10, 2, -6, -6, 10, 3, -11, 13, 46, -44, 7, 18, 1, 5, 6, -14, 3, 38, -15, 6, 2, 0, -9, 21, -9, 5, -4, 22, -9, -29, 83, -61, 2, -13, 15, -9, 21, 73, -83, 26, -6, 10, 73, -72, 1, 16, -4, 79, -69, 9, 72, 1, 26, -6, 10, 47, -9, 14, -10, 7, 10, 9, 58, -65, 2, 9, 4, 5, 1, 2, 74, -49, -8, 5, -2, 19, -5, -2, 74, -69, 26, -6, 10, -3, 1, 16, -4, 6, 9};
    }

    private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
    /**
     * Starts at 1 because completeWakefulIntent reads 0 as no id.
     */
    private static int nextRequestId = 1;

    public static ComponentName startWakefulService(Context context, Intent intent) throws Throwable {
        ComponentName name;
        synchronized (wakeLocks) {
            int requestId = nextRequestId;
            // On overflow past Integer.MAX_VALUE the counter wraps to 1, so 0 and negatives are
            // never handed out.
            if (++nextRequestId <= 0) {
                nextRequestId = 1;
            }
            intent.putExtra(decodeString((byte) decodeTable[15], 90, (byte) -decodeTable[68]), requestId);
            name = context.startService(intent);
            // No service was started, so no lock is taken and null is returned.
            if (name == null) {
                name = null;
            } else {
                byte seed = (byte) -decodeTable[29];
                String lookupArg = decodeString(seed, (byte) (seed | 0x19), (byte) decodeTable[37]);
                Object powerManager;
                try {
                    Object[] args = {lookupArg};
                    powerManager = Class.forName(decodeString((byte) decodeTable[15], (byte) -decodeTable[51], (byte) decodeTable[50]))
                            .getMethod(decodeString((byte) (decodeTable[78] - 1), (byte) decodeTable[0], (byte) -decodeTable[27]), String.class)
                            .invoke(context, args);
                } catch (Throwable e) {
                    // Rethrows the cause of the reflective call's failure.
                    throw e.getCause();
                }
                // Level 1 is a partial wake lock; its tag ends with the started component's short
                // name.
                PowerManager.WakeLock lock = ((PowerManager) powerManager)
                        .newWakeLock(1, decodeString((byte) 41, 86, (byte) decodeTable[37]) + name.flattenToShortString());
                // Not reference counted, so the single release in completeWakefulIntent frees it.
                lock.setReferenceCounted(false);
                lock.acquire(60000L);
                wakeLocks.put(requestId, lock);
            }
        }
        return name;
    }

    public static boolean completeWakefulIntent(Intent intent) {
        boolean completed = false;
        int requestId = intent.getIntExtra(decodeString((byte) decodeTable[15], 90, (byte) -decodeTable[68]), 0);
        // Without an id the intent did not come from startWakefulService, so false is returned.
        if (requestId != 0) {
            synchronized (wakeLocks) {
                PowerManager.WakeLock lock = wakeLocks.get(requestId);
                if (lock != null) {
                    lock.release();
                    wakeLocks.remove(requestId);
                    completed = true;
                } else {
                    // A missing entry still counts as completed.
                    completed = true;
                }
            }
        }
        return completed;
    }
}
