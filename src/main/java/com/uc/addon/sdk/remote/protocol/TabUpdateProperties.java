package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class TabUpdateProperties implements Parcelable {
	public String url;
	public Boolean muted;

	private TabUpdateProperties(Parcel paramParcel) {
		this.url = paramParcel.readString();
		this.muted = ((Boolean) paramParcel.readSerializable());
	}

	TabUpdateProperties(Parcel paramParcel, byte unused) {
		this(paramParcel);
	}

	public TabUpdateProperties() {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeString(this.url);
		paramParcel.writeSerializable(this.muted);
	}

	public static final Parcelable.Creator CREATOR = new TabUpdatePropertiesCreator();
}
