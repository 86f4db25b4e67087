/*
 * Records a call to a one-argument public method on a view found by id, sends it through a Parcel,
 * and replays it by reflection. RemoteView builds these with a type code from typeForCode's table.
 * On the receiving side readValue decodes the argument, and apply invokes the method on the
 * matching view.
 */
package com.uc.addon.sdk.remote.protocol;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class RemoteView$ActionReflection extends RemoteView$Action
{
  private int viewId;
  private String methodName;
  private int paramType;
  private Object value;

  public RemoteView$ActionReflection(RemoteView owner, int viewId, String methodName, int paramType, Object value)
  {
    super(owner);
    this.viewId = viewId;
    this.methodName = methodName;
    this.paramType = paramType;
    this.value = value;
  }

  /**
   * Reads fields in the order writeToParcel writes them after the leading type code, which
   * RemoteView's parcel constructor has already consumed to pick this class.
   */
  public RemoteView$ActionReflection(RemoteView owner, Parcel parcel)
  {
    super(owner);
    this.viewId = parcel.readInt();
    this.methodName = parcel.readString();
    this.paramType = parcel.readInt();
    this.value = RemoteView.readValue(parcel, this.paramType);
  }

  protected final void initType()
  {
    this.type = 6;
  }

  public void apply(View root, ViewGroup rootParent)
  {
    View view = root.findViewById(this.viewId);
    if (view == null)
      return;
    // An unknown paramType such as 0 yields no class, so the action is skipped.
    Class valueClass = RemoteView.typeForCode(this.paramType);
    if (valueClass == null)
      return;
    Method method = null;
    try
    {
      // Lookup needs an exact public signature: code 4 maps to int.class, so setX(int) matches but
      // setX(Integer) does not. A missing method leaves method null and nothing happens.
      method = view.getClass().getMethod(this.methodName, new Class[] { RemoteView.typeForCode(this.paramType) });
    }
    catch (NoSuchMethodException e)
    {
    }
    if (method != null)
    {
      try
      {
        method.invoke(view, new Object[] { this.value });
      }
      catch (Exception e)
      {
        // Invocation failures, including a value of the wrong type, are printed and not rethrown,
        // so the remaining actions still run.
        e.printStackTrace();
      }
    }
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.type);
    parcel.writeInt(this.viewId);
    parcel.writeString(this.methodName);
    parcel.writeInt(this.paramType);
    // Each encoding here must match RemoteView.readValue: booleans go as 1 or 0, shorts and chars
    // widen to int, and code 0 writes no value.
    switch (this.paramType)
    {
    case 0:
      break;
    case 1:
      parcel.writeInt(((Boolean)this.value).booleanValue() ? 1 : 0);

      break;
    case 2:
      parcel.writeByte(((Byte)this.value).byteValue());
      break;
    case 3:
      parcel.writeInt(((Short)this.value).shortValue());
      break;
    case 8:
      parcel.writeInt(((Character)this.value).charValue());
      break;
    case 4:
      parcel.writeInt(((Integer)this.value).intValue());
      break;
    case 5:
      parcel.writeLong(((Long)this.value).longValue());
      break;
    case 6:
      parcel.writeFloat(((Float)this.value).floatValue());
      break;
    case 7:
      parcel.writeDouble(((Double)this.value).doubleValue());
      break;
    case 9:
      parcel.writeString((String)this.value);
      break;
    case 10:
      TextUtils.writeToParcel((CharSequence)this.value, parcel, flags);
      break;
    case 11:
      ((Uri)this.value).writeToParcel(parcel, flags);
      break;
    case 12:
      ((Bitmap)this.value).writeToParcel(parcel, flags);
      break;
    case 13:
      parcel.writeBundle((Bundle)this.value);
      break;
    case 14:
      ((Intent)this.value).writeToParcel(parcel, flags);
    }
  }
}
