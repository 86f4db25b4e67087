/*
 * Binds the two views of a RecommendBannerHolder and returns an unbinder that clears them again.
 * bind looks up each required view by id through the Finder and casts it to the field's type. The
 * returned BannerUnbinder keeps the target until unbind sets both fields to null.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.AdjustableImageView;

public class RecommendBannerHolder$$ViewBinder<T extends RecommendBannerHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BannerUnbinder<T> unbinder = createUnbinder(target);
        target.mIvImage = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'"), R.id.iv_image, "field 'mIvImage'");
        target.mTvAd = finder.castView(finder.findRequiredView(source, R.id.tv_ad_mark, "field 'mTvAd'"), R.id.tv_ad_mark, "field 'mTvAd'");
    return unbinder;
  }

  protected BannerUnbinder<T> createUnbinder(T target) {
    return new BannerUnbinder<T>(target);
  }

  protected static class BannerUnbinder<T extends RecommendBannerHolder> implements Unbinder {
    private T target;

    protected BannerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a second call fails here instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
        target.mIvImage = null;
        target.mTvAd = null;
    }
  }
}
