/*
 * Wires two views of EchoNewFriendFragment for Butter Knife. bind looks up the search container
 * and the bottom add-all TextView, stores them in the fragment's fields and attaches click
 * listeners that call openSearch and addAllFriend. The returned FragmentUnbinder keeps its own
 * reference to each view, so unbind can detach both listeners and null the fragment fields. Only
 * one unbind is allowed per bind.
 */
package com.ixronix.echo.ui.friend;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoNewFriendFragment$$ViewBinder<T extends EchoNewFriendFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so a
    // missing view surfaces at bind time rather than on the first click.
    view = finder.findRequiredView(source, R.id.search_container, "field 'mSearchContainer' and method 'openSearch'");
    target.mSearchContainer = view;
    unbinder.searchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_add_all, "field 'mBottomAddAll' and method 'addAllFriend'");
    target.mBottomAddAll = finder.castView(view, R.id.bottom_add_all, "field 'mBottomAddAll'");
    unbinder.bottomAddAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.addAllFriend();
      }
    });
    return unbinder;
  }

  /** Creates a unbinder for the specified fragment. */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends EchoNewFriendFragment> implements Unbinder {
    private T fragment;

    View searchContainerView;

    View bottomAddAllView;

    protected FragmentUnbinder(T fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because fragment is set to null after the first one.
      if (fragment == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(fragment);
      fragment = null;
    }

    protected void unbind(T fragment) {
      searchContainerView.setOnClickListener(null);
      fragment.mSearchContainer = null;

      bottomAddAllView.setOnClickListener(null);
      fragment.mBottomAddAll = null;
    }
  }
}
