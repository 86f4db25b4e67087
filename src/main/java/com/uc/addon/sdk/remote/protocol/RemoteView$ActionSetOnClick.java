package com.uc.addon.sdk.remote.protocol;

import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

public class RemoteView$ActionSetOnClick extends RemoteView$Action
{
  private int viewId;
  OnClickCallback listener;

  public RemoteView$ActionSetOnClick(RemoteView owner, int paramInt, OnClickCallback paramOnClickCallback)
  {
    super(owner);
    this.viewId = paramInt;
    this.listener = paramOnClickCallback;
    ((ClickCallbackStub)this.listener).setHandler(owner.handler);
  }

  public RemoteView$ActionSetOnClick(RemoteView owner, Parcel paramParcel)
  {
	  super(owner);
    this.viewId = paramParcel.readInt();
    IBinder localIBinder = paramParcel.readStrongBinder();
    this.listener = ClickCallbackStub.asInterface(localIBinder);
  }

  protected final void initType()
  {
    this.type = 0;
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
      localView.setOnClickListener(new ClickListenerAdapter(this));
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.type);
    paramParcel.writeInt(this.viewId);
    paramParcel.writeStrongBinder((IBinder)this.listener);
  }
}
