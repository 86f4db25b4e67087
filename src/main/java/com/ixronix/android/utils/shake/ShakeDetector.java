/*
 * Detects shakes from accelerometer data. Each accepted reading's magnitude and timestamp go into
 * a 25-slot ring buffer, and detectShake checks the recent window after every insert. Readings
 * closer than 20 ms apart are dropped. A shake fires the listener when more than 66% of the
 * samples from the last 500 ms have magnitude 25 or above. start must be called before any events
 * arrive because it allocates the buffers, and stop unregisters the listener.
 */
package com.ixronix.android.utils.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * @see ShakeDebugDialog
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * Ring buffer length, and also the number of slots detectShake scans each time.
     */
    private static final int   SAMPLE_COUNT   = 25;
    /**
     * 20 ms expressed in nanoseconds, the units of SensorEvent.timestamp; readings arriving sooner
     * than this after the last accepted one are ignored.
     */
    private static final int   MIN_INTERVAL_NS = 20 * 1000000;
    /**
     * Only samples taken within this 500 ms of the newest reading count toward the ratio.
     */
    private static final int SHAKE_WINDOW_NS = 500 * 1000000;
    private static final int BUFFER_SIZE = SAMPLE_COUNT;
    private static final int SHAKE_RATIO = 66;
    /**
     * Static, so the 100 ms debounce is shared by every detector instance.
     */
    private static long lastShakeTime = 0;

    public interface ShakeListener {
        void onShake();
    }

    private final ShakeListener listener;
    private SensorManager       sensorManager;
    private long                lastTimestamp;
    private double[]            magnitudes;
    private long[]              timestamps;
    /**
     * Slot that receives the next reading; detectShake runs before it advances, so here it still
     * points at the newest sample.
     */
    private int                 index;

    public ShakeDetector(ShakeListener listener){

        this.listener = listener;
    }

    public void start(final SensorManager sensorManager) {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            this.sensorManager = sensorManager;

            // Set to -1 so the first event always passes the interval check.
            lastTimestamp = -1;
            index = 0;
            magnitudes = new double[BUFFER_SIZE];
            timestamps = new long[BUFFER_SIZE];

            this.sensorManager.registerListener(this, sensor,
                                                SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop(){
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent e){
        if (e.timestamp - lastTimestamp < MIN_INTERVAL_NS) {
            return;
        }

        float x = e.values[0];
        float y = e.values[1];
        float z = e.values[2];

        lastTimestamp = e.timestamp;
        timestamps[index] = e.timestamp;
        // Length of the acceleration vector. Gravity alone gives about 9.8, so reaching the
        // threshold of 25 takes a real jolt.
        magnitudes[index] = Math.sqrt((x * x) + (y * y) + (z * z));

        detectShake(e.timestamp);

        // The index wraps from 24 back to 0, and the oldest slot is overwritten.
        index = (index + 1) % BUFFER_SIZE;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i){
    }

    // Detect shakes by checking whether more than SHAKE_RATIO percent of the samples
    // in the last SHAKE_WINDOW_NS nanoseconds are over a certain threshold.
    private void detectShake(long now){
        // num counts the samples inside the window and count counts those at or above the
        // threshold.
        int num = 0;
        int count = 0;

        for (int i = 0; i < SAMPLE_COUNT; i++) {
            // Walks backwards from the newest slot. For example, with index 2 and i 3, j = (2 - 3
            // + 25) % 25 = 24, which is the slot written three readings earlier.
            int j = (index - i + BUFFER_SIZE) % BUFFER_SIZE;
            // Slots that are still zero from allocation, or too old, fall outside the window and
            // are skipped.
            if (now - timestamps[j] < SHAKE_WINDOW_NS) {
                num++;
                if (magnitudes[j] >= 25d) {
                    count++;
                }
            }
        }
        try {
            // num is at least 1 because the newest sample's timestamp equals now. With 20 samples
            // in the window, 14 loud ones give 0.70 and fire, while 13 give 0.65 and do not.
            if ((double) count / (double) num > (double) SHAKE_RATIO / 100d) {
                // Debounce: a further shake within 100 ms of the last reported one is dropped.
                if (System.currentTimeMillis() - lastShakeTime > 100) {
                    listener.onShake();
                    lastShakeTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
