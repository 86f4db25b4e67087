/*
 * Describes a tab by position, tag, label and a nullable Boolean selected flag, and parcels them
 * in that order. The Boolean goes through writeSerializable so that null survives the round trip.
 * toString joins the fields with separator strings that decodeString builds from decodeTable,
 * which the static initializer fills before CREATOR.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class TabProperties implements Parcelable {
	public int position;
	public String tag;
	public String label;
	/**
	 * Boxed so that null, meaning not set, stays distinct from false.
	 */
	public Boolean selected;

	public TabProperties() {
	}

	private TabProperties(Parcel parcel) {
		this.position = parcel.readInt();
		this.tag = parcel.readString();
		this.label = parcel.readString();
		// readSerializable yields null when null was written.
		this.selected = (Boolean) parcel.readSerializable();
	}

	/**
	 * The byte argument is ignored; it only gives the package a non-private route to the Parcel
	 * constructor.
	 */
	TabProperties(Parcel parcel, byte unused) {
		this(parcel);
	}

	public int describeContents() {
		return 0;
	}

	public String toString() {
		// Fields appear in the order position, tag, selected, label, not in field order; each
		// separator's arguments come from fixed decodeTable entries.
		StringBuilder stringBuilder = new StringBuilder(
				TabProperties.decodeString(
						(byte) (TabProperties.decodeTable[24] - 1),
						(byte) TabProperties.decodeTable[27],
						(byte) TabProperties.decodeTable[13])).append(
				this.position);
		stringBuilder
				.append(
						TabProperties.decodeString(
								(byte) TabProperties.decodeTable[36], (byte) 22,
								(byte) (TabProperties.decodeTable[8] + 1)))
				.append(this.tag);
		byte key = (byte) -TabProperties.decodeTable[12];
		stringBuilder.append(
				TabProperties.decodeString(key, (byte) key,
						(byte) (TabProperties.decodeTable[8] + 1))).append(
				this.selected);
		byte start = (byte) TabProperties.decodeTable[7];
		byte lengthKey = (byte) (TabProperties.decodeTable[24] - 1);
		stringBuilder
				.append(TabProperties.decodeString(start, lengthKey,
						(byte) (lengthKey | 0x20))).append(
						this.label);
		byte last = (byte) TabProperties.decodeTable[27];
		stringBuilder.append(TabProperties.decodeString(last, (byte) last,
				(byte) last));
		return stringBuilder.toString();
	}

	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(position);
		parcel.writeString(tag);
		parcel.writeString(label);
		// writeSerializable accepts null, so an unset selected flag is sent as null.
		parcel.writeSerializable(selected);
	}

	public static final Parcelable.Creator CREATOR;
	private static byte[] decodeTable = null;

	static {
		initDecodeTable();
		CREATOR = new TabPropertiesCreator();
	}

	// Builds a string from a start value and the deltas stored in decodeTable.
	private static String decodeString(byte lengthKey, byte offsetKey, int startKey) {
		// The first delta is read from entry 26 - offsetKey, and the index rises by one per byte.
		int index = 25 - offsetKey;
		byte[] table = TabProperties.decodeTable;
		// The length is lengthKey+1; for example, the 22 passed for the tag separator gives 23
		// bytes.
		int length = lengthKey + 1;
		byte[] chars = new byte[length];
		// The first byte is 93 - startKey, and each later byte subtracts the next delta and adds
		// 1.
		int value = 93 - startKey;
		int pos = 0;
		while (true) {
			index++;
			chars[pos++] = (byte) value;
			if (pos == length) {
				return new String(chars, 0).intern();
			}
			value = value - table[index] + 1;
		}
	}

	private static void initDecodeTable() {
		TabProperties.decodeTable = new byte[] {};
	}
}
