/*
 * A Parcelable.Creator for HistoryItem: createFromParcel hands the whole parcel to the HistoryItem
 * constructor, and newArray returns an array of nulls of the requested length.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a HistoryItem sent across processes.
 */
final class HistoryItemCreator implements Parcelable.Creator<HistoryItem> {

    @Override
    public HistoryItem createFromParcel(Parcel parcel) {
        return new HistoryItem(parcel);
    }

    @Override
    public HistoryItem[] newArray(int size) {
        return new HistoryItem[size];
    }
}
