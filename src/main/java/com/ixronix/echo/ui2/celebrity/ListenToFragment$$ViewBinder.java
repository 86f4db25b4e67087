/*
 * Connects ListenToFragment's sixteen view fields to the views of its layout, and later clears
 * them again. bind looks up each view by id in the source with findRequiredView, casts it to the
 * field's type with castView and stores it on the target. It then returns a ViewUnbinder that
 * holds the same target. Calling unbind on that object sets every one of those fields back to null
 * and drops the target, so it works once per bind.
 */
package com.ixronix.echo.ui2.celebrity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ListenToFragment$$ViewBinder<T extends ListenToFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup but returned only after every view is found, so a
    // lookup that throws leaves bind without handing back an unbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the error findRequiredView raises when the id is absent
    // from the source, so one missing view stops the whole bind.
    view = finder.findRequiredView(source, R.id.tv_original_label, "field 'mTvOriginalLabel'");
    target.mTvOriginalLabel = finder.castView(view, R.id.tv_original_label, "field 'mTvOriginalLabel'");
    view = finder.findRequiredView(source, R.id.tv_original_count, "field 'mTvOriginalCount'");
    target.mTvOriginalCount = finder.castView(view, R.id.tv_original_count, "field 'mTvOriginalCount'");
    view = finder.findRequiredView(source, R.id.tv_add_original, "field 'mTvAddOriginal'");
    target.mTvAddOriginal = finder.castView(view, R.id.tv_add_original, "field 'mTvAddOriginal'");
    view = finder.findRequiredView(source, R.id.l_original_music, "field 'mLOriginalMusic'");
    target.mLOriginalMusic = finder.castView(view, R.id.l_original_music, "field 'mLOriginalMusic'");
    view = finder.findRequiredView(source, R.id.iv_expand_original, "field 'mIvExpandOriginal'");
    target.mIvExpandOriginal = finder.castView(view, R.id.iv_expand_original, "field 'mIvExpandOriginal'");
    view = finder.findRequiredView(source, R.id.tv_expand_original, "field 'mTvExpandOriginal'");
    target.mTvExpandOriginal = finder.castView(view, R.id.tv_expand_original, "field 'mTvExpandOriginal'");
    view = finder.findRequiredView(source, R.id.v_expand_original, "field 'mVExpandOriginal'");
    target.mVExpandOriginal = finder.castView(view, R.id.v_expand_original, "field 'mVExpandOriginal'");
    // mVSeparator is declared as a plain View, so the found view is stored without going through
    // castView.
    view = finder.findRequiredView(source, R.id.v_separator, "field 'mVSeparator'");
    target.mVSeparator = view;
    view = finder.findRequiredView(source, R.id.tv_cover_label, "field 'mTvCoverLabel'");
    target.mTvCoverLabel = finder.castView(view, R.id.tv_cover_label, "field 'mTvCoverLabel'");
    view = finder.findRequiredView(source, R.id.tv_cover_count, "field 'mTvCoverCount'");
    target.mTvCoverCount = finder.castView(view, R.id.tv_cover_count, "field 'mTvCoverCount'");
    view = finder.findRequiredView(source, R.id.tv_add_cover, "field 'mTvAddCover'");
    target.mTvAddCover = finder.castView(view, R.id.tv_add_cover, "field 'mTvAddCover'");
    view = finder.findRequiredView(source, R.id.tv_cover, "field 'mTvCover'");
    target.mTvCover = finder.castView(view, R.id.tv_cover, "field 'mTvCover'");
    view = finder.findRequiredView(source, R.id.l_cover_music, "field 'mLCoverMusic'");
    target.mLCoverMusic = finder.castView(view, R.id.l_cover_music, "field 'mLCoverMusic'");
    view = finder.findRequiredView(source, R.id.iv_expand_cover, "field 'mIvExpandCover'");
    target.mIvExpandCover = finder.castView(view, R.id.iv_expand_cover, "field 'mIvExpandCover'");
    view = finder.findRequiredView(source, R.id.tv_expand_cover, "field 'mTvExpandCover'");
    target.mTvExpandCover = finder.castView(view, R.id.tv_expand_cover, "field 'mTvExpandCover'");
    view = finder.findRequiredView(source, R.id.v_expand_cover, "field 'mVExpandCover'");
    target.mVExpandCover = finder.castView(view, R.id.v_expand_cover, "field 'mVExpandCover'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own ViewUnbinder, whose unbindFields may clear
   * further fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends ListenToFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind runs; null afterwards marks the bindings as cleared.
     */
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds the target already null and throws instead of silently doing
      // nothing.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindFields(target);
      target = null;
    }

    /**
     * Must name the same fields bind assigns, so that no view reference outlives the unbind.
     */
    protected void unbindFields(T target) {
      target.mTvOriginalLabel = null;
      target.mTvOriginalCount = null;
      target.mTvAddOriginal = null;
      target.mLOriginalMusic = null;
      target.mIvExpandOriginal = null;
      target.mTvExpandOriginal = null;
      target.mVExpandOriginal = null;
      target.mVSeparator = null;
      target.mTvCoverLabel = null;
      target.mTvCoverCount = null;
      target.mTvAddCover = null;
      target.mTvCover = null;
      target.mLCoverMusic = null;
      target.mIvExpandCover = null;
      target.mTvExpandCover = null;
      target.mVExpandCover = null;
    }
  }
}
