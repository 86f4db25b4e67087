/*
 * Binds SearchSectionHeader's divider, label and search views by id for Butter Knife and returns
 * an unbinder that sets those fields back to null. The lookups are required, so a layout missing
 * any of the three ids fails when bind runs.
 */
package com.ixronix.echo.ui.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SearchSectionHeader$$ViewBinder<T extends SearchSectionHeader>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, final T target, Object source)
  {
    Unbinder unbinder = createUnbinder(target);
    target.mVDivider = ((View)finder.findRequiredView(source, R.id.v_divider, "field 'mVDivider'"));
    target.mTvLabel = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'"), R.id.tv_label, "field 'mTvLabel'"));
    target.mTvSearch = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'"), R.id.tv_search, "field 'mTvSearch'"));
    return unbinder;
  }
  
  /**
   * Subclasses can override this to return an unbinder that clears extra fields.
   */
  protected SectionHeaderUnbinder<T> createUnbinder(T target)
  {
    return new SectionHeaderUnbinder<>(target);
  }
  
  protected static class SectionHeaderUnbinder<T extends SearchSectionHeader>
    implements Unbinder
  {
    private T target;
    
    protected SectionHeaderUnbinder(T target)
    {
      this.target = target;
    }
    
    @Override
    public final void unbind()
    {
      // Unbinding twice is an error rather than a silent no-op.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }
    
    protected void clearFields(T target)
    {
      target.mVDivider = null;
      target.mTvLabel = null;
      target.mTvSearch = null;
    }
  }
}
