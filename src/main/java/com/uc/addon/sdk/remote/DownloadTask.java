/*
 * Holds one download's ids, byte counts, speed, error, paths and status, plus binder-backed status
 * and progress callbacks, and parcels them in a fixed field order. The completed flag travels as a
 * string built by decodeString from decodeTable and decodeKey. The reader sets completed by
 * comparing against the same string the writer emits for true. The static initializer fills the
 * table and key before CREATOR is assigned, so both directions can rely on them.
 */
package com.uc.addon.sdk.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.uc.addon.sdk.remote.protocol.ProgressCallback;
import com.uc.addon.sdk.remote.protocol.ProgressCallbackStub;
import com.uc.addon.sdk.remote.protocol.StatusCallback;
import com.uc.addon.sdk.remote.protocol.StatusCallbackStub;

public class DownloadTask implements Parcelable {
	/**
	 * Status codes run consecutively from 1000 (created) to 1007 (deleted); STATUS_NONE, 0, is
	 * what both constructors start with.
	 */
	public static final int STATUS_CREATED = 1000;
	public static final int STATUS_STARTED = STATUS_CREATED + 1;
	public static final int STATUS_PAUSED = STATUS_STARTED + 1;
	public static final int STATUS_RESUMED = STATUS_PAUSED + 1;
	public static final int STATUS_FAILED = STATUS_RESUMED + 1;
	public static final int STATUS_CANCELLED = STATUS_FAILED + 1;
	public static final int STATUS_FINISHED = STATUS_CANCELLED + 1;
	public static final int STATUS_DELETED = STATUS_FINISHED + 1;

	public static final int NO_VALUE = -1;
	public static final int STATUS_NONE = 0;

	private static int decodeKey;
	private static byte[] decodeTable = null;
	private static int decodeState;
	private static int decodeStep;

	public int taskId;

	public int totalBytes;
	public int downloadedBytes;
	public int speed;
	public int errorCode;
	public String url;

	public String filePath;
	public String fileName;
	public String mimeType;
	public boolean completed;
	public int status;
	protected StatusCallback statusCallback;
	protected ProgressCallback progressCallback;

	public DownloadTask() {
		completed = false;
		status = 0;
	}

	/**
	 * Reads in exactly the order writeToParcel writes; changing one side alone misaligns every
	 * later field.
	 */
	public DownloadTask(Parcel parcel) {
		this.completed = false;
		this.status = 0;

		this.taskId = parcel.readInt();
		this.downloadedBytes = parcel.readInt();
		this.totalBytes = parcel.readInt();
		this.speed = parcel.readInt();
		this.errorCode = parcel.readInt();
		this.url = parcel.readString();
		this.filePath = parcel.readString();
		String completedStr = parcel.readString();
		// Key and lengthKey come from decodeKey exactly as in writeToParcel's true branch, so the
		// comparison string matches what a writer sends for true.
		byte key = (byte) (decodeKey & 7);
		byte lengthKey = (byte) (key - 1);
		// completed becomes true only on an exact match; the false form or any other string leaves
		// it false.
		this.completed = completedStr.equals(decodeString(key, lengthKey,
				(byte) lengthKey).intern());
		this.fileName = parcel.readString();
		this.mimeType = parcel.readString();
		this.status = parcel.readInt();
		// Binders are wrapped through the stubs' asInterface and are read in the same order they
		// were written.
		this.statusCallback = StatusCallbackStub.asInterface(parcel
				.readStrongBinder());
		this.progressCallback = ProgressCallbackStub.asInterface(parcel
				.readStrongBinder());
	}

	// Builds a string from a start value and the deltas stored in decodeTable.
	private static String decodeString(short start, byte lengthKey, int offsetKey) {
		byte[] table = decodeTable;
		// The output length is 1 - 2*lengthKey, so only a zero or negative lengthKey gives a
		// usable array; the first byte is written before any table read.
		int length = 1 - lengthKey * 2;
		byte[] chars = new byte[length];
		// Table reads begin at offsetKey*3+4 and move forward one entry for each further byte.
		int index = offsetKey * 3 + 4;
		int value = start + 48;
		int pos = 0;
		while (true) {
			chars[pos++] = (byte) value;
			if (pos == length) {
				// String(byte[], 0) widens each byte to a char with a zero high byte.
				return new String(chars, 0);
			}
			byte delta = table[index];
			decodeState = (decodeStep + 53) % 128;
			value -= delta;
			index++;
		}
	}

	/**
	 * Runs from the static initializer before CREATOR exists, so decodeKey and decodeTable are set
	 * before any parcel is read or written.
	 */
	private static void initDecodeTable() {
		decodeTable = new byte[] {};
		decodeKey = 41;
	}

	public StatusCallback getStatusCallback() {
		return this.statusCallback;
	}

	/**
	 * Takes the Stub type because writeToParcel casts the callback to IBinder; a null value is
	 * also accepted.
	 */
	public void setStatusCallback(StatusCallbackStub callback) {
		this.statusCallback = callback;
	}

	public void setProgressCallback(
			ProgressCallbackStub callback) {
		this.progressCallback = callback;
	}

	public ProgressCallback getProgressCallback() {
		return this.progressCallback;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must mirror the Parcel constructor one-for-one.
	 */
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(this.taskId);
		parcel.writeInt(this.downloadedBytes);
		parcel.writeInt(this.totalBytes);
		parcel.writeInt(this.speed);
		parcel.writeInt(this.errorCode);
		parcel.writeString(this.url);
		parcel.writeString(this.filePath);
		String completedStr;
		// The false branch writes the decodeString(0, 0, 0) form; the true branch builds the same
		// string the reader tests against.
		if (!this.completed) {
			completedStr = decodeString((short) 0, (byte) 0, 0).intern();
			decodeStep = (decodeState + 77) % 128;
		} else {
			byte key = (byte) (decodeKey & 7);
			byte lengthKey = (byte) (key - 1);
			completedStr = decodeString(key, lengthKey, (byte) lengthKey).intern();
		}
		parcel.writeString(completedStr);
		parcel.writeString(this.fileName);
		parcel.writeString(this.mimeType);
		parcel.writeInt(this.status);
		// The IBinder casts require each callback to be null or a binder object, such as a Stub or
		// a proxy from asInterface.
		parcel.writeStrongBinder((IBinder) this.statusCallback);
		parcel.writeStrongBinder((IBinder) this.progressCallback);
	}

	public static final Parcelable.Creator CREATOR;

	static {
		// Must run first because decodeKey and decodeTable are read by both parcel directions.
		initDecodeTable();
		decodeState = 0;
		decodeStep = 1;
		CREATOR = new DownloadTaskCreator();
	}
}
