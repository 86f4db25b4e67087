/*
 * A Parcelable.Creator for TabUpdateProperties: createFromParcel hands the whole parcel to a
 * TabUpdateProperties constructor, and newArray returns an array of nulls of the requested length.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TabUpdateProperties sent across processes.
 */
final class TabUpdatePropertiesCreator implements Parcelable.Creator<TabUpdateProperties> {

    @Override
    public TabUpdateProperties createFromParcel(Parcel parcel) {
        return new TabUpdateProperties(parcel, (byte) 0);
    }

    @Override
    public TabUpdateProperties[] newArray(int size) {
        return new TabUpdateProperties[size];
    }
}
