/*
 * Links an AdapterView, found by id, to another view under the same root that it shows when its
 * adapter has no items; the pair of ids travels through a Parcel.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class RemoteView$ActionSetEmptyView extends RemoteView$Action
{
  private int viewId;

  private int emptyViewId;

  /**
   * Only this package-private parcel constructor exists, so these actions arrive only through
   * RemoteView's deserialization.
   */
  RemoteView$ActionSetEmptyView(RemoteView owner, Parcel parcel)
  {
    super(owner);
    this.viewId = parcel.readInt();
    this.emptyViewId = parcel.readInt();
  }

  protected final void initType()
  {
    this.type = 4;
  }

  public void apply(View root, ViewGroup rootParent)
  {
    View view = root.findViewById(this.viewId);
    // A missing id gives null, which fails the instanceof test.
    if ((view instanceof AdapterView))
    {
      AdapterView adapterView = (AdapterView)view;
      View emptyView = root.findViewById(this.emptyViewId);
      if (emptyView != null)
        adapterView.setEmptyView(emptyView);
    }
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.type);
    parcel.writeInt(this.viewId);
    parcel.writeInt(this.emptyViewId);
  }
}
