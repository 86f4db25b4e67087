/*
 * Binds three views of GroupLevelSettingActivity by id and clears them again. bind() looks up each
 * required view in the source, casts it and assigns it to the matching field. It returns a Binding
 * whose unbind() nulls those fields. createBinding() is the hook that supplies that Binding.
 */
package com.ixronix.echo.ui2.group;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class GroupLevelSettingActivity$$ViewBinder<T extends GroupLevelSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Binding<T> result = createBinding(target);
    // findRequiredView fails with the given field description if the id is absent from the layout,
    // so the fields are non-null after bind() returns.
    target.mVAdd = finder.castView(finder.<View>findRequiredView(source, R.id.v_add, "field 'mVAdd'"), R.id.v_add, "field 'mVAdd'");
    target.mLWelfare = finder.castView(finder.<View>findRequiredView(source, R.id.l_welfare, "field 'mLWelfare'"), R.id.l_welfare, "field 'mLWelfare'");
    target.mTvToast = finder.castView(finder.<View>findRequiredView(source, R.id.tv_toast, "field 'mTvToast'"), R.id.tv_toast, "field 'mTvToast'");
    return result;
  }

  protected Binding<T> createBinding(T target) {
    return new Binding<>(target);
  }

  protected static class Binding<T extends GroupLevelSettingActivity> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind() throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      target.mVAdd = null;
      target.mLWelfare = null;
      target.mTvToast = null;
    }
  }
}
