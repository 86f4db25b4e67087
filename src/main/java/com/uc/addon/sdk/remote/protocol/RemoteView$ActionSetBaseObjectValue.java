package com.uc.addon.sdk.remote.protocol;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class RemoteView$ActionSetBaseObjectValue extends RemoteView$Action
{
  private int valueType;
  private int viewId;
  private Object value;
  private RemoteView owner;

  public RemoteView$ActionSetBaseObjectValue(RemoteView owner, Parcel paramParcel)
  {
    super(owner);
    this.owner = owner;
    this.valueType = paramParcel.readInt();
    this.viewId = paramParcel.readInt();
    this.value = RemoteView.readValue(paramParcel, this.valueType);
  }

  public RemoteView$ActionSetBaseObjectValue(RemoteView owner,Object paramObject, int paramInt1, int paramInt2)
  {
    super(owner);
    this.owner = owner;
    this.value = paramObject;
    this.valueType = paramInt1;
    this.viewId = paramInt2;
  }

  protected final void initType()
  {
    this.type = 8;
  }

  public void apply(View paramView, ViewGroup paramViewGroup)
  {
	  owner.onSetProperty(this.viewId, this.value);
  }

  public Object getValue()
  {
    return this.value;
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.type);
    paramParcel.writeInt(this.valueType);
    paramParcel.writeInt(this.viewId);
    switch (this.valueType)
    {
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
