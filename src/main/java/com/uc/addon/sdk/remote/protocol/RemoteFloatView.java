/*
 * Extends RemoteView with an integer float mode. setFloatMode stores the mode and queues it as an
 * action under a tag string built from decodeTable, replacing any earlier action with that key.
 * onSetProperty copies property 4097 back into floatMode. The mode is parcelled after all of the
 * parent's data.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteFloatView extends RemoteView {
	public static final int MODE_DEFAULT = 1000;
	public static final int MODE_ALT = 1001;
	private int floatMode;

	public void setFloatMode(int mode) {
		this.floatMode = mode;
		ActionKey actionKey = new ActionKey();
		byte[] table = decodeTable;
		// The tag is always 12 bytes long and reads table entries 4 through 14.
		byte[] chars = new byte[12];
		int value = 115;
		int index = 3;
		int pos = 0;
		// Builds the action key from a start value and the deltas stored in decodeTable.
		while (true) {
			chars[pos++] = (byte) value;
			if (pos == 12) {
				break;
			}
			index++;
			value = value - table[index] - 1;
		}
		actionKey.tag = new String(chars, 0).intern();
		// Removing the previously found action first means only the latest mode stays queued under
		// this key.
		removeAction(findAction(actionKey));
		// Property id 4097 is the same one onSetProperty checks when the value is applied.
		RemoteView$ActionSetBaseObjectValue actionSetBaseObjectValue = new RemoteView$ActionSetBaseObjectValue(
				this, Integer.valueOf(mode), 4, 4097);
		addAction(actionSetBaseObjectValue, actionKey);
	}

	public RemoteFloatView(String s, int i, int j, Handler h) {
		super(s, i, h);
		floatMode = MODE_DEFAULT;
		// j replaces the MODE_DEFAULT assignment, so the caller always decides the starting mode.
		floatMode = j;
	}

	public RemoteFloatView(Parcel parcel) {
		super(parcel);
		floatMode = MODE_DEFAULT;
		// The parent's fields are read first, and floatMode comes last, mirroring writeToParcel.
		this.floatMode = parcel.readInt();
	}

	public int getFloatMode() {
		return floatMode;
	}

	@Override
	protected final void onSetProperty(int what, Object value) {
		super.onSetProperty(what, value);
		// A null value is ignored; any non-null value must be an Integer for the cast.
		if ((what == 4097) && (value != null)) {
			this.floatMode = (Integer) value;
		}
	}

	public void writeToParcel(Parcel parcel, int flag) {
		super.writeToParcel(parcel, flag);
		parcel.writeInt(this.floatMode);
	}

	public static final Parcelable.Creator CREATOR;

	static {
		// Fills decodeTable before CREATOR exists, so setFloatMode can build its tag.
		initDecodeTable();
		CREATOR = new RemoteFloatViewCreator();
	}

	private static void initDecodeTable() {
		decodeTable = new byte[] {};
	}

	private static byte[] decodeTable;
}
