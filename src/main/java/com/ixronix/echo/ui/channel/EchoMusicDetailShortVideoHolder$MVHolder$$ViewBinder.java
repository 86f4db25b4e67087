/*
 * Binds the four views of a short-video item holder (cover image, show-more row, content frame and
 * like-count text) by id and returns an Unbinder that clears them. The Unbinder is meant to be
 * unbound once: it releases the fields and forgets the holder, and any later call throws
 * IllegalStateException.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailShortVideoHolder$MVHolder$$ViewBinder<T extends EchoMusicDetailShortVideoHolder.MVHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MVHolderUnbinder<T> unbinder = createUnbinder(target);
    target.mMvCoverIv = finder.castView((View) finder.findRequiredView(source, R.id.mv_cover_iv, "field 'mMvCoverIv'"), R.id.mv_cover_iv, "field 'mMvCoverIv'");
    target.mLlShowMore = finder.castView((View) finder.findRequiredView(source, R.id.ll_show_more, "field 'mLlShowMore'"), R.id.ll_show_more, "field 'mLlShowMore'");
    target.mContent = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
    target.mLikedCountTv = finder.castView((View) finder.findRequiredView(source, R.id.liked_count_tv, "field 'mLikedCountTv'"), R.id.liked_count_tv, "field 'mLikedCountTv'");
    return unbinder;
  }

  /**
   * This is a protected hook, so an overriding subclass can return its own MVHolderUnbinder that
   * releases more fields through releaseFields.
   */
  protected MVHolderUnbinder<T> createUnbinder(T target) {
    return new MVHolderUnbinder<>(target);
  }

  protected static class MVHolderUnbinder<T extends EchoMusicDetailShortVideoHolder.MVHolder> implements Unbinder {
    private T holder;

    protected MVHolderUnbinder(T target) {
      this.holder = target;
    }

    @Override
    public final void unbind() {
      if (this.holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      T target = this.holder;
      releaseFields(target);
      this.holder = null;
    }

    /**
     * Sets all four bound fields back to null, the same set that bind assigned.
     */
    protected void releaseFields(T target) {
      target.mMvCoverIv = null;
      target.mLlShowMore = null;
      target.mContent = null;
      target.mLikedCountTv = null;
    }
  }
}
