/*
 * Views that accept a listener for holder window-status changes.
 */
package com.ixronix.android.ui.adapter;

import com.ixronix.android.data.model.IKeepProguard;

interface IListenerView extends IKeepProguard {
    void setViewStatusListener(ISuperHolderWindowStatus listener);
}
