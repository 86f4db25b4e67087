/*
 * A Parcelable.Creator for TabProperties: createFromParcel hands the whole parcel to a
 * TabProperties constructor, and newArray returns an array of nulls of the requested length.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TabProperties sent across processes.
 */
final class TabPropertiesCreator implements Parcelable.Creator<TabProperties> {

    @Override
    public TabProperties createFromParcel(Parcel parcel) {
        return new TabProperties(parcel, (byte) 0);
    }

    @Override
    public TabProperties[] newArray(int size) {
        return new TabProperties[size];
    }
}
