/*
 * Binds VideoActivity's mListview field to the view with id listview and returns an unbinder that
 * clears it again. bind finds the required view in source, casts it and assigns it.
 */
package com.ixronix.echo.ui2.video;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

// Generated code from Butter Knife. Do not modify!
public class VideoActivity$$ViewBinder<T extends VideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears more fields.
   */
  protected VideoUnbinder<T> createUnbinder(T target) {
    return new VideoUnbinder<>(target);
  }

  protected static class VideoUnbinder<T extends VideoActivity> implements Unbinder {
    private T target;

    protected VideoUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once; a second call throws because target was set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearTarget(target);
      target = null;
    }

    protected void clearTarget(T target) {
      target.mListview = null;
    }
  }
}
