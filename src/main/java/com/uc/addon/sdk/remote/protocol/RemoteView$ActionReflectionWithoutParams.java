package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class RemoteView$ActionReflectionWithoutParams extends RemoteView$Action
{
	private int viewId;
	private String methodName;

  public RemoteView$ActionReflectionWithoutParams(RemoteView paramRemoteView, int paramInt, String paramString)
  {
    super(paramRemoteView);
    this.viewId = paramInt;
    this.methodName = paramString;
  }

  public RemoteView$ActionReflectionWithoutParams(RemoteView paramRemoteView, Parcel paramParcel)
  {
    super(paramRemoteView);
    this.viewId = paramParcel.readInt();
    this.methodName = paramParcel.readString();
  }

  protected final void initType()
  {
    this.type = 7;
  }

  public void apply(View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView.findViewById(this.viewId);
    if (localView == null)
      return;
    Method localMethod = null;
    try
    {
      localMethod = localView.getClass().getMethod(this.methodName, new Class[0]);
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
    }
    if (localMethod == null)
    {
      return;
    }
    try
    {
      localMethod.invoke(localView, new Object[0]);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.type);
    paramParcel.writeInt(this.viewId);
    paramParcel.writeString(this.methodName);
  }
}
