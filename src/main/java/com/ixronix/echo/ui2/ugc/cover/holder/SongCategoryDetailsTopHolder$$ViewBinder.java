/*
 * Binds the three header views of a SongCategoryDetailsTopHolder (the cover image, the info text
 * and the theme label) and clears them again. bind finds each required view by id in the source,
 * casts it to the field's type and stores it on the target, then returns a bindings object. unbind
 * on that object nulls all three fields and forgets the target. It throws IllegalStateException if
 * called once more.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SongCategoryDetailsTopHolder$$ViewBinder<T extends com.ixronix.echo.ui2.ugc.cover.holder.SongCategoryDetailsTopHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    com.ixronix.echo.ui2.ugc.cover.holder.SongCategoryDetailsTopHolder$$ViewBinder.SongCategoryDetailsTopHolderBindings<T> viewBinding = createBindings(target);
    // Each lookup here is required and fails with the field's name if its id is missing; castView
    // converts the view to the field's declared type, here ImageView.
    target.mCategoryCoverIv = finder.castView((View) finder.findRequiredView(source, R.id.category_cover_iv, "field 'mCategoryCoverIv'"), R.id.category_cover_iv, "field 'mCategoryCoverIv'");
    target.mCategoryCoverThemeInfoTv = finder.castView((View) finder.findRequiredView(source, R.id.category_cover_theme_info_tv, "field 'mCategoryCoverThemeInfoTv'"), R.id.category_cover_theme_info_tv, "field 'mCategoryCoverThemeInfoTv'");
    // The cast goes to the field's LineLabel type, so the view with this id has to be a LineLabel.
    target.mCategoryCoverThemeTv = finder.castView((View) finder.findRequiredView(source, R.id.category_cover_theme_tv, "field 'mCategoryCoverThemeTv'"), R.id.category_cover_theme_tv, "field 'mCategoryCoverThemeTv'");
    return viewBinding;
  }

  /**
   * A subclass may override this to return its own bindings; the default only wraps the target.
   */
  protected SongCategoryDetailsTopHolderBindings<T> createBindings(T target) {
    return new SongCategoryDetailsTopHolderBindings<>(target);
  }

  protected static class SongCategoryDetailsTopHolderBindings<T extends com.ixronix.echo.ui2.ugc.cover.holder.SongCategoryDetailsTopHolder> implements Unbinder {
    private T target;

    protected SongCategoryDetailsTopHolderBindings(final T target) {
      this.target = target;
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
      // A null target means the fields were cleared by an earlier unbind.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mCategoryCoverIv = null;
      target.mCategoryCoverThemeInfoTv = null;
      target.mCategoryCoverThemeTv = null;
    }
  }
}
