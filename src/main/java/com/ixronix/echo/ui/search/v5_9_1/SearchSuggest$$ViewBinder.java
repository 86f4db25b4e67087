/*
 * Binds the four view fields of a SearchSuggest from the source by id and returns an unbinder that
 * nulls them again. findRequiredView fails on a missing id, and castView converts each view to its
 * field's type.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SearchSuggest$$ViewBinder<T extends SearchSuggest> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BluePrint blueprint = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.left_tv, "field 'mLeftTv'");
    target.mLeftTv = finder.castView(view, R.id.left_tv, "field 'mLeftTv'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'mRightTv'");
    target.mRightTv = finder.castView(view, R.id.right_tv, "field 'mRightTv'");
    view = finder.findRequiredView(source, R.id.contain_intro, "field 'mContainIntro'");
    target.mContainIntro = finder.castView(view, R.id.contain_intro, "field 'mContainIntro'");
    // The container field is a plain View, so it needs no cast.
    target.mContainIntroContainer = finder.findRequiredView(source, R.id.contain_intro_container, "field 'mContainIntroContainer'");
    return blueprint;
  }

  /**
   * Override point for a subclass that needs a different unbinder.
   */
  protected BluePrint<T> createUnbinder(T target) {
    return new BluePrint(target);
  }

  protected static class BluePrint<T extends SearchSuggest> implements Unbinder {
    private T target;

    protected BluePrint(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works once; a second call throws because target was set to null.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mLeftTv = null;
      target.mRightTv = null;
      target.mContainIntro = null;
      target.mContainIntroContainer = null;
    }
  }
}
