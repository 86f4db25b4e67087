/*
 * Binds ThreeDEarPhoneHolder's seven view fields by id through ButterKnife, without any click
 * bindings, and returns a ThreeDEarPhoneUnbinder that nulls them all on its one allowed unbind
 * call. mImageView is bound to icon_new_iv and mDiverTitleIv to diver_title_tv, so those ids must
 * hold views of the fields' declared types for the casts to succeed.
 */
package com.ixronix.echo.ui.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ThreeDEarPhoneHolder$$ViewBinder<T extends com.ixronix.echo.ui.channel.ThreeDEarPhoneHolder> implements ViewBinder<T> {
  /**
   * Any missing id makes the bind fail with a message naming the quoted field.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ThreeDEarPhoneHolder$$ViewBinder.ThreeDEarPhoneUnbinder<T> unbinder = createBinding(target);
    target.mDiverTitleIv = finder.castView(finder.findRequiredView(source, R.id.diver_title_tv, "field 'mDiverTitleIv'"), R.id.diver_title_tv, "field 'mDiverTitleIv'");
    target.mContainer = finder.castView(finder.findRequiredView(source, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'");
    target.mEarphoneIv = finder.castView(finder.findRequiredView(source, R.id.earphone_iv, "field 'mEarphoneIv'"), R.id.earphone_iv, "field 'mEarphoneIv'");
    target.mTitleTv = finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
    target.mContentTv = finder.castView(finder.findRequiredView(source, R.id.content_tv, "field 'mContentTv'"), R.id.content_tv, "field 'mContentTv'");
    target.mClickDetailTv = finder.castView(finder.findRequiredView(source, R.id.click_detail_tv, "field 'mClickDetailTv'"), R.id.click_detail_tv, "field 'mClickDetailTv'");
    target.mImageView = finder.castView(finder.findRequiredView(source, R.id.icon_new_iv, "field 'mImageView'"), R.id.icon_new_iv, "field 'mImageView'");
    return unbinder;
  }

  protected ThreeDEarPhoneUnbinder<T> createBinding(T target) {
    return new ThreeDEarPhoneUnbinder<T>(target);
  }

  /**
   * Keeps the target from bind until unbind.
   */
  protected static class ThreeDEarPhoneUnbinder<T extends com.ixronix.echo.ui.channel.ThreeDEarPhoneHolder> implements Unbinder {
    private T target;

    protected ThreeDEarPhoneUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is nulled after clearing, so a repeat call throws instead of clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    /**
     * Only fields are nulled, because bind attached no listeners.
     */
    protected void clearFields(T target) {
      target.mDiverTitleIv = null;
      target.mContainer = null;
      target.mEarphoneIv = null;
      target.mTitleTv = null;
      target.mContentTv = null;
      target.mClickDetailTv = null;
      target.mImageView = null;
    }
  }
}
