/*
 * Adjusts the drawable of a view found by id: alpha, a color filter and a level, each skipped when
 * its value is -1. The drawable is the view background when imageOnly is set, otherwise an
 * ImageView's image. Parameters cross processes through writeToParcel and the Parcel constructor,
 * with the blend mode sent as an optional name.
 */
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

  public RemoteView$ActionSetDrawableParameters(RemoteView owner,int viewId, boolean imageOnly, int alpha, int color, PorterDuff.Mode mode, int level)
  {
    super(owner);
    this.viewId = viewId;
    this.imageOnly = imageOnly;
    this.alpha = alpha;
    this.color = color;
    this.mode = mode;
    this.level = level;
  }

  public RemoteView$ActionSetDrawableParameters(RemoteView owner,Parcel parcel)
  {
	  super(owner);
    this.viewId = parcel.readInt();
    // Booleans and the mode's presence are stored as ints, with non-zero meaning true.
    this.imageOnly = (parcel.readInt() != 0);
    this.alpha = parcel.readInt();
    this.color = parcel.readInt();
    boolean hasMode = parcel.readInt() != 0;
    // When the flag is set, PorterDuff.Mode.valueOf maps the name written by writeToParcel back to
    // the enum constant.
    if (hasMode)
      this.mode = PorterDuff.Mode.valueOf(parcel.readString());
    else
      this.mode = null;
    this.level = parcel.readInt();
  }

  protected final void initType()
  {
    this.type = 5;
  }

  public void apply(View root, ViewGroup rootParent)
  {
    View view = root.findViewById(this.viewId);
    if (view == null)
    {
      byte first = stringData[55];
      decodeString(first, first, first).intern();
      byte second = stringData[26];
      decodeString(second, second, second).intern();
      return;
    }

    // imageOnly picks the view's background. Otherwise only an ImageView supplies its image; any
    // other view leaves drawable null, so apply does nothing.
    Drawable drawable = null;
    if (this.imageOnly)
    {
      tickB = (tickA + 75) % 128;
      drawable = view.getBackground();
    }
    else if ((view instanceof ImageView))
    {
      drawable = ((ImageView)view).getDrawable();
    }

    if (drawable != null)
    {
      // -1 means leave unchanged for alpha, color and level, so opaque white (0xFFFFFFFF, which
      // equals -1 as an int) never reaches setColorFilter.
      if (this.alpha != -1)
      {
        tickB = (tickA + 107) % 128;
        drawable.setAlpha(this.alpha);
      }
      if (this.color != -1)
      {
        tickB = (tickA + 85) % 128;
        // A color without a mode is ignored, since setColorFilter here needs both.
        if (this.mode != null)
        {
          tickA = (tickB + 59) % 128;
          drawable.setColorFilter(this.color, this.mode);
          tickB = (tickA + 109) % 128;
        }
      }
      if (this.level != -1)
      {
        tickA = (tickB + 51) % 128;
        drawable.setLevel(this.level);
      }
    }
  }

  // Decodes an entry of the string table
  private static String decodeString(byte seed, int lengthFactor, short offset)
  {
    // Produces 58 - 48 * lengthFactor bytes: the first is seed * 17 + 65, and each later one
    // subtracts the next table byte from the running key and adds 1.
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

public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.type);
    parcel.writeInt(this.viewId);
    parcel.writeInt(this.imageOnly ? 1 : 0);
    parcel.writeInt(this.alpha);
    parcel.writeInt(this.color);
    // A presence flag precedes the mode name, so a null mode round-trips as null.
    if (this.mode != null)
    {
      parcel.writeInt(1);
      parcel.writeString(this.mode.toString());
    }
    else
    {
      parcel.writeInt(0);
    }
    parcel.writeInt(this.level);
  }
}
