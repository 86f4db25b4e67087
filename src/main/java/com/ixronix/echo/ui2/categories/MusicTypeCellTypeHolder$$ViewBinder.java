/*
 * Binds the three views of MusicTypeCellTypeHolder through ButterKnife: each is looked up as
 * required by its id in the source view and cast to the field's type. The returned unbinder keeps
 * the holder and nulls the same three fields when unbind runs.
 */
package com.ixronix.echo.ui2.categories;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MusicTypeCellTypeHolder$$ViewBinder<T extends MusicTypeCellTypeHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is missing from the layout, and the description names the
    // field in the error.
    target.mIvTypeImg = finder.castView(finder.findRequiredView(source, R.id.iv_type_img, "field 'mIvTypeImg'"), R.id.iv_type_img, "field 'mIvTypeImg'");
    target.mTvMusicTypeName = finder.castView(finder.findRequiredView(source, R.id.tv_music_type_name, "field 'mTvMusicTypeName'"), R.id.tv_music_type_name, "field 'mTvMusicTypeName'");
    target.mLlHolderContainer = finder.castView(finder.findRequiredView(source, R.id.ll_holder_container, "field 'mLlHolderContainer'"), R.id.ll_holder_container, "field 'mLlHolderContainer'");
    return unbinder;
  }

  /**
   * Hook that subclasses can override to return an unbinder clearing more fields.
   */
  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends MusicTypeCellTypeHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the target was dropped on the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Drops the reference so the holder is not kept alive after unbinding.
      target = null;
    }

    protected void clearFields(T target) {
      target.mIvTypeImg = null;
      target.mTvMusicTypeName = null;
      target.mLlHolderContainer = null;
    }
  }
}
