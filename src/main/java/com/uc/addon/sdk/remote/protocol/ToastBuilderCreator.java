/*
 * A Parcelable.Creator for ToastBuilder: createFromParcel hands the whole parcel to a ToastBuilder
 * constructor, and newArray returns an array of nulls of the requested length.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ToastBuilder sent across processes.
 */
final class ToastBuilderCreator implements Parcelable.Creator<ToastBuilder> {

    @Override
    public ToastBuilder createFromParcel(Parcel parcel) {
        return new ToastBuilder(parcel, (byte) 0);
    }

    @Override
    public ToastBuilder[] newArray(int size) {
        return new ToastBuilder[size];
    }
}
