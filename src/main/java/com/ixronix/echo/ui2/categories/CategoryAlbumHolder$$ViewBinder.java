/*
 * Binds the six view fields of a CategoryAlbumHolder by resource id from the given source. It
 * returns an unbinder that clears those same fields when released.
 */
package com.ixronix.echo.ui2.categories;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CategoryAlbumHolder$$ViewBinder<T extends CategoryAlbumHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups and keeps the target so unbind can null the
    // fields later.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from the source, so a layout missing any of
    // these six views fails at bind time; castView then converts the view to the field's declared
    // type.
    target.mIvAlbumImg = finder.castView(finder.findRequiredView(source, R.id.iv_album_img, "field 'mIvAlbumImg'"), R.id.iv_album_img, "field 'mIvAlbumImg'");
    target.mTvAlbumTitle = finder.castView(finder.findRequiredView(source, R.id.tv_album_title, "field 'mTvAlbumTitle'"), R.id.tv_album_title, "field 'mTvAlbumTitle'");
    target.mTvAlbumAuthor = finder.castView(finder.findRequiredView(source, R.id.tv_album_author, "field 'mTvAlbumAuthor'"), R.id.tv_album_author, "field 'mTvAlbumAuthor'");
    target.mRbSocer = finder.castView(finder.findRequiredView(source, R.id.rb_socer, "field 'mRbSocer'"), R.id.rb_socer, "field 'mRbSocer'");
    target.mTvNumSocer = finder.castView(finder.findRequiredView(source, R.id.tv_num_socer, "field 'mTvNumSocer'"), R.id.tv_num_socer, "field 'mTvNumSocer'");
    target.mLlTextContainer = finder.castView(finder.findRequiredView(source, R.id.ll_text_container, "field 'mLlTextContainer'"), R.id.ll_text_container, "field 'mLlTextContainer'");
    return unbinder;
  }

  /**
   * Overridable factory so a subclass binder can return an unbinder that clears extra fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the target until unbind; after that the reference is dropped so the holder can be
   * collected.
   */
  protected static class ViewUnbinder<T extends CategoryAlbumHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must list exactly the fields set in bind, so the holder keeps no view references after
     * unbinding.
     */
    protected void clearFields(T target) {
      target.mIvAlbumImg = null;
      target.mTvAlbumTitle = null;
      target.mTvAlbumAuthor = null;
      target.mRbSocer = null;
      target.mTvNumSocer = null;
      target.mLlTextContainer = null;
    }
  }
}
