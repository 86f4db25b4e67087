package com.uc.addon.sdk.remote.protocol;

import android.os.RemoteException;
import android.view.View;

/**
 * Passes clicks on a view of an applied RemoteView to the add-on's OnClickCallback.
 */
class ClickListenerAdapter implements View.OnClickListener {
    private final RemoteView$ActionSetOnClick mAction;

    ClickListenerAdapter(RemoteView$ActionSetOnClick action) {
        mAction = action;
    }

    @Override
    public void onClick(View v) {
        OnClickCallback listener = mAction.listener;
        if (listener == null) {
            return;
        }
        try {
            listener.onClick(v.getId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
