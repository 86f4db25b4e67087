/*
 * Base for one recorded remote-view operation: the constructor calls initType so each subclass
 * sets its parcel type code, and apply replays it on an inflated tree.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class RemoteView$Action
  implements Parcelable
{
  protected int type;
  public ActionKey key;

  public RemoteView$Action(RemoteView owner)
  {
    initType();
  }

  protected abstract void initType();

  public abstract void apply(View root, ViewGroup rootParent);

  public int describeContents()
  {
    return 0;
  }
}
