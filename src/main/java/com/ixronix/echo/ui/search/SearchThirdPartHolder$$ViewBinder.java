/*
 * Binds SearchThirdPartHolder's cover image, title, author name, platform icon and platform name
 * by id for Butter Knife. Each field is required and cast to its widget type, so a missing id or a
 * view of the wrong type fails when bind runs. The returned unbinder clears all five fields and
 * can be used only once.
 */
package com.ixronix.echo.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SearchThirdPartHolder$$ViewBinder<T extends SearchThirdPartHolder>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, final T target, Object source)
  {
    Unbinder unbinder = createUnbinder(target);
    target.mHead = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.head, "field 'mHead'"), R.id.head, "field 'mHead'"));
    target.mTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'"));
    target.mName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'"));
    target.mThirdPartIcon = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.third_part_icon, "field 'mThirdPartIcon'"), R.id.third_part_icon, "field 'mThirdPartIcon'"));
    target.mThirdPartName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.third_part_name, "field 'mThirdPartName'"), R.id.third_part_name, "field 'mThirdPartName'"));
    return unbinder;
  }
  
  /**
   * Subclasses can override this to clear extra fields on unbind.
   */
  protected ThirdPartHolderUnbinder<T> createUnbinder(T target)
  {
    return new ThirdPartHolderUnbinder<>(target);
  }
  
  protected static class ThirdPartHolderUnbinder<T extends SearchThirdPartHolder>
    implements Unbinder
  {
    private T target;
    
    protected ThirdPartHolderUnbinder(T target)
    {
      this.target = target;
    }
    
    @Override
    public final void unbind()
    {
      // A second unbind throws because the target reference was nulled by the first.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }
    
    protected void clearFields(T target)
    {
      target.mHead = null;
      target.mTitle = null;
      target.mName = null;
      target.mThirdPartIcon = null;
      target.mThirdPartName = null;
    }
  }
}
