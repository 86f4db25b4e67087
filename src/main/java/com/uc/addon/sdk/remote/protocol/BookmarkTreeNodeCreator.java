/*
 * A Parcelable.Creator for BookmarkTreeNode: createFromParcel hands the whole parcel to a
 * BookmarkTreeNode constructor, and newArray returns an array of nulls of the requested length.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a BookmarkTreeNode sent across processes.
 */
final class BookmarkTreeNodeCreator implements Parcelable.Creator<BookmarkTreeNode> {

    @Override
    public BookmarkTreeNode createFromParcel(Parcel parcel) {
        return new BookmarkTreeNode(parcel, (byte) 0);
    }

    @Override
    public BookmarkTreeNode[] newArray(int size) {
        return new BookmarkTreeNode[size];
    }
}
