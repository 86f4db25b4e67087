/*
 * Binds three ImageView fields of an EchoPictureFragment to views found in source by id and routes
 * clicks on the close and delete views to the fragment's onClick. bind looks up each required
 * view, casts it, stores it on the target and returns a PictureBindings that keeps the clickable
 * views. Calling unbind on that object later clears the fields and listeners.
 */
package com.ixronix.echo.ui2;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoPictureFragment$$ViewBinder<T extends EchoPictureFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    EchoPictureFragment$$ViewBinder.PictureBindings<T> bindings = createBindings(target);

    View view;
    // The quoted text names the field in the error ButterKnife reports if the view is missing or
    // of the wrong type.
    view = finder.castView((View) finder.findRequiredView(source, R.id.cover, "field 'mCover'"), R.id.cover, "field 'mCover'");
    target.mCover = (ImageView) view;

    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = (ImageView) finder.castView(view, R.id.close, "field 'mClose'");
    bindings.closeView = view;
    // The debouncing listener filters rapid repeated taps before calling target.onClick; delete
    // below is wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = (ImageView) finder.castView(view, R.id.delete, "field 'mDelete'");
    bindings.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    return bindings;
  }

  /**
   * A subclass binder can override this to supply its own bindings object.
   */
  protected EchoPictureFragment$$ViewBinder.PictureBindings<T> createBindings(T target) {
    return new EchoPictureFragment$$ViewBinder.PictureBindings<T>(target);
  }

  protected static class PictureBindings<T extends EchoPictureFragment> implements Unbinder {
    private T target;

    /**
     * Only views that were given a listener are kept, so unbind can detach those listeners; mCover
     * has none.
     */
    View closeView;
    View deleteView;

    protected PictureBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mCover = null;

      closeView.setOnClickListener(null);
      target.mClose = null;

      deleteView.setOnClickListener(null);
      target.mDelete = null;
    }
  }
}
