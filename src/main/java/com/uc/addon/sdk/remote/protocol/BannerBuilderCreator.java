/*
 * A Parcelable.Creator for BannerBuilderRemote: createFromParcel hands the whole parcel to a
 * BannerBuilderRemote constructor, and newArray returns an array of nulls of the requested length.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a BannerBuilderRemote sent across processes.
 */
final class BannerBuilderCreator implements Parcelable.Creator<BannerBuilderRemote> {

    @Override
    public BannerBuilderRemote createFromParcel(Parcel parcel) {
        return new BannerBuilderRemote(parcel, (byte) 0);
    }

    @Override
    public BannerBuilderRemote[] newArray(int size) {
        return new BannerBuilderRemote[size];
    }
}
