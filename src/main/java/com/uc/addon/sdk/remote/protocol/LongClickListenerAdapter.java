package com.uc.addon.sdk.remote.protocol;

import android.os.RemoteException;
import android.view.View;

/**
 * Passes long presses on a view of an applied RemoteView to the add-on's OnLongClickCallback;
 * the press counts as handled when the action is enabled.
 */
class LongClickListenerAdapter implements View.OnLongClickListener {
    private final RemoteView$ActionSetOnLongClick mAction;

    LongClickListenerAdapter(RemoteView$ActionSetOnLongClick action) {
        mAction = action;
    }

    @Override
    public boolean onLongClick(View v) {
        OnLongClickCallback listener = mAction.listener;
        if (listener == null) {
            return false;
        }
        try {
            listener.onLongClick(v.getId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mAction.enabled;
    }
}
