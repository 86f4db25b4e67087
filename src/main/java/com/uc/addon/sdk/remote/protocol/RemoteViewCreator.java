/*
 * A Parcelable.Creator for RemoteView: createFromParcel hands the whole parcel to the RemoteView
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RemoteView sent across processes.
 */
final class RemoteViewCreator implements Parcelable.Creator<RemoteView> {

    @Override
    public RemoteView createFromParcel(Parcel parcel) {
        return new RemoteView(parcel);
    }

    @Override
    public RemoteView[] newArray(int size) {
        return new RemoteView[size];
    }
}
