/*
 * Binds BaseHomeHolder's title, flex layout, more button and container fields to views found by id
 * in the given source. It returns an Unbinder that sets those four fields back to null. The two
 * progress bars of BaseHomeHolder are not bound here; its initView looks them up itself.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.echo.R;

public class BaseHomeHolder$$ViewBinder<T extends com.ixronix.echo.ui.index.home.BaseHomeHolder> implements ViewBinder<T> {
  
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    View view;
    // The unbinder keeps the target until unbind is called.
    com.ixronix.echo.ui.index.home.BaseHomeHolder$$ViewBinder.ViewUnbinder<T> unbinder = createUnbinder(target);

    // findRequiredView fails with the quoted field name if the id is missing, and castView fails
    // with it if the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.title, "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.flexLayout, "field 'mFlexLayout'");
    target.mFlexLayout = (FlexboxLayout) finder.castView(view, R.id.flexLayout, "field 'mFlexLayout'");
    view = (View) finder.findRequiredView(source, R.id.btn_more, "field 'mBtnMore'");
    target.mBtnMore = (TextView) finder.castView(view, R.id.btn_more, "field 'mBtnMore'");
    view = (View) finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = (LinearLayout) finder.castView(view, R.id.container, "field 'mContainer'");
    
    return unbinder;
  }

  /** Creates a unbinder for the specified target. */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }
  
  protected static class ViewUnbinder<T extends com.ixronix.echo.ui.index.home.BaseHomeHolder> implements Unbinder {
    private T holder;
    
    protected ViewUnbinder(T holder) {
      this.holder = holder;
    }
    
    @Override public final void unbind() {
      // holder is set to null after the first unbind, so a second call throws instead of clearing
      // again.
      if (holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindFields(holder);
      
      holder = null;
    }
    
    /** Unbinds view references and performs additional cleanup. */
    protected void unbindFields(T holder) {
      holder.mTvTitle = null;
      holder.mFlexLayout = null;
      holder.mBtnMore = null;
      holder.mContainer = null;
    }
  }
}
