/*
 * Wires the five views of a large recommended-ad row into a RecommendAdLargeHolderWrapper and
 * returns an unbinder that later drops them. bind looks up each required view by id in source,
 * casts it to the field's type and assigns it. The string passed with each id only labels the
 * field in the error raised when the view is missing or has the wrong type. The AdLargeBindings
 * object holds the target until unbind is called once.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class RecommendAdLargeHolderWrapper$$ViewBinder<T extends RecommendAdLargeHolderWrapper> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, and createUnbinder is the hook through which a
    // subclass can return its own bindings type.
    AdLargeBindings<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_blur_bg, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_blur_bg, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    target.mTitleContainer = finder.castView(view, R.id.title_container, "field 'mTitleContainer'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_show_detail, "field 'mTvShowDetail'");
    target.mTvShowDetail = finder.castView(view, R.id.tv_show_detail, "field 'mTvShowDetail'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mFontImageView'");
    target.mFontImageView = finder.castView(view, R.id.iv_icon, "field 'mFontImageView'");
    return unbinder;
  }

  protected AdLargeBindings<T> createUnbinder(T target) {
    return new AdLargeBindings<T>(target);
  }

  protected static class AdLargeBindings<T extends RecommendAdLargeHolderWrapper> implements Unbinder {
    private T target;

    protected AdLargeBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws rather than passing silently, because target is null after the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mImageView = null;
      target.mTitleContainer = null;
      target.mTvTitle = null;
      target.mTvShowDetail = null;
      target.mFontImageView = null;
    }
  }
}
