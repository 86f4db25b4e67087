/*
 * Wires the five ButterKnife views of a BaseUgcHolder: the picture and name, plus the type label,
 * the download icon and the download progress bar. bind fails through the finder's required lookup
 * if any id is missing from the layout. The returned unbinder nulls all five fields in
 * clearFields.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class BaseUgcHolder$$ViewBinder<T extends BaseUgcHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    UgcHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.bg_iv, "field 'mBgIv'");
    target.mBgIv = finder.castView(view, R.id.bg_iv, "field 'mBgIv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.type_tv, "field 'mTypeTv'");
    target.mTypeTv = finder.castView(view, R.id.type_tv, "field 'mTypeTv'");
    view = finder.findRequiredView(source, R.id.download_iv, "field 'mDownloadIv'");
    target.mDownloadIv = finder.castView(view, R.id.download_iv, "field 'mDownloadIv'");
    view = finder.findRequiredView(source, R.id.download_pb, "field 'mDownloadPb'");
    target.mDownloadPb = finder.castView(view, R.id.download_pb, "field 'mDownloadPb'");
    return unbinder;
  }

  /**
   * Simply create an instance of the unbinder. Sub-classes may override to provide their
   * own implementation.
   */
  protected UgcHolderUnbinder<T> createUnbinder(T target) {
    return new UgcHolderUnbinder<T>(target);
  }

  protected static class UgcHolderUnbinder<T extends BaseUgcHolder> implements Unbinder {
    private T target;

    protected UgcHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after its fields are cleared, so this check lets unbind run once; a
      // second call throws rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * A subclass unbinder can override this to clear more fields and call super to keep these five
     * cleared.
     */
    protected void clearFields(T target) {
      target.mBgIv = null;
      target.mNameTv = null;
      target.mTypeTv = null;
      target.mDownloadIv = null;
      target.mDownloadPb = null;
    }
  }
}
