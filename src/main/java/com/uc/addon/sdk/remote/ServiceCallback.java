package com.uc.addon.sdk.remote;

import android.os.IInterface;

/**
 * The browser's side of a connection, handed to the add-on when the browser connects; its binder
 * is how the add-on reaches the browser.
 */
public interface ServiceCallback extends IInterface {
}
