/*
 * Binds the cover image, the show-more row and the content frame of an EchoHotSMvHolder.MVHolder
 * to its fields by id. No click listeners are set here, so the returned MVHolderBindings only
 * nulls those three fields on unbind. A second unbind throws IllegalStateException.
 */
package com.ixronix.echo.ui.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoHotSMvHolder$MVHolder$$ViewBinder<T extends EchoHotSMvHolder.MVHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MVHolderBindings<T> unbinder = createUnbinder(target);
    // Each lookup is required: a missing id makes findRequiredView fail, with the quoted field
    // name in its message.
    target.mMvCoverIv = finder.castView(finder.findRequiredView(source, R.id.mv_cover_iv, "field 'mMvCoverIv'"), R.id.mv_cover_iv, "field 'mMvCoverIv'");
    target.mLlShowMore = finder.castView(finder.findRequiredView(source, R.id.ll_show_more, "field 'mLlShowMore'"), R.id.ll_show_more, "field 'mLlShowMore'");
    target.mContent = finder.castView(finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
    return unbinder;
  }

  protected MVHolderBindings<T> createUnbinder(T target) {
    return new MVHolderBindings<>(target);
  }

  protected static class MVHolderBindings<T extends EchoHotSMvHolder.MVHolder> implements Unbinder {
    private T target;

    protected MVHolderBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null after the first unbind, so a repeated call throws here instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mMvCoverIv = null;
      target.mLlShowMore = null;
      target.mContent = null;
    }
  }
}
