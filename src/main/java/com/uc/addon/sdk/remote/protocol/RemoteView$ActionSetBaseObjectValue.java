/*
 * Carries a typed value that, when applied, goes to the owning RemoteView through onSetProperty
 * rather than to a view. The viewId field serves as the property number: setAlpha, for one, sends
 * its alpha under 0x1000, and the receiving RemoteView stores it. The value travels with the same
 * type codes that RemoteView.readValue decodes.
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

public class RemoteView$ActionSetBaseObjectValue extends RemoteView$Action
{
  private int valueType;
  private int viewId;
  private Object value;
  /**
   * Kept because apply targets the owner rather than the inflated views, and the base class does
   * not keep it.
   */
  private RemoteView owner;

  public RemoteView$ActionSetBaseObjectValue(RemoteView owner, Parcel parcel)
  {
    super(owner);
    this.owner = owner;
    // The order here, valueType before viewId, differs from ActionReflection and must mirror
    // writeToParcel below.
    this.valueType = parcel.readInt();
    this.viewId = parcel.readInt();
    this.value = RemoteView.readValue(parcel, this.valueType);
  }

  public RemoteView$ActionSetBaseObjectValue(RemoteView owner,Object value, int valueType, int viewId)
  {
    super(owner);
    this.owner = owner;
    this.value = value;
    this.valueType = valueType;
    this.viewId = viewId;
  }

  protected final void initType()
  {
    this.type = 8;
  }

  public void apply(View root, ViewGroup rootParent)
  {
	  // root and rootParent are not consulted; for example value 200 with viewId 0x1000 sets the
	  // owner's alpha to 200.
	  owner.onSetProperty(this.viewId, this.value);
  }

  public Object getValue()
  {
    return this.value;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.type);
    parcel.writeInt(this.valueType);
    parcel.writeInt(this.viewId);
    switch (this.valueType)
    {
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
