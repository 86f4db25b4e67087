/*
 * Records a zero-argument public method call on a view found by id and replays it by reflection;
 * its parcel form holds only the type code, view id and method name.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class RemoteView$ActionReflectionWithoutParams extends RemoteView$Action
{
	private int viewId;
	private String methodName;

  public RemoteView$ActionReflectionWithoutParams(RemoteView owner, int viewId, String methodName)
  {
    super(owner);
    this.viewId = viewId;
    this.methodName = methodName;
  }

  public RemoteView$ActionReflectionWithoutParams(RemoteView owner, Parcel parcel)
  {
    super(owner);
    this.viewId = parcel.readInt();
    this.methodName = parcel.readString();
  }

  protected final void initType()
  {
    this.type = 7;
  }

  public void apply(View root, ViewGroup rootParent)
  {
    View view = root.findViewById(this.viewId);
    if (view == null)
      return;
    Method method = null;
    try
    {
      // Only public methods, inherited ones included, are found. A missing method ends apply
      // quietly, as does a missing view.
      method = view.getClass().getMethod(this.methodName, new Class[0]);
    }
    catch (NoSuchMethodException e)
    {
    }
    if (method == null)
    {
      return;
    }
    try
    {
      method.invoke(view, new Object[0]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.type);
    parcel.writeInt(this.viewId);
    parcel.writeString(this.methodName);
  }
}
