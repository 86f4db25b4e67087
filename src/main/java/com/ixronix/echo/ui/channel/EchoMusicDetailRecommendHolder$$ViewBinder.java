/*
 * Binds the single title text view of a recommend section into the target holder by resource id,
 * then returns an Unbinder that nulls it again. The Finder lookup fails when the id is missing or
 * the view is not a TextView. unbind may be called once; a second call throws
 * IllegalStateException because the target has already been dropped.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailRecommendHolder$$ViewBinder<T extends EchoMusicDetailRecommendHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    RecommendHolderUnbinder<T> holderUnbinder = createUnbinder(target);
    target.mDiverTitleIv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'"), R.id.diver_title_iv, "field 'mDiverTitleIv'");
    return holderUnbinder;
  }

  /** Creates the unbinder for the target. */
  protected RecommendHolderUnbinder<T> createUnbinder(T target) {
    return new RecommendHolderUnbinder<T>(target);
  }

  protected static class RecommendHolderUnbinder<T extends EchoMusicDetailRecommendHolder> implements Unbinder {
    private T target;

    protected RecommendHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mDiverTitleIv = null;
    }
  }
}
