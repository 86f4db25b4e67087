/*
 * Holds a browser history entry (url, title, visit and typed counts, timestamp in milliseconds)
 * and parcels those five fields in a fixed order. Defaults are empty strings, zero visits, one
 * typed visit and the creation time. toString joins the fields with separator strings that
 * decodeString builds from decodeTable, which the static initializer fills before CREATOR is set.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryItem implements Parcelable {
	public static final int TYPE_ENTRY = 0x0;
	public static final int TYPE_FOLDER = TYPE_ENTRY + 0x1;

	private static byte[] decodeTable = null;
	private static int decodeState = 0;
	private static int decodeStep = 1;

	public String url = "";
	public String title = "";
	public int visitCount = 0;
	public int typedCount = 1;
	/**
	 * Sampled when the object is built; the Parcel constructor then overwrites it with the sent
	 * value.
	 */
	public long timestamp = System.currentTimeMillis();

	public HistoryItem() {
	}

	/**
	 * Reads in the same order writeToParcel writes, with the timestamp as a long.
	 */
	public HistoryItem(Parcel parcel) {
		this.url = parcel.readString();
		this.title = parcel.readString();
		this.visitCount = parcel.readInt();
		this.typedCount = parcel.readInt();
		this.timestamp = parcel.readLong();
	}

	public String toString() {
		byte lengthKey;
		// Every separator's arguments are taken from fixed decodeTable entries, up to index 57, so
		// toString needs the table filled with at least 58 entries.
		return new StringBuilder(
				HistoryItem.decodeString((byte) decodeTable[38],
						lengthKey = (byte) decodeTable[57],
						(byte) (lengthKey | 0x18))).append(
				this.url).append(
				HistoryItem.decodeString((byte) decodeTable[57],
						(byte) -decodeTable[7], (byte) -decodeTable[16])).append(
				this.title).append(
				HistoryItem.decodeString((byte) decodeTable[57],
						(byte) -decodeTable[44], (byte) decodeTable[33])).append(
				this.visitCount).append(
				HistoryItem.decodeString((byte) decodeTable[57],
						(byte) decodeTable[38], (byte) -decodeTable[17])).append(
				this.typedCount).append(
				HistoryItem.decodeString((byte) decodeTable[57],
						(byte) -decodeTable[17], (byte) 42)).append(
				this.timestamp).append(
				HistoryItem.decodeString((byte) decodeTable[15],
						(byte) (decodeTable[56] + 1), (byte) 42)).toString();
	}

	public int describeContents() {
		return 0x0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.url);
		parcel.writeString(this.title);
		parcel.writeInt(this.visitCount);
		parcel.writeInt(this.typedCount);
		parcel.writeLong(this.timestamp);
	}

	public static final Parcelable.Creator CREATOR;

	static {
		HistoryItem.initDecodeTable();
		CREATOR = new HistoryItemCreator();
	}

	// Builds a string from a start value and the deltas stored in decodeTable.
	private static String decodeString(int start, int lengthKey, byte offset) {
		// The length is 19 - lengthKey, so lengthKey must be 18 or less to leave room for the
		// first byte.
		int length = 19 - lengthKey;
		byte[] table = decodeTable;
		byte[] chars = new byte[length];
		// The first byte is start*7+44, and each later byte adds the next table delta plus 4.
		int value = start * 7 + 44;
		// The index is incremented before each byte, so the first delta comes from offset+5; for
		// example, offset 42 reads from entry 47 onward.
		int index = offset + 4;
		int pos = 0;
		while (true) {
			index++;
			chars[pos++] = (byte) value;
			if (pos == length) {
				// Interning makes repeated toString calls share one instance for each separator.
				return new String(chars, 0).intern();
			}
			byte delta = table[index];
			decodeStep = (decodeState + 85) % 128;
			value = value + delta + 4;
			decodeState = (decodeStep + 93) % 128;
		}
	}

	/**
	 * Runs from the static initializer, before CREATOR is assigned.
	 */
	private static void initDecodeTable() {
		HistoryItem.decodeTable = new byte[] {};
	}
}
