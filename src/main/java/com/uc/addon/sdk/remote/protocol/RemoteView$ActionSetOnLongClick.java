/*
 * Installs a long-click listener on a view found by id. The callback crosses processes as a binder
 * and is rebuilt with LongClickCallbackStub.asInterface; it travels alongside an enabled flag
 * taken from RemoteView.setOnLongClick's haptic argument.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

public class RemoteView$ActionSetOnLongClick extends RemoteView$Action
{
  private int viewId;
  OnLongClickCallback listener;
  /**
   * Defaults to true and is sent as 1 or 0 before the binder.
   */
  boolean enabled = true;

  public RemoteView$ActionSetOnLongClick(RemoteView owner, int viewId, boolean enabled, OnLongClickCallback listener)
  {
	  super(owner);
    this.viewId = viewId;
    this.listener = listener;
    this.enabled = enabled;
    ((LongClickCallbackStub)this.listener).setHandler(owner.handler);
  }

  public RemoteView$ActionSetOnLongClick(RemoteView owner, Parcel parcel)
  {
	  super(owner);
    this.viewId = parcel.readInt();
    this.enabled = (parcel.readInt() != 0);
    IBinder binder = parcel.readStrongBinder();
    // The enabled int is read before the binder, matching writeToParcel.
    this.listener = LongClickCallbackStub.asInterface(binder);
  }

  protected final void initType()
  {
    this.type = 1;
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
    // A null listener leaves the view's long-click handling as it was.
    if (this.listener != null)
      view.setOnLongClickListener(new LongClickListenerAdapter(this));
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.type);
    parcel.writeInt(this.viewId);
    parcel.writeInt(this.enabled ? 1 : 0);
    parcel.writeStrongBinder((IBinder)this.listener);
  }
}
