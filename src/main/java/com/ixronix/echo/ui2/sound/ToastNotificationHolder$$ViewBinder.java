/*
 * Binds ToastNotificationHolder's notification text view by id and returns an Unbinder that clears
 * it again. The bindings object holds the target only until unbind, and a second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ToastNotificationHolder$$ViewBinder<T extends ToastNotificationHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ToastBindings<T> viewBinding = createBindings(target);
    View view;
    // findRequiredView fails when the layout has no tv_notification view, so the holder's layout
    // must contain that id.
    target.tvNotification = finder.castView(view = finder.findRequiredView(source, R.id.tv_notification, "field 'tvNotification'"), R.id.tv_notification, "field 'tvNotification'");
    return viewBinding;
  }

  protected ToastBindings<T> createBindings(T target) {
    return new ToastBindings<>(target);
  }

  protected static class ToastBindings<T extends ToastNotificationHolder> implements Unbinder {
    private T target;

    protected ToastBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.tvNotification = null;
    }
  }
}
