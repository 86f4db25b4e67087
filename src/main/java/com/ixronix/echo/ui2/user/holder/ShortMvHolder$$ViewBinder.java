/*
 * Binds the four views of a short-video tile to the holder's fields. bind finds and type-checks
 * each id in the source, assigns it to the target, and returns an unbinder that clears those
 * fields. The layout must be inflated before bind runs, and the unbinder works only once.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ShortMvHolder$$ViewBinder<T extends ShortMvHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected and runs before the lookups, so a subclass can provide its own
    // unbinder.
    ShortMvHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView fail and name the quoted field. castView checks the type
    // before the assignment.
    view = finder.castView((View) finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'"), R.id.iv_thumb, "field 'mIvThumb'");
    target.mIvThumb = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.iv_draft, "field 'mIvDraft'"), R.id.iv_draft, "field 'mIvDraft'");
    target.mIvDraft = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'"), R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.l_item, "field 'mLItem'"), R.id.l_item, "field 'mLItem'");
    target.mLItem = (RelativeLayout) view;
    return unbinder;
  }

  protected ShortMvHolderUnbinder<T> createUnbinder(T target) {
    return new ShortMvHolderUnbinder<T>(target);
  }

  protected static class ShortMvHolderUnbinder<T extends ShortMvHolder> implements Unbinder {
    private T target;

    protected ShortMvHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mIvThumb = null;
      target.mIvDraft = null;
      target.mTvCount = null;
      target.mLItem = null;
    }
  }
}
