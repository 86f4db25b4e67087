/*
 * Butter Knife binder for MusicianFanHolder. bind finds the rank text, the avatar, the crown
 * image, the name text and the contribution text by id and casts each to its field type. It
 * returns an unbinder that nulls those five fields exactly once and throws on a second unbind.
 * Every id must be present in the layout, since findRequiredView fails otherwise.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MusicianFanHolder$$ViewBinder<T extends MusicianFanHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Made before the lookups so it holds the same target they fill.
    MusicianFanUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'mTvRank'");
    target.mTvRank = finder.castView(view, R.id.tv_rank, "field 'mTvRank'");
    view = finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'");
    target.mIvThumb = finder.castView(view, R.id.iv_thumb, "field 'mIvThumb'");
    view = finder.findRequiredView(source, R.id.iv_crown, "field 'mIvCrown'");
    target.mIvCrown = finder.castView(view, R.id.iv_crown, "field 'mIvCrown'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_contribution, "field 'mTvContribution'");
    target.mTvContribution = finder.castView(view, R.id.tv_contribution, "field 'mTvContribution'");
    return unbinder;
  }

  /**
   * Protected so subclass binders can supply an unbinder that clears additional fields.
   */
  protected MusicianFanUnbinder<T> createUnbinder(T target) {
    return new MusicianFanUnbinder<T>(target);
  }

  protected static class MusicianFanUnbinder<T extends MusicianFanHolder> implements Unbinder {
    private T target;

    protected MusicianFanUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Rejects a repeated unbind, because the target was set to null the first time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Clears the same five fields that bind assigned.
     */
    protected void clearFields(T target) {
      target.mTvRank = null;
      target.mIvThumb = null;
      target.mIvCrown = null;
      target.mTvName = null;
      target.mTvContribution = null;
    }
  }
}
