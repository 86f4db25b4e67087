package com.uc.addon.sdk.remote;

/**
 * Whether the browser is bound to the add-on's service.
 */
public enum ConnectionState {
    CONNECTED,
    DISCONNECTED
}
