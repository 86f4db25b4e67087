/*
 * Binds the six view fields of a SearchUserHolder by id from the source, failing through
 * findRequiredView when an id is missing and converting each view with castView. The returned
 * BluePrint clears the same six fields when unbind is called.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SearchUserHolder$$ViewBinder<T extends SearchUserHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BluePrint blueprint = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'");
    // castView converts to the field's type, so mIvThumb receives a CircleImageView.
    target.mIvThumb = finder.castView(view, R.id.iv_thumb, "field 'mIvThumb'");
    view = finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousPersonIcon'");
    target.mFamousPersonIcon = finder.castView(view, R.id.famous_person_icon, "field 'mFamousPersonIcon'");
    view = finder.findRequiredView(source, R.id.vip_class_icon, "field 'mVipClassIcon'");
    target.mVipClassIcon = finder.castView(view, R.id.vip_class_icon, "field 'mVipClassIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.btn_join, "field 'mBtnJoin'");
    target.mBtnJoin = finder.castView(view, R.id.btn_join, "field 'mBtnJoin'");
    return blueprint;
  }

  /**
   * Subclasses can override this to return an unbinder that clears extra fields.
   */
  protected BluePrint<T> createUnbinder(T target) {
    return new BluePrint(target);
  }

  protected static class BluePrint<T extends SearchUserHolder> implements Unbinder {
    private T target;

    protected BluePrint(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one drops target.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Lists the same fields that bind fills, so none keeps a view after unbinding.
     */
    protected void clearFields(T target) {
      target.mIvThumb = null;
      target.mFamousPersonIcon = null;
      target.mVipClassIcon = null;
      target.mTvName = null;
      target.mTvCount = null;
      target.mBtnJoin = null;
    }
  }
}
