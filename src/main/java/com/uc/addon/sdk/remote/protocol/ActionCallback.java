package com.uc.addon.sdk.remote.protocol;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from the browser to the add-on (across processes): A dialog button of the add-on was pressed.
 */
public interface ActionCallback extends IInterface {
    void onAction() throws RemoteException;
}
