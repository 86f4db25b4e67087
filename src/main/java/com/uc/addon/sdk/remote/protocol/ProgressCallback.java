package com.uc.addon.sdk.remote.protocol;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from the browser to the add-on (across processes): A download task of the add-on made progress.
 */
public interface ProgressCallback extends IInterface {
    void onProgress(int taskId, int downloadedBytes, int totalBytes) throws RemoteException;
}
