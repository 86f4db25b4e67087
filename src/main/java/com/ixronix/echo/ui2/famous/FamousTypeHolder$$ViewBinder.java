/*
 * Looks up FamousTypeHolder's icon, title and content container by id and assigns them to its
 * fields; each lookup fails if the view is missing from the layout. No listeners are attached, so
 * the unbinder only nulls the three fields. A second unbind throws IllegalStateException because
 * target has already been cleared.
 */
package com.ixronix.echo.ui2.famous;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

// Generated code from Butter Knife. Do not modify!
public class FamousTypeHolder$$ViewBinder<T extends FamousTypeHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_famous_type_icon, "field 'mIvFamousTypeIcon'");
    target.mIvFamousTypeIcon = finder.castView(view, R.id.iv_famous_type_icon, "field 'mIvFamousTypeIcon'");
    view = finder.findRequiredView(source, R.id.tv_famous_type_title, "field 'mTvFamousTypeTitle'");
    target.mTvFamousTypeTitle = finder.castView(view, R.id.tv_famous_type_title, "field 'mTvFamousTypeTitle'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent'");
    target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends FamousTypeHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      // Clearing target marks the bindings as released and makes any later unbind fail fast.
      target = null;
    }

    protected void unbindFields(T target) {
      target.mIvFamousTypeIcon = null;
      target.mTvFamousTypeTitle = null;
      target.mRlContent = null;
    }
  }
}
