/*
 * Binds the five views of a draft row to the holder's fields. bind finds each id in the source,
 * checks its type and assigns it, then returns an unbinder that sets the same fields to null. The
 * holder's layout must exist before bind runs. unbind works once; a repeated call throws.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ShortMvDraftHolder$$ViewBinder<T extends ShortMvDraftHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and keeps the target. createUnbinder is protected, so a
    // subclass can supply its own unbinder.
    ShortMvDraftHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing, with the quoted field name in the message.
    // castView checks the type before the assignment.
    view = finder.castView((View) finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'"), R.id.iv_thumb, "field 'mIvThumb'");
    target.mIvThumb = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.play_iv, "field 'mIvPlay'"), R.id.play_iv, "field 'mIvPlay'");
    target.mIvPlay = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete'"), R.id.btn_delete, "field 'mBtnDelete'");
    // The delete control is bound as a TextView, so the layout's btn_delete must be one.
    target.mBtnDelete = (TextView) view;
    return unbinder;
  }

  protected ShortMvDraftHolderUnbinder<T> createUnbinder(T target) {
    return new ShortMvDraftHolderUnbinder<T>(target);
  }

  protected static class ShortMvDraftHolderUnbinder<T extends ShortMvDraftHolder> implements Unbinder {
    private T target;

    protected ShortMvDraftHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null after the first unbind, so any later call throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mIvThumb = null;
      target.mIvPlay = null;
      target.mTvName = null;
      target.mTvTime = null;
      target.mBtnDelete = null;
    }
  }
}
