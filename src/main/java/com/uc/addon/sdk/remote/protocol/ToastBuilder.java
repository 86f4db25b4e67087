/*
 * Holds an immutable toast request (message and duration). It is created only through create, read
 * back through getters, and parcelled as message then duration. The duration is meant to be
 * LENGTH_SHORT or LENGTH_LONG.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class ToastBuilder implements Parcelable {
	public static final int LENGTH_SHORT = 0;
	public static final int LENGTH_LONG = 1;
	private String message;
	private int duration;

	private ToastBuilder(Parcel parcel) {
		this.message = parcel.readString();
		this.duration = parcel.readInt();
	}

	ToastBuilder(Parcel parcel, byte unused) {
		this(parcel);
	}

	private ToastBuilder(String msg, int dur) {
		this.message = msg;
		this.duration = dur;
	}

	/**
	 * Nothing checks the duration, so any int is stored and parcelled as given.
	 */
	public static ToastBuilder create(String message, int duration) {
		return new ToastBuilder(message, duration);
	}

	public String getMessage() {
		return message;
	}

	public int getDuration() {
		return duration;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Order must mirror the Parcel constructor: message, then duration.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.message);
		parcel.writeInt(this.duration);
	}

	public static final Parcelable.Creator CREATOR = new ToastBuilderCreator();
}
