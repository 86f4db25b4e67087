package com.uc.addon.sdk.remote.protocol;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from the browser to the add-on (across processes): A view of the add-on's remote view was clicked; viewId names it.
 */
public interface OnClickCallback extends IInterface {
    void onClick(int viewId) throws RemoteException;
}
