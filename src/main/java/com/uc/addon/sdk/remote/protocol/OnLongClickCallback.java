package com.uc.addon.sdk.remote.protocol;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from the browser to the add-on (across processes): A view of the add-on's remote view was long-pressed; viewId names it.
 */
public interface OnLongClickCallback extends IInterface {
    void onLongClick(int viewId) throws RemoteException;
}
