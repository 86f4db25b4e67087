package com.uc.addon.sdk.remote.protocol;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from the browser to the add-on (across processes): The add-on's dialog was dismissed.
 */
public interface DismissCallback extends IInterface {
    void onDismiss() throws RemoteException;
}
