/*
 * Wires EchoMyFriendFragment to its inflated layout. bind looks up the two count TextViews and the
 * friend-request container in source, stores the TextViews on the target, and attaches a debounced
 * click that calls newFriendRequest. The returned FragmentUnbinder keeps the container so that
 * unbind can detach its listener and null the target's fields; unbind may run only once per bind.
 */
package com.ixronix.echo.ui.friend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMyFriendFragment$$ViewBinder<T extends EchoMyFriendFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so a layout
    // missing any of these ids fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.new_count, "field 'mNewCount'");
    target.mNewCount = finder.castView(view, R.id.new_count, "field 'mNewCount'");
    view = finder.findRequiredView(source, R.id.friend_request_new_count, "field 'mNewFriendRequestCount'");
    target.mNewFriendRequestCount = finder.castView(view, R.id.friend_request_new_count, "field 'mNewFriendRequestCount'");
    view = finder.findRequiredView(source, R.id.friend_request_container, "method 'newFriendRequest'");
    // The container is kept only on the unbinder, not on the fragment, because clearFields needs
    // it later to remove the click listener.
    unbinder.friendRequestContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.newFriendRequest();
      }
    });
    return unbinder;
  }

  /** Creates the unbinder represented by {@code T}. */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  /** Simple unbinding of views. */
  protected static class FragmentUnbinder<T extends EchoMyFriendFragment> implements Unbinder {
    private T target;

    View friendRequestContainer;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mNewCount = null;
      target.mNewFriendRequestCount = null;

      friendRequestContainer.setOnClickListener(null);
    }
  }
}
