/*
 * Rebuilds a DownloadTask through its Parcel constructor, which must read fields in the order the
 * task wrote them.
 */
package com.uc.addon.sdk.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a DownloadTask sent across processes.
 */
final class DownloadTaskCreator implements Parcelable.Creator<DownloadTask> {

    @Override
    public DownloadTask createFromParcel(Parcel parcel) {
        return new DownloadTask(parcel);
    }

    @Override
    public DownloadTask[] newArray(int size) {
        return new DownloadTask[size];
    }
}
