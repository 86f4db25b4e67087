/*
 * Broadcasts four lifecycle callbacks to a list of registered listeners. Each callback fires after
 * the matching Activity super call and iterates over a copy of the list.
 */
package com.garvobex.utils.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Activity that reports its lifecycle to registered listeners, so background jobs started from it
 * (such as a progress task) can follow it.
 */
public class LifecycleActivity extends Activity {

    /**
     * The events mirror onCreate, onStart, onStop and onDestroy of the activity; there is no pause
     * or resume event.
     */
    public interface LifecycleListener {
        void onActivityCreated(LifecycleActivity activity);

        void onActivityDestroyed(LifecycleActivity activity);

        void onActivityStarted(LifecycleActivity activity);

        void onActivityStopped(LifecycleActivity activity);
    }

    /** Does nothing on every event; subclasses override the events they need. */
    public static class LifecycleAdapter implements LifecycleListener {
        @Override
        public void onActivityCreated(LifecycleActivity activity) {
        }

        @Override
        public void onActivityDestroyed(LifecycleActivity activity) {
        }

        @Override
        public void onActivityStarted(LifecycleActivity activity) {
        }

        @Override
        public void onActivityStopped(LifecycleActivity activity) {
        }
    }

    /**
     * Listeners stay here until removeLifecycleListener is called; onDestroy notifies them but
     * does not clear the list.
     */
    private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

    public void addLifecycleListener(LifecycleListener listener) {
        // Duplicates are rejected by equals, so a listener added twice is still notified only once
        // per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    /** A copy, so listeners may remove themselves while being notified. */
    private ArrayList<LifecycleListener> snapshot() {
        return new ArrayList<LifecycleListener>(listeners);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass must add a listener before calling super.onCreate for that listener to
        // receive this event; one added afterwards misses it.
        for (LifecycleListener listener : snapshot()) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : snapshot()) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : snapshot()) {
            listener.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The destroyed event fires only after super.onDestroy has returned.
        super.onDestroy();
        for (LifecycleListener listener : snapshot()) {
            listener.onActivityDestroyed(this);
        }
    }
}
