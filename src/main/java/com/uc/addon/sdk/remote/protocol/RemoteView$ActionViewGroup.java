/*
 * Adds an inflated child layout to a ViewGroup, removes one child by id, or removes all children,
 * chosen by mode. Before adding, it scans the owner's later actions and skips inflation if one
 * will remove this group or an ancestor of it. Adding inflates the layout from the owner's package
 * context, using an inflater that filters classes through the owner. Any Throwable in apply,
 * checked or not, is rethrown without wrapping.
 */
package com.uc.addon.sdk.remote.protocol;

import android.content.Context;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RemoteView$ActionViewGroup extends RemoteView$Action
{
	private static final byte[] stringData = new byte[0];
	private static int tickA = 0;
	private static int tickB = 1;
  /**
   * Needed to read the action list and the package context, since the base class keeps no owner.
   */
  private RemoteView owner;
  private int viewId = 0;
  private int childId = 0;
  /**
   * One of MODE_ADD_VIEW, MODE_REMOVE_VIEW or MODE_REMOVE_ALL; any other value makes apply do
   * nothing once the group is found.
   */
  private int mode = 0;

  public RemoteView$ActionViewGroup(RemoteView owner, int viewId, int childId, int mode)
  {
    super(owner);
    this.owner = owner;
    this.viewId = viewId;
    this.childId = childId;
    this.mode = mode;
  }

  public RemoteView$ActionViewGroup(RemoteView owner ,Parcel parcel)
  {
	  super(owner);
    this.owner = owner;
    this.viewId = parcel.readInt();
    this.childId = parcel.readInt();
    this.mode = parcel.readInt();
  }

  protected final void initType()
  {
    this.type = 2;
  }

  public void apply(View root, ViewGroup rootParent)
  {
    try
    {
      Context context = root.getContext();
      // A view with this id that is not a ViewGroup throws ClassCastException, which the outer
      // catch rethrows.
      ViewGroup group = (ViewGroup)root.findViewById(this.viewId);
      if (group == null)
      {
        decodeString((short) 23, (byte) 63, (short) 26);
        decodeString((short) 149, (byte) (stringData[46] - 1), (byte) -stringData[108]);
        return;
      }
      switch (this.mode)
      {
      case MODE_ADD_VIEW:
      {
        tickB = (tickA + 31) % 128;
        // Skip inflating when a later remove action targets this group or one of its ancestors
        boolean needInflate = true;
        // Only actions after this one count. With [add(5, layoutA), removeAll(5)] the add skips
        // inflation, while a removeAll placed before it does not stop it. indexOf locates this
        // action by equals.
        for (int i = this.owner.actions.indexOf(this) + 1; i < this.owner.actions.size(); i++)
        {
          RemoteView$Action a = (RemoteView$Action)this.owner.actions.get(i);
          if ((a instanceof RemoteView$ActionViewGroup))
          {
            RemoteView$ActionViewGroup av = (RemoteView$ActionViewGroup)a;
            if ((av.mode == MODE_REMOVE_VIEW) || (av.mode == MODE_REMOVE_ALL))
            {
              if (av.viewId == this.viewId)
              {
                needInflate = false;
                break;
              }
              View tempV = root.findViewById(av.viewId);
              // findViewById also matches the view itself, so this finds the group anywhere inside
              // the subtree that will be removed.
              if ((tempV != null) && (tempV.findViewById(this.viewId) != null))
              {
                needInflate = false;
                break;
              }
            }
          }
        }
        if (needInflate)
        {
          Context packageCtx = this.owner.getPackageContext(context);
          // With no package context the layout is not inflated.
          if (packageCtx != null)
          {
              String layoutService = decodeString((short) stringData[67], (byte) 58, (byte) stringData[17]);
              tickA = (tickB + 53) % 128;
              Object service;
              // Looks up the layout inflater service by reflection
              try
              {
                service = Class.forName(decodeString((short) 60, (byte) 50, (byte) stringData[179]))
                    .getMethod(decodeString((short) 38, (byte) 57, (byte) stringData[97]), String.class)
                    .invoke(packageCtx, new Object[] { layoutService });
              }
              catch (Throwable e)
              {
                // Rethrows the cause of the reflective failure, such as the exception thrown
                // inside the invoked method.
                throw e.getCause();
              }

              LayoutInflater li = (LayoutInflater)service;
              // The cloned inflater resolves resources and classes through the package context,
              // and the filter lets the owner approve each view class.
              li = li.cloneInContext(packageCtx);
              li.setFilter(this.owner);
              // Inflated with no parent, so the root element's XML layout params are not applied
              // and addView gives the child the group's default params.
              group.addView(li.inflate(this.childId, null, false));
          }
          else
          {
            decodeString((short) 23, (byte) 63, (short) 26);
            decodeString((short) 104, stringData[46], stringData[7]);
          }
        }
        else
        {
          decodeString((short) 23, (byte) 63, (short) 26);
          short offset = stringData[17];
          decodeString(offset, (byte) offset, stringData[7]);
        }
        break;
      }
      case MODE_REMOVE_VIEW:
      {
        int tick = tickA + 51;
        tickB = tick % 128;
        // A childId of zero or below removes nothing.
        if (this.childId <= 0)
        {
          break;
        }
        if (tick % 2 != 0)
        {
          tickB = (tickA + 99) % 128;
        }
        View child = group.findViewById(this.childId);
        if (child != null)
        {
          group.removeView(child);
        }
        break;
      }
      case MODE_REMOVE_ALL:
        tickA = (tickB + 85) % 128;
        group.removeAllViews();
        break;
      }
    }
    catch (Throwable t)
    {
      // Rethrows unchanged, checked throwables included, without a throws clause.
      throw sneakyThrow(t);
    }
  }

  // Decodes an entry of the string table
  private static String decodeString(short offset, byte lengthBase, short seed)
  {
    byte[] enc = stringData;
    // Returns 73 - lengthBase characters: the first is 108 - seed, and each later one subtracts
    // the next table byte plus 1 from the running key. Results are interned.
    int len = 73 - lengthBase;
    byte[] dec = new byte[len];
    int last = len - 1;
    int index = 152 - offset;
    int key = 108 - seed;
    int i = 0;
    while (true)
    {
      index++;
      dec[i] = (byte)key;
      if (i == last)
        return new String(dec, 0).intern();
      byte step = enc[index];
      i++;
      key = key - step - 1;
      tickB = (tickA + 109) % 128;
    }
  }

public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.type);
    parcel.writeInt(this.viewId);
    parcel.writeInt(this.childId);
    parcel.writeInt(this.mode);
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  /**
   * Mode values written into the parcel; RemoteView passes them from addLayout, removeView and
   * removeAllViews.
   */
  public static final int MODE_ADD_VIEW = 10;
  public static final int MODE_REMOVE_VIEW = 11;
  public static final int MODE_REMOVE_ALL = 12;
}
