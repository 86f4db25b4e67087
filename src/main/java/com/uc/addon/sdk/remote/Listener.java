package com.uc.addon.sdk.remote;

/**
 * Told, on the service's main thread, when the browser connects to the add-on (with its
 * ServiceCallback) or disconnects (callback null). Register with AddonService.register.
 */
public interface Listener {
    void onConnectionChanged(ConnectionState state, ServiceCallback callback);
}
