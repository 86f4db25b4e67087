/*
 * Connects the MV detail popup's seven view fields to views found by id in the inflated layout,
 * and clears them again on unbind. bind asks the Finder for each required view, casts it to the
 * field's type and stores it on the target. It then returns an UnbinderImpl that holds that
 * target. Calling unbind on that object nulls all seven fields, and a second call throws because
 * the held target is already gone.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MvDetailPopupWindowManager$$ViewBinder<T extends MvDetailPopupWindowManager> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder only keeps the target. Creating it through createUnbinder lets a subclass
    // return its own UnbinderImpl with a different clearFields.
    UnbinderImpl<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so a layout missing any of these ids makes bind throw instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_title_tv, "field 'mTvTitleTv'");
    target.mTvTitleTv = finder.castView(view, R.id.tv_title_tv, "field 'mTvTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_total_play, "field 'mTvTotalPlay'");
    target.mTvTotalPlay = finder.castView(view, R.id.tv_total_play, "field 'mTvTotalPlay'");
    view = finder.findRequiredView(source, R.id.tv_total_bullet, "field 'mTvTotalBullet'");
    target.mTvTotalBullet = finder.castView(view, R.id.tv_total_bullet, "field 'mTvTotalBullet'");
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'mTvLikeCount'");
    target.mTvLikeCount = finder.castView(view, R.id.tv_like_count, "field 'mTvLikeCount'");
    view = finder.findRequiredView(source, R.id.tv_detail_tv, "field 'mTvDetailTv'");
    target.mTvDetailTv = finder.castView(view, R.id.tv_detail_tv, "field 'mTvDetailTv'");
    view = finder.findRequiredView(source, R.id.hide_detail_tv, "field 'mHideDetailTv'");
    target.mHideDetailTv = finder.castView(view, R.id.hide_detail_tv, "field 'mHideDetailTv'");
    view = finder.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    target.mTitleContainer = finder.castView(view, R.id.title_container, "field 'mTitleContainer'");
    return unbinder;
  }

  protected UnbinderImpl<T> createUnbinder(T target) {
    return new UnbinderImpl<T>(target);
  }

  protected static class UnbinderImpl<T extends MvDetailPopupWindowManager> implements Unbinder {
    private T target;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a finished unbind, so each unbinder clears its fields at most once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference arms the check above and stops the unbinder from keeping the popup
      // manager reachable.
      target = null;
    }

    protected void clearFields(T target) {
      target.mTvTitleTv = null;
      target.mTvTotalPlay = null;
      target.mTvTotalBullet = null;
      target.mTvLikeCount = null;
      target.mTvDetailTv = null;
      target.mHideDetailTv = null;
      target.mTitleContainer = null;
    }
  }
}
