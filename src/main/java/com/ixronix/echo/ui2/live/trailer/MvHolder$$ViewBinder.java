/*
 * Connects MvHolder's seven list-cell views to views found by id, and nulls them again on unbind.
 * bind looks up each required view through the Finder, casts it to the field's type (image, text,
 * layout or circle image) and assigns it to the target. It returns a HolderUnbinder that holds the
 * target. unbind clears all seven fields and then refuses a second call.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MvHolder$$ViewBinder<T extends MvHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Made through createUnbinder so that a subclass can supply a HolderUnbinder that clears extra
    // fields.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView throw with the quoted description, so every field is
    // non-null once bind returns.
    view = finder.findRequiredView(source, R.id.bg, "field 'mBg'");
    target.mBg = finder.castView(view, R.id.bg, "field 'mBg'");
    view = finder.findRequiredView(source, R.id.echo_tv_mv_play_mask, "field 'mEchoTvMvPlayMask'");
    target.mEchoTvMvPlayMask = finder.castView(view, R.id.echo_tv_mv_play_mask, "field 'mEchoTvMvPlayMask'");
    view = finder.findRequiredView(source, R.id.view_count, "field 'mViewCount'");
    target.mViewCount = finder.castView(view, R.id.view_count, "field 'mViewCount'");
    view = finder.findRequiredView(source, R.id.pic_layout, "field 'mPicLayout'");
    target.mPicLayout = finder.castView(view, R.id.pic_layout, "field 'mPicLayout'");
    view = finder.findRequiredView(source, R.id.mvname, "field 'mMvname'");
    target.mMvname = finder.castView(view, R.id.mvname, "field 'mMvname'");
    view = finder.findRequiredView(source, R.id.mv_thumb_iv, "field 'mMvThumbIv'");
    target.mMvThumbIv = finder.castView(view, R.id.mv_thumb_iv, "field 'mMvThumbIv'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends MvHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so repeating the call fails here instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Releasing the target lets the holder be collected even if the unbinder is kept.
      target = null;
    }

    protected void clearFields(T target) {
      target.mBg = null;
      target.mEchoTvMvPlayMask = null;
      target.mViewCount = null;
      target.mPicLayout = null;
      target.mMvname = null;
      target.mMvThumbIv = null;
      target.mUsername = null;
    }
  }
}
