/*
 * Delivers one connection change, a state with the browser's callback or null, to each registered
 * Listener not yet collected.
 */
package com.uc.addon.sdk.remote;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A change of the connection, delivered to every registered Listener still alive.
 */
final class ServiceMessage implements Runnable {
    private final ConnectionState mState;
    private final ServiceCallback mCallback;

    ServiceMessage(ConnectionState state, ServiceCallback callback) {
        mState = state;
        mCallback = callback;
    }

    @Override
    public void run() {
        ArrayList<WeakReference<Listener>> copy;
        // Copies under the list's lock, so listeners can register or unregister during delivery
        // while the callbacks run without holding it.
        synchronized (AddonService.listeners) {
            copy = new ArrayList<WeakReference<Listener>>(AddonService.listeners);
        }
        for (WeakReference<Listener> ref : copy) {
            Listener l = ref == null ? null : ref.get();
            if (l != null) {
                l.onConnectionChanged(mState, mCallback);
            }
        }
    }
}
