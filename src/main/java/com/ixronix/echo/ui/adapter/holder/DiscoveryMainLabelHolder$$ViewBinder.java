/*
 * Extends the parent label binder so that, besides the parent's bindings, the title line view and
 * the title RelativeLayout are found on the target. On unbind, the parent's fields are cleared
 * first, and then these two are nulled.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui2.bell.NormalLabelRVHolder$$ViewBinder;

public class DiscoveryMainLabelHolder$$ViewBinder<T extends DiscoveryMainLabelHolder>
  extends NormalLabelRVHolder$$ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    // The cast assumes super.bind hands back the unbinder built by createUnbinder below.
    MainLabelUnbinder unbinder = (MainLabelUnbinder) super.bind(finder, target, source);
    target.mTitleLine = finder.findRequiredView(source, R.id.title_line, "field 'mTitleLine'");
    // castView checks that the found view really is a RelativeLayout, and the field name string
    // labels the error if it is not.
    target.mTitleRl = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.title_rl, "field 'mTitleRl'"), R.id.title_rl, "field 'mTitleRl'");
    return unbinder;
  }
  
  @Override
  protected MainLabelUnbinder<T> createUnbinder(T target)
  {
    return new MainLabelUnbinder(target);
  }
  
  protected static class MainLabelUnbinder<T extends DiscoveryMainLabelHolder>
    extends NormalLabelRVHolder$$ViewBinder.LabelBindings<T>
  {
    protected MainLabelUnbinder(T target)
    {
      super(target);
    }
    
    @Override
    protected void clearFields(T target)
    {
      super.clearFields(target);
      target.mTitleLine = null;
      target.mTitleRl = null;
    }
  }
}
