/*
 * Binds the five views of a CategoryMusicTypeHolder's layout into its fields and returns an
 * unbinder that later sets those fields back to null. bind looks up each id in source, casts the
 * view to the field's type and assigns it. The returned unbinder keeps the target until unbind is
 * called, and it can be called only once.
 */
package com.ixronix.echo.ui2.categories;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CategoryMusicTypeHolder$$ViewBinder<T extends CategoryMusicTypeHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    MusicTypeUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the field when the id is missing from source, so
    // every id bound here must exist in the holder's layout.
    view = finder.findRequiredView(source, R.id.title_tvp, "field 'mTitleTvp'");
    target.mTitleTvp = finder.castView(view, R.id.title_tvp, "field 'mTitleTvp'");
    view = finder.findRequiredView(source, R.id.tv_get_more, "field 'mTvGetMore'");
    target.mTvGetMore = finder.castView(view, R.id.tv_get_more, "field 'mTvGetMore'");
    view = finder.findRequiredView(source, R.id.horizontal_recyclerview_rv, "field 'mHorizontalRecyclerviewRv'");
    target.mHorizontalRecyclerviewRv = finder.castView(view, R.id.horizontal_recyclerview_rv, "field 'mHorizontalRecyclerviewRv'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.rl_texts_container, "field 'mRlTextsContainer'");
    target.mRlTextsContainer = finder.castView(view, R.id.rl_texts_container, "field 'mRlTextsContainer'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return an unbinder whose clearFields also clears its own fields.
   */
  protected MusicTypeUnbinder<T> createUnbinder(T target) {
    return new MusicTypeUnbinder<T>(target);
  }

  protected static class MusicTypeUnbinder<T extends CategoryMusicTypeHolder> implements Unbinder {
    private T target;

    protected MusicTypeUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one nulls target after clearing the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTitleTvp = null;
      target.mTvGetMore = null;
      target.mHorizontalRecyclerviewRv = null;
      target.mContainer = null;
      target.mRlTextsContainer = null;
    }
  }
}
