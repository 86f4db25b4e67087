/*
 * Carries a banner's title, subtitle, colour, size and a binder callback across processes. Chained
 * setters fill it on the sending side, and attachHandler gives the local callback stub a Handler.
 * The private Parcel constructor and writeToParcel share one five-field order, ending with the
 * strong binder.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class BannerBuilderRemote implements Parcelable {
	public int colorValue;
	public int size;
	public String title;
	public String subtitle;
	public BannerCallback callback;

	private BannerBuilderRemote(Parcel parcel) {
		this.colorValue = parcel.readInt();
		this.size = parcel.readInt();
		this.title = parcel.readString();
		this.subtitle = parcel.readString();
		this.callback = BannerCallbackStub.asInterface(parcel.readStrongBinder());
	}

	/**
	 * The byte argument is ignored; it only gives the package a non-private way to reach the
	 * Parcel constructor.
	 */
	BannerBuilderRemote(Parcel parcel, byte unused) {
		this(parcel);
	}

	public BannerBuilderRemote() {
	}

	public BannerBuilderRemote setTitleAndColor(String title,
			int color) {
		this.title = title;
		this.colorValue = color;
		return this;
	}

	public BannerBuilderRemote setSubtitleAndSize(String subtitle,
			int size) {
		this.subtitle = subtitle;
		this.size = size;
		return this;
	}

	public void setCallback(BannerCallbackStub callback) {
		this.callback = callback;
	}

	/**
	 * The cast expects a BannerCallbackStub, so call this only when the callback was set through
	 * setCallback, not on one read from a Parcel.
	 */
	public void attachHandler(Handler handler) {
		if ((handler != null) && (this.callback != null))
			((BannerCallbackStub) this.callback).setHandler(handler);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Order must mirror the Parcel constructor; the callback must be null or a binder object for
	 * the IBinder cast.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.colorValue);
		parcel.writeInt(this.size);
		parcel.writeString(this.title);
		parcel.writeString(this.subtitle);
		parcel.writeStrongBinder((IBinder) this.callback);
	}

	public static final Parcelable.Creator CREATOR = new BannerBuilderCreator();
}
