/*
 * Binds the one status TextView of an EchoMenuArScan holder by view id and returns an unbinder
 * that clears it again. bind must run before the field is used, and unbind may run only once.
 */
package com.ixronix.echo.ui2.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMenuArScan$$ViewBinder<T extends EchoMenuArScan> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ArScanUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.echo_status_view, "field 'mEchoStatusView'");
    target.mEchoStatusView = finder.castView(view, R.id.echo_status_view, "field 'mEchoStatusView'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder, for example one whose releaseViews
   * clears more fields.
   */
  protected ArScanUnbinder<T> createUnbinder(T target) {
    return new ArScanUnbinder<>(target);
  }

  protected static class ArScanUnbinder<T extends EchoMenuArScan> implements Unbinder {
    private T target;

    protected ArScanUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each binding is cleared exactly
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mEchoStatusView = null;
    }
  }
}
