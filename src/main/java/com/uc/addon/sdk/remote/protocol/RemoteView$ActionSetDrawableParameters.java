package com.uc.addon.sdk.remote.protocol;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RemoteView$ActionSetDrawableParameters extends RemoteView$Action
{
	private static final byte[] stringData = new byte[0];
	private static int tickA = 0;
	private static int tickB = 1;
	// when set, the view background is used instead of an ImageView's drawable
	private boolean imageOnly;
	private int viewId;
	private int alpha;
	private int color;
	private PorterDuff.Mode mode;
	private int level;

  public RemoteView$ActionSetDrawableParameters(RemoteView owner,int paramInt1, boolean paramBoolean, int paramInt2, int paramInt3, PorterDuff.Mode paramMode, int paramInt4)
  {
    super(owner);
    this.viewId = paramInt1;
    this.imageOnly = paramBoolean;
    this.alpha = paramInt2;
    this.color = paramInt3;
    this.mode = paramMode;
    this.level = paramInt4;
  }

  public RemoteView$ActionSetDrawableParameters(RemoteView owner,Parcel paramParcel)
  {
	  super(owner);
    this.viewId = paramParcel.readInt();
    this.imageOnly = (paramParcel.readInt() != 0);
    this.alpha = paramParcel.readInt();
    this.color = paramParcel.readInt();
    boolean hasMode = paramParcel.readInt() != 0;
    if (hasMode)
      this.mode = PorterDuff.Mode.valueOf(paramParcel.readString());
    else
      this.mode = null;
    this.level = paramParcel.readInt();
  }

  protected final void initType()
  {
    this.type = 5;
  }

  public void apply(View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView.findViewById(this.viewId);
    if (localView == null)
    {
      byte first = stringData[55];
      decodeString(first, first, first).intern();
      byte second = stringData[26];
      decodeString(second, second, second).intern();
      return;
    }

    Drawable localDrawable = null;
    if (this.imageOnly)
    {
      tickB = (tickA + 75) % 128;
      localDrawable = localView.getBackground();
    }
    else if ((localView instanceof ImageView))
    {
      localDrawable = ((ImageView)localView).getDrawable();
    }

    if (localDrawable != null)
    {
      if (this.alpha != -1)
      {
        tickB = (tickA + 107) % 128;
        localDrawable.setAlpha(this.alpha);
      }
      if (this.color != -1)
      {
        tickB = (tickA + 85) % 128;
        if (this.mode != null)
        {
          tickA = (tickB + 59) % 128;
          localDrawable.setColorFilter(this.color, this.mode);
          tickB = (tickA + 109) % 128;
        }
      }
      if (this.level != -1)
      {
        tickA = (tickB + 51) % 128;
        localDrawable.setLevel(this.level);
      }
    }
  }

  // Decodes an entry of the string table
  private static String decodeString(byte seed, int lengthFactor, short offset)
  {
    int len = 58 - lengthFactor * 48;
    byte[] enc = stringData;
    byte[] dec = new byte[len];
    int key = seed * 17 + 65;
    int index = 12 - offset * 9;
    int i = 0;
    while (true)
    {
      dec[i] = (byte)key;
      i++;
      index++;
      if (i == len)
        break;
      key = key - enc[index] + 1;
      tickA = (tickB + 119) % 128;
    }
    return new String(dec, 0);
  }

public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.type);
    paramParcel.writeInt(this.viewId);
    paramParcel.writeInt(this.imageOnly ? 1 : 0);
    paramParcel.writeInt(this.alpha);
    paramParcel.writeInt(this.color);
    if (this.mode != null)
    {
      paramParcel.writeInt(1);
      paramParcel.writeString(this.mode.toString());
    }
    else
    {
      paramParcel.writeInt(0);
    }
    paramParcel.writeInt(this.level);
  }
}
