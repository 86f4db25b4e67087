/*
 * Wires RecommendTabsFragment's four ButterKnife-annotated views from a source view and returns an
 * Unbinder that reverses the wiring. bind looks up each required view by id, stores it on the
 * fragment, and gives the error view a debounced click handler that calls the fragment's onClick,
 * which retries the tab load. The returned RecommendTabsBindings keeps the target and the error
 * view so that unbind can null the fields and detach that listener, and it can be unbound only
 * once.
 */
package com.ixronix.echo.ui2.sound;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class RecommendTabsFragment$$ViewBinder<T extends RecommendTabsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    RecommendTabsBindings<T> viewBinding = createBindings(target);
    View view;
    target.mTabRecyclerView = finder.castView(view = finder.findRequiredView(source, R.id.tabs_scene, "field 'mTabRecyclerView'"), R.id.tabs_scene, "field 'mTabRecyclerView'");
    target.mTopTabs = finder.castView(view = finder.findRequiredView(source, R.id.top_tabs, "field 'mTopTabs'"), R.id.top_tabs, "field 'mTopTabs'");
    target.mRecomendContent = finder.castView(view = finder.findRequiredView(source, R.id.recommend_content, "field 'mRecomendContent'"), R.id.recommend_content, "field 'mRecomendContent'");
    view = finder.findRequiredView(source, R.id.error_tv, "field 'mErrorTv' and method 'onClick'");
    target.mErrorTv = view;
    // The error view is kept on the bindings object so that unbindFields can remove this click
    // listener later.
    viewBinding.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view4) {
        target.onClick();
      }
    });
    return viewBinding;
  }

  protected RecommendTabsBindings<T> createBindings(T target) {
    return new RecommendTabsBindings<>(target);
  }

  protected static class RecommendTabsBindings<T extends RecommendTabsFragment> implements Unbinder {
    private T target;

    View view;

    protected RecommendTabsBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so callers must unbind exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mTabRecyclerView = null;
      target.mTopTabs = null;
      target.mRecomendContent = null;
      view.setOnClickListener(null);
      target.mErrorTv = null;
    }
  }
}
