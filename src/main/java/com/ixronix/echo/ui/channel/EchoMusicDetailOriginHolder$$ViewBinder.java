/*
 * Binds the title text view and the author container of the origin section into the target holder
 * by resource id, then returns an Unbinder that nulls both fields. The Finder lookups fail when
 * either id is missing or has the wrong type. Because of that, the returned unbinder exists only
 * when both fields were set.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailOriginHolder$$ViewBinder<T extends EchoMusicDetailOriginHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    OriginHolderUnbinder<T> holderUnbinder = createUnbinder(target);
    target.mDiverTitleIv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'"), R.id.diver_title_iv, "field 'mDiverTitleIv'");
    target.mAuthorContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.author_container, "field 'mAuthorContainer'"), R.id.author_container, "field 'mAuthorContainer'");
    return holderUnbinder;
  }

  /** Creates the unbinder for the target. */
  protected OriginHolderUnbinder<T> createUnbinder(T target) {
    return new OriginHolderUnbinder<T>(target);
  }

  protected static class OriginHolderUnbinder<T extends EchoMusicDetailOriginHolder> implements Unbinder {
    private T target;

    protected OriginHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after its fields are cleared, so a second unbind throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Must null every field that bind assigns, here the title and the container.
     */
    protected void unbindViews(T target) {
      target.mDiverTitleIv = null;
      target.mAuthorContainer = null;
    }
  }
}
