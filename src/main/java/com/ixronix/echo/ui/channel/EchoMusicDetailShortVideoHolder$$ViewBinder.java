/*
 * Fills the two view fields of an EchoMusicDetailShortVideoHolder from views looked up by id in a
 * source. It returns an Unbinder that later sets those fields back to null. The Unbinder keeps the
 * holder until unbind runs once, and a second unbind throws IllegalStateException.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.LineLabel;

public class EchoMusicDetailShortVideoHolder$$ViewBinder<T extends EchoMusicDetailShortVideoHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ShortVideoHolderUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup passes the field description that the finder uses when it reports a missing
    // view, and castView then converts the View it found to the field's type.
    target.mDiverTitleIv = finder.castView((View) finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'"), R.id.diver_title_iv, "field 'mDiverTitleIv'");
    target.mMvContainer = finder.castView((View) finder.findRequiredView(source, R.id.mv_container, "field 'mMvContainer'"), R.id.mv_container, "field 'mMvContainer'");
    return unbinder;
  }

  protected ShortVideoHolderUnbinder<T> createUnbinder(T target) {
    return new ShortVideoHolderUnbinder<>(target);
  }

  protected static class ShortVideoHolderUnbinder<T extends EchoMusicDetailShortVideoHolder> implements Unbinder {
    private T holder;

    protected ShortVideoHolderUnbinder(T target) {
      this.holder = target;
    }

    @Override
    public final void unbind() {
      if (this.holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      T target = this.holder;
      releaseFields(target);
      // Dropping the holder reference after the release is what makes a repeated unbind hit the
      // check above.
      this.holder = null;
    }

    protected void releaseFields(T target) {
      target.mDiverTitleIv = null;
      target.mMvContainer = null;
    }
  }
}
