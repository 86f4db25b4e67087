/*
 * Describes one bookmark by parent id, index, title and url, and parcels those four fields in the
 * same order both ways. isFolder treats a node with no url as a folder.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class BookmarkTreeNode implements Parcelable {
	public static final int ROOT_TYPE = 0;
	public int parentId;
	public int index;
	public String title;
	public String url;

	private BookmarkTreeNode(Parcel parcel) {
		this.parentId = parcel.readInt();
		this.index = parcel.readInt();
		this.title = parcel.readString();
		this.url = parcel.readString();
	}

	BookmarkTreeNode(Parcel parcel, byte unused) {
		this(parcel);
	}

	public BookmarkTreeNode() {
	}

	public boolean isFolder() {
		// Only null counts as a folder; an empty url string still makes the node an entry.
		return this.url == null;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Order must mirror the Parcel constructor.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.parentId);
		parcel.writeInt(this.index);
		parcel.writeString(this.title);
		parcel.writeString(this.url);
	}

	public static final Parcelable.Creator CREATOR = new BookmarkTreeNodeCreator();
}
