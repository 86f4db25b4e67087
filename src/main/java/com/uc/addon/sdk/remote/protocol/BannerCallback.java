package com.uc.addon.sdk.remote.protocol;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from the browser to the add-on (across processes): The add-on's banner was tapped.
 */
public interface BannerCallback extends IInterface {
    void onBannerClick() throws RemoteException;
}
