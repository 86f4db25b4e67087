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
  public Unbinder bind(Finder paramFinder, T paramT, Object paramObject)
  {
    // The cast holds only if the parent bind returns the object from the createUnbinder override
    // below.
    MainLabelUnbinder localObject = (MainLabelUnbinder) super.bind(paramFinder, paramT, paramObject);
    // findRequiredView throws if the layout lacks title_line or title_rl.
    paramT.mTitleLine = (View) paramFinder.findRequiredView(paramObject, R.id.title_line, "field 'mTitleLine'");
    paramT.mTitleRl = (RelativeLayout) paramFinder.castView((View) paramFinder.findRequiredView(paramObject, R.id.title_rl, "field 'mTitleRl'"), R.id.title_rl, "field 'mTitleRl'");
    return localObject;
  }
  
  @Override
  protected MainLabelUnbinder<T> createUnbinder(T paramT)
  {
    return new MainLabelUnbinder(paramT);
  }
  
  protected static class MainLabelUnbinder<T extends DiscoveryMainLabelHolder>
    extends NormalLabelRVHolder$$ViewBinder.LabelBindings<T>
  {
    protected MainLabelUnbinder(T paramT)
    {
      super(paramT);
    }
    
    @Override
    protected void clearFields(T paramT)
    {
      super.clearFields(paramT);
      // Parent fields are cleared first, then this subclass's two views.
      paramT.mTitleLine = null;
      paramT.mTitleRl = null;
    }
  }
}
