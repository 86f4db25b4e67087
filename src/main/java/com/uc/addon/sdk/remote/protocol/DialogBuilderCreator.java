/*
 * A Parcelable.Creator for DialogBuilder: createFromParcel hands the whole parcel to a
 * DialogBuilder constructor, and newArray returns an array of nulls of the requested length.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a DialogBuilder sent across processes.
 */
final class DialogBuilderCreator implements Parcelable.Creator<DialogBuilder> {

    @Override
    public DialogBuilder createFromParcel(Parcel parcel) {
        return new DialogBuilder(parcel, (byte) 0);
    }

    @Override
    public DialogBuilder[] newArray(int size) {
        return new DialogBuilder[size];
    }
}
