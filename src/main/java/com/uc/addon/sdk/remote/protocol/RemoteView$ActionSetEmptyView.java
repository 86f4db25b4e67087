package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class RemoteView$ActionSetEmptyView extends RemoteView$Action
{
  private int viewId;

  private int emptyViewId;

  RemoteView$ActionSetEmptyView(RemoteView paramRemoteView, Parcel paramParcel)
  {
    super(paramRemoteView);
    this.viewId = paramParcel.readInt();
    this.emptyViewId = paramParcel.readInt();
  }

  protected final void initType()
  {
    this.type = 4;
  }

  public void apply(View paramView, ViewGroup paramViewGroup)
  {
    View localView1 = paramView.findViewById(this.viewId);
    if ((localView1 instanceof AdapterView))
    {
      AdapterView localAdapterView = (AdapterView)localView1;
      View localView2 = paramView.findViewById(this.emptyViewId);
      if (localView2 != null)
        localAdapterView.setEmptyView(localView2);
    }
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.type);
    paramParcel.writeInt(this.viewId);
    paramParcel.writeInt(this.emptyViewId);
  }
}
