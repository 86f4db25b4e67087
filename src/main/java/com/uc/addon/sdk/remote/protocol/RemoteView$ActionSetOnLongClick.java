package com.uc.addon.sdk.remote.protocol;

import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

public class RemoteView$ActionSetOnLongClick extends RemoteView$Action
{
  private int viewId;
  OnLongClickCallback listener;
  boolean enabled = true;

  public RemoteView$ActionSetOnLongClick(RemoteView owner, int viewId, boolean paramBoolean, OnLongClickCallback paramOnLongClickCallback)
  {
	  super(owner);
    this.viewId = viewId;
    this.listener = paramOnLongClickCallback;
    this.enabled = paramBoolean;
    ((LongClickCallbackStub)this.listener).setHandler(owner.handler);
  }

  public RemoteView$ActionSetOnLongClick(RemoteView owner, Parcel paramParcel)
  {
	  super(owner);
    this.viewId = paramParcel.readInt();
    this.enabled = (paramParcel.readInt() != 0);
    IBinder localIBinder = paramParcel.readStrongBinder();
    this.listener = LongClickCallbackStub.asInterface(localIBinder);
  }

  protected final void initType()
  {
    this.type = 1;
  }

  public void apply(View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView.findViewById(this.viewId);
    if (localView == null)
      return;
    if (localView == null)
    {
      return;
    }
    if (this.listener != null)
      localView.setOnLongClickListener(new LongClickListenerAdapter(this));
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.type);
    paramParcel.writeInt(this.viewId);
    paramParcel.writeInt(this.enabled ? 1 : 0);
    paramParcel.writeStrongBinder((IBinder)this.listener);
  }
}
