/*
 * Binds RecommendLargeMvHolderWrapper with ButterKnife. bind stores the required iv_blur_bg image
 * view in the target's mImageView field. The returned holder's unbind nulls that field.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class RecommendLargeMvHolderWrapper$$ViewBinder<T extends RecommendLargeMvHolderWrapper> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LargeMvBindingHolder<T> holder = createBindingHolder(target);
    View view;
    // findRequiredView throws if iv_blur_bg is absent from source, and castView throws if that
    // view is not an ImageView.
    view = finder.castView((View) finder.findRequiredView(source, R.id.iv_blur_bg, "field 'mImageView'"), R.id.iv_blur_bg, "field 'mImageView'");
    target.mImageView = (ImageView)view;
    return holder;
  }

  protected LargeMvBindingHolder<T> createBindingHolder(T target) {
    return new LargeMvBindingHolder(target);
  }

  protected static class LargeMvBindingHolder<T extends RecommendLargeMvHolderWrapper> implements Unbinder {
    private T target;

    protected LargeMvBindingHolder(T target) {
      this.target = target;
    }

    /**
     * The target is nulled after clearing, so unbind works once and a second call throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mImageView = null;
    }
  }
}
