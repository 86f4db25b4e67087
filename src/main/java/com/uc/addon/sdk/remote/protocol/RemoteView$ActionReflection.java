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

  public RemoteView$ActionReflection(RemoteView paramRemoteView, int paramInt1, String paramString, int paramInt2, Object paramObject)
  {
    super(paramRemoteView);
    this.viewId = paramInt1;
    this.methodName = paramString;
    this.paramType = paramInt2;
    this.value = paramObject;
  }

  public RemoteView$ActionReflection(RemoteView paramRemoteView, Parcel paramParcel)
  {
    super(paramRemoteView);
    this.viewId = paramParcel.readInt();
    this.methodName = paramParcel.readString();
    this.paramType = paramParcel.readInt();
    this.value = RemoteView.readValue(paramParcel, this.paramType);
  }

  protected final void initType()
  {
    this.type = 6;
  }

  public void apply(View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView.findViewById(this.viewId);
    if (localView == null)
      return;
    Class localClass = RemoteView.typeForCode(this.paramType);
    if (localClass == null)
      return;
    Method localMethod = null;
    try
    {
      localMethod = localView.getClass().getMethod(this.methodName, new Class[] { RemoteView.typeForCode(this.paramType) });
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
    }
    if (localMethod != null)
    {
      try
      {
        localMethod.invoke(localView, new Object[] { this.value });
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.type);
    paramParcel.writeInt(this.viewId);
    paramParcel.writeString(this.methodName);
    paramParcel.writeInt(this.paramType);
    switch (this.paramType)
    {
    case 0:
      break;
    case 1:
      paramParcel.writeInt(((Boolean)this.value).booleanValue() ? 1 : 0);

      break;
    case 2:
      paramParcel.writeByte(((Byte)this.value).byteValue());
      break;
    case 3:
      paramParcel.writeInt(((Short)this.value).shortValue());
      break;
    case 8:
      paramParcel.writeInt(((Character)this.value).charValue());
      break;
    case 4:
      paramParcel.writeInt(((Integer)this.value).intValue());
      break;
    case 5:
      paramParcel.writeLong(((Long)this.value).longValue());
      break;
    case 6:
      paramParcel.writeFloat(((Float)this.value).floatValue());
      break;
    case 7:
      paramParcel.writeDouble(((Double)this.value).doubleValue());
      break;
    case 9:
      paramParcel.writeString((String)this.value);
      break;
    case 10:
      TextUtils.writeToParcel((CharSequence)this.value, paramParcel, paramInt);
      break;
    case 11:
      ((Uri)this.value).writeToParcel(paramParcel, paramInt);
      break;
    case 12:
      ((Bitmap)this.value).writeToParcel(paramParcel, paramInt);
      break;
    case 13:
      paramParcel.writeBundle((Bundle)this.value);
      break;
    case 14:
      ((Intent)this.value).writeToParcel(paramParcel, paramInt);
    }
  }
}
