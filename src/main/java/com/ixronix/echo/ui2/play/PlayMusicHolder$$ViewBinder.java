/*
 * Binds the twelve view fields of a PlayMusicHolder to views found by resource id under a root
 * source, then returns an unbinder that later nulls those same fields. bind looks up each view
 * with the library's required-view lookup, which fails if the id is missing from the layout, and
 * casts the result to the field's type. The unbinder holds the target until unbind runs once. Any
 * field added to the holder needs a matching assignment in bind and a matching null in
 * releaseFields.
 */
package com.ixronix.echo.ui2.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.CircleSeekBar;
import com.ixronix.echo.R;

public class PlayMusicHolder$$ViewBinder<T extends PlayMusicHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object rootSource) {
    // The unbinder is created before any field is assigned and only captures the target reference,
    // so it covers every field bound below.
    BindingUnbinder unbinder = createUnbinder(target);
    target.mIvSelected = (ImageView) finder.castView(finder.findRequiredView(rootSource, R.id.iv_selected, "field 'mIvSelected'"), R.id.iv_selected, "field 'mIvSelected'");
    target.mTvSoundName = (TextView) finder.castView(finder.findRequiredView(rootSource, R.id.tv_sound_name, "field 'mTvSoundName'"), R.id.tv_sound_name, "field 'mTvSoundName'");
    target.mIvDownloadStatus = (ImageView) finder.castView(finder.findRequiredView(rootSource, R.id.iv_download_status, "field 'mIvDownloadStatus'"), R.id.iv_download_status, "field 'mIvDownloadStatus'");
    target.mPbDownload = (CircleSeekBar) finder.castView(finder.findRequiredView(rootSource, R.id.pb_download, "field 'mPbDownload'"), R.id.pb_download, "field 'mPbDownload'");
    target.mTvUserName = (TextView) finder.castView(finder.findRequiredView(rootSource, R.id.tv_user_name, "field 'mTvUserName'"), R.id.tv_user_name, "field 'mTvUserName'");
    // The flowLayout id is cast to TextView here, so the view with that id in the layout must
    // actually be a TextView or the cast fails at bind time.
    target.mTagsTv = (TextView) finder.castView(finder.findRequiredView(rootSource, R.id.flowLayout, "field 'mTagsTv'"), R.id.flowLayout, "field 'mTagsTv'");
    target.mSoundIv = (ImageView) finder.castView(finder.findRequiredView(rootSource, R.id.sound_iv, "field 'mSoundIv'"), R.id.sound_iv, "field 'mSoundIv'");
    // mLMore is declared as a plain View, so no cast step is needed for it.
    target.mLMore = (View) finder.findRequiredView(rootSource, R.id.l_more, "field 'mLMore'");
    target.mIvMore = (ImageView) finder.castView(finder.findRequiredView(rootSource, R.id.iv_more, "field 'mIvMore'"), R.id.iv_more, "field 'mIvMore'");
    target.mIvLike = (ImageView) finder.castView(finder.findRequiredView(rootSource, R.id.iv_like, "field 'mIvLike'"), R.id.iv_like, "field 'mIvLike'");
    target.mIvRemove = (ImageView) finder.castView(finder.findRequiredView(rootSource, R.id.iv_remove, "field 'mIvRemove'"), R.id.iv_remove, "field 'mIvRemove'");
    target.mSourceBelongToTv = (TextView) finder.castView(finder.findRequiredView(rootSource, R.id.source_belong_to_tv, "field 'mSourceBelongToTv'"), R.id.source_belong_to_tv, "field 'mSourceBelongToTv'");
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own unbinder subclass that releases
   * extra fields.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  /**
   * Keeps the bound holder only until unbind, so the binding can be cleared exactly once.
   */
  protected static class BindingUnbinder<T extends PlayMusicHolder> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      // Clearing the reference after release is what makes any later unbind call fail at the check
      // above.
      target = null;
    }

    /**
     * Nulls exactly the fields assigned in bind, so the holder no longer references views from the
     * old layout.
     */
    protected void releaseFields(T target) {
      target.mIvSelected = null;
      target.mTvSoundName = null;
      target.mIvDownloadStatus = null;
      target.mPbDownload = null;
      target.mTvUserName = null;
      target.mTagsTv = null;
      target.mSoundIv = null;
      target.mLMore = null;
      target.mIvMore = null;
      target.mIvLike = null;
      target.mIvRemove = null;
      target.mSourceBelongToTv = null;
    }
  }
}
