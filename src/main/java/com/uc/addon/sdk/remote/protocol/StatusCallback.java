package com.uc.addon.sdk.remote.protocol;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from the browser to the add-on (across processes): A download task of the add-on changed its status (DownloadTask.STATUS_*).
 */
public interface StatusCallback extends IInterface {
    void onStatusChanged(int taskId, int status) throws RemoteException;
}
