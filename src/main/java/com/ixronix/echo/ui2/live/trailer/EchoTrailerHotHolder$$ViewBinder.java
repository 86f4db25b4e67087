/*
 * Binds the six view fields of an EchoTrailerHotHolder by resource id and returns an unbinder that
 * sets them back to null. bind creates the unbinder first, then looks up each required view in the
 * source and casts it to the field's type. ButterKnife's findRequiredView fails when an id is
 * absent from the layout, so every id listed here must exist in the inflated row. The unbinder
 * keeps the target until unbind clears the fields, and it may be used only once.
 */
package com.ixronix.echo.ui2.live.trailer;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoTrailerHotHolder$$ViewBinder<T extends EchoTrailerHotHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder only stores the target, so creating it before the lookups is harmless.
    // createBinding is protected, so a subclass can supply its own unbinder type.
    Unbinder unbinder = createBinding(target);
    // The description string names the field and shows up in the error if the view is missing or
    // has the wrong type.
    target.mTrailerBeginTimeTv = finder.castView((finder.findRequiredView(source, R.id.trailer_begin_time_tv, "field 'mTrailerBeginTimeTv'")), R.id.trailer_begin_time_tv, "field 'mTrailerBeginTimeTv'");
    target.mTrailerTitleTv = finder.castView((finder.findRequiredView(source, R.id.trailer_title_tv, "field 'mTrailerTitleTv'")), R.id.trailer_title_tv, "field 'mTrailerTitleTv'");
    target.mTrailerHotLabel = finder.castView((finder.findRequiredView(source, R.id.trailer_hot_label, "field 'mTrailerHotLabel'")), R.id.trailer_hot_label, "field 'mTrailerHotLabel'");
    target.mTrailerPicIv = finder.castView((finder.findRequiredView(source, R.id.trailer_pic_iv, "field 'mTrailerPicIv'")), R.id.trailer_pic_iv, "field 'mTrailerPicIv'");
    target.mTrailerContentTv = finder.castView((finder.findRequiredView(source, R.id.trailer_content_tv, "field 'mTrailerContentTv'")), R.id.trailer_content_tv, "field 'mTrailerContentTv'");
    target.mBottomRl = finder.castView((finder.findRequiredView(source, R.id.bottom_rl, "field 'mBottomRl'")), R.id.bottom_rl, "field 'mBottomRl'");
    return unbinder;
  }

  protected HotHolderUnbinder<T> createBinding(T target) {
    return new HotHolderUnbinder<>(target);
  }

  protected static class HotHolderUnbinder<T extends EchoTrailerHotHolder> implements Unbinder {
    private T target;

    protected HotHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the target reference is dropped after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must null every field that bind sets, or the holder keeps references to views after
     * unbinding.
     */
    protected void clearFields(T target) {
      target.mTrailerBeginTimeTv = null;
      target.mTrailerTitleTv = null;
      target.mTrailerHotLabel = null;
      target.mTrailerPicIv = null;
      target.mTrailerContentTv = null;
      target.mBottomRl = null;
    }
  }
}
