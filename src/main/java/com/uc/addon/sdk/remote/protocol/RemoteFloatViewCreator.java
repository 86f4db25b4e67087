/*
 * A Parcelable.Creator for RemoteFloatView: createFromParcel hands the whole parcel to the
 * RemoteFloatView constructor, and newArray returns an array of nulls of the requested length.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RemoteFloatView sent across processes.
 */
final class RemoteFloatViewCreator implements Parcelable.Creator<RemoteFloatView> {

    @Override
    public RemoteFloatView createFromParcel(Parcel parcel) {
        return new RemoteFloatView(parcel);
    }

    @Override
    public RemoteFloatView[] newArray(int size) {
        return new RemoteFloatView[size];
    }
}
