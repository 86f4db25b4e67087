/*
 * Binds the icon, indicator and label views that a MusicDetailTabHolder finds inside source to its
 * fields. It returns an unbinder that nulls those three fields again. No click listeners are
 * attached, so unbinding only drops references; a second unbind throws IllegalStateException.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MusicDetailsMenuHolder$MusicDetailTabHolder$$ViewBinder<T extends MusicDetailsMenuHolder.MusicDetailTabHolder> implements ViewBinder<T> {

  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    TabViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails if its id is missing from source; the string names the field for that
    // error.
    view = finder.findRequiredView(source, R.id.music_detail_icon_iv, "field 'mMusicDetailIconIv'");
    target.mMusicDetailIconIv = finder.castView(view, R.id.music_detail_icon_iv, "field 'mMusicDetailIconIv'");
    view = finder.findRequiredView(source, R.id.tab_indicator, "field 'mTabIndicator'");
    target.mTabIndicator = finder.castView(view, R.id.tab_indicator, "field 'mTabIndicator'");
    view = finder.findRequiredView(source, R.id.music_detail_tab_tv, "field 'mMusicDetailTabTv'");
    target.mMusicDetailTabTv = finder.castView(view, R.id.music_detail_tab_tv, "field 'mMusicDetailTabTv'");
    return unbinder;
  }

  /**
   * An overridable factory, so a subclass can swap in its own unbinder.
   */
  protected TabViewBinderUnbinder<T> createUnbinder(T target) {
    return new TabViewBinderUnbinder<>(target);
  }

  protected static class TabViewBinderUnbinder<T extends MusicDetailsMenuHolder.MusicDetailTabHolder> implements Unbinder {
    private T target;

    protected TabViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first release, which makes a repeated unbind fail fast.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Only fields are cleared here, because bind registers no listeners on the tab views.
     */
    protected void releaseViews(T target) {
      target.mMusicDetailIconIv = null;
      target.mTabIndicator = null;
      target.mMusicDetailTabTv = null;
    }
  }
}
