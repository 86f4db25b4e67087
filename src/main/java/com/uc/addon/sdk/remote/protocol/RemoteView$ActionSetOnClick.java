/*
 * Installs a click listener on a view found by id. The callback crosses processes as a binder and
 * is rebuilt on the receiving side through ClickCallbackStub.asInterface.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

public class RemoteView$ActionSetOnClick extends RemoteView$Action
{
  private int viewId;
  OnClickCallback listener;

  /**
   * The listener must be a ClickCallbackStub, since it is cast in order to receive the owner's
   * handler.
   */
  public RemoteView$ActionSetOnClick(RemoteView owner, int viewId, OnClickCallback listener)
  {
    super(owner);
    this.viewId = viewId;
    this.listener = listener;
    ((ClickCallbackStub)this.listener).setHandler(owner.handler);
  }

  public RemoteView$ActionSetOnClick(RemoteView owner, Parcel parcel)
  {
	  super(owner);
    this.viewId = parcel.readInt();
    IBinder binder = parcel.readStrongBinder();
    this.listener = ClickCallbackStub.asInterface(binder);
  }

  protected final void initType()
  {
    this.type = 0;
  }

  public void apply(View root, ViewGroup rootParent)
  {
    View view = root.findViewById(this.viewId);
    if (view == null)
      return;
    if (view == null)
    {
      return;
    }
    // With no listener, any existing click listener on the view is kept.
    if (this.listener != null)
      view.setOnClickListener(new ClickListenerAdapter(this));
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.type);
    parcel.writeInt(this.viewId);
    // Written as the strong binder that the Parcel constructor reads back.
    parcel.writeStrongBinder((IBinder)this.listener);
  }
}
