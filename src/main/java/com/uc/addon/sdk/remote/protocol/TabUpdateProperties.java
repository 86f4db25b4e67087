/*
 * Carries a tab update as a url and a nullable Boolean muted, written through writeSerializable so
 * that null survives the parcel round trip.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class TabUpdateProperties implements Parcelable {
	public String url;
	public Boolean muted;

	private TabUpdateProperties(Parcel parcel) {
		this.url = parcel.readString();
		this.muted = ((Boolean) parcel.readSerializable());
	}

	/**
	 * The byte argument is ignored; it only opens the private Parcel constructor to the package.
	 */
	TabUpdateProperties(Parcel parcel, byte unused) {
		this(parcel);
	}

	public TabUpdateProperties() {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.url);
		parcel.writeSerializable(this.muted);
	}

	public static final Parcelable.Creator CREATOR = new TabUpdatePropertiesCreator();
}
