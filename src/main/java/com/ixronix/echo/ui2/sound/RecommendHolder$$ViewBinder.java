/*
 * Binds the seven views of a RecommendHolder from a layout source and returns an unbinder that
 * clears them. Each required view is looked up by id through the Finder and cast to its field's
 * type. mLMore is kept as a plain View and is not cast.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.SquareImageView;

public class RecommendHolder$$ViewBinder<T extends RecommendHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    RecommendUnbinder<T> unbinder = createUnbinder(target);
        target.mIvImage = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'"), R.id.iv_image, "field 'mIvImage'");
        target.mTvEcho = finder.castView(finder.findRequiredView(source, R.id.tv_echo, "field 'mTvEcho'"), R.id.tv_echo, "field 'mTvEcho'");
        target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvChannel = finder.castView(finder.findRequiredView(source, R.id.tv_channel, "field 'mTvChannel'"), R.id.tv_channel, "field 'mTvChannel'");
        target.mLItem = finder.castView(finder.findRequiredView(source, R.id.l_item, "field 'mLItem'"), R.id.l_item, "field 'mLItem'");
        target.mLMore = finder.findRequiredView(source, R.id.l_more, "field 'mLMore'");
        target.mTvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'mTvMore'"), R.id.tv_more, "field 'mTvMore'");
    return unbinder;
  }

  protected RecommendUnbinder<T> createUnbinder(T target) {
    return new RecommendUnbinder<T>(target);
  }

  protected static class RecommendUnbinder<T extends RecommendHolder> implements Unbinder {
    private T target;

    protected RecommendUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A cleared target means the bindings are gone, so unbinding again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
        target.mIvImage = null;
        target.mTvEcho = null;
        target.mTvName = null;
        target.mTvChannel = null;
        target.mLItem = null;
        target.mLMore = null;
        target.mTvMore = null;
    }
  }
}
