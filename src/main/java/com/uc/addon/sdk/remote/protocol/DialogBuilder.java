/*
 * Describes a dialog: a title, a message, up to three labelled buttons each with an ActionCallback
 * binder, an optional RemoteViews body and a dismiss callback. The sender fills it with chained
 * setters that take Stub callbacks, then calls attachHandler so the stubs deliver on a given
 * Handler, then parcels it. The receiver rebuilds it through the private Parcel constructor,
 * wrapping each binder with asInterface.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class DialogBuilder implements Parcelable {
	public static final int BUTTON_POSITIVE = 0;
	public static final int BUTTON_NEGATIVE = 1;
	public static final int BUTTON_NEUTRAL = 2;
	public static final int BUTTON_CANCEL = 3;

	public String title;
	public String message;
	public String positiveLabel;
	public ActionCallback positiveAction;
	public String negativeLabel;
	public ActionCallback negativeAction;
	public String neutralLabel;
	public ActionCallback neutralAction;
	public RemoteViews contentView;
	public DismissCallback dismissCallback;

	public DialogBuilder() {
	}

	/**
	 * Reads each button's label and then its binder, then the RemoteViews, then the dismiss
	 * binder; writeToParcel must keep exactly this order.
	 */
	private DialogBuilder(Parcel parcel) {
		this.title = parcel.readString();
		this.message = parcel.readString();
		this.positiveLabel = parcel.readString();
		this.positiveAction = ActionCallbackStub.asInterface(parcel.readStrongBinder());
		this.negativeLabel = parcel.readString();
		this.negativeAction = ActionCallbackStub.asInterface(parcel.readStrongBinder());
		this.neutralLabel = parcel.readString();
		this.neutralAction = ActionCallbackStub.asInterface(parcel.readStrongBinder());
		// A null loader makes readParcelable use the framework's default class loader, which can
		// load the framework class RemoteViews.
		this.contentView = (RemoteViews) parcel
				.readParcelable(null);
		this.dismissCallback = DismissCallbackStub.asInterface(parcel
				.readStrongBinder());
	}

	/**
	 * The byte argument is ignored; it only gives the package a non-private route to the Parcel
	 * constructor.
	 */
	DialogBuilder(Parcel parcel, byte unused) {
		this(parcel);
	}

	/**
	 * A null handler changes nothing. Each non-null callback is cast to its Stub type, so they
	 * must have come from the setters, not from a Parcel. Callbacks set after this call get no
	 * handler.
	 */
	public void attachHandler(Handler h) {
		if (h != null) {
			final ActionCallbackStub pos = (ActionCallbackStub) this.positiveAction;
			if (pos != null) {
				pos.setHandler(h);
			}
			final ActionCallbackStub neg = (ActionCallbackStub) this.negativeAction;
			if (neg != null)
				neg.setHandler(h);
			final ActionCallbackStub neu = (ActionCallbackStub) this.neutralAction;
			if (neu != null)
				neu.setHandler(h);
			final DismissCallbackStub dis = (DismissCallbackStub) this.dismissCallback;
			if (dis != null)
				dis.setHandler(h);
		}
	}

	public DialogBuilder setContentView(RemoteViews contentView) {
		this.contentView = contentView;
		return this;
	}

	public DialogBuilder setDismissCallback(DismissCallbackStub callback) {
		this.dismissCallback = callback;
		return this;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * A label with a null callback is still sent; the binder slot is then written as null.
	 */
	public DialogBuilder setPositiveButton(String label, ActionCallbackStub ca) {
		this.positiveLabel = label;
		this.positiveAction = ca;
		return this;
	}

	public DialogBuilder setNegativeButton(String label, ActionCallbackStub ca) {
		this.negativeLabel = label;
		this.negativeAction = ca;
		return this;
	}

	public DialogBuilder setNeutralButton(String label, ActionCallbackStub ca) {
		this.neutralLabel = label;
		this.neutralAction = ca;
		return this;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Order must mirror the Parcel constructor.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.title);
		parcel.writeString(this.message);
		parcel.writeString(this.positiveLabel);
		parcel.writeStrongBinder((IBinder) this.positiveAction);
		parcel.writeString(this.negativeLabel);
		parcel.writeStrongBinder((IBinder) this.negativeAction);
		parcel.writeString(this.neutralLabel);
		parcel.writeStrongBinder((IBinder) this.neutralAction);
		// writeParcelable records the class name before the contents, and a null view is written
		// as null and read back as null.
		parcel.writeParcelable(this.contentView, 0);
		parcel.writeStrongBinder((IBinder) this.dismissCallback);
	}

	public static final Parcelable.Creator CREATOR = new DialogBuilderCreator();
}
