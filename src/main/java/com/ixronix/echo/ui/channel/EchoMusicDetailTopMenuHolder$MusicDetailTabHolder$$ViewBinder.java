/*
 * Looks up the icon, the indicator and the label views inside one tab view and stores them on the
 * tab holder's fields. findRequiredView fails if any of them is absent. No listeners are attached
 * here, so the returned unbinder only nulls the three fields. Like the menu binder, it throws on a
 * second unbind() because it forgets its target after the first call.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailTopMenuHolder$MusicDetailTabHolder$$ViewBinder<T extends EchoMusicDetailTopMenuHolder.MusicDetailTabHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder holds only the target; there is no view state to restore besides the fields.
    TabHolderUnbinder<T> viewBinder = createUnbinder(target);
    target.mMusicDetailIconIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.music_detail_icon_iv, "field 'mMusicDetailIconIv'"), R.id.music_detail_icon_iv, "field 'mMusicDetailIconIv'");
    target.mTabIndicator = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tab_indicator, "field 'mTabIndicator'"), R.id.tab_indicator, "field 'mTabIndicator'");
    target.mMusicDetailTabTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.music_detail_tab_tv, "field 'mMusicDetailTabTv'"), R.id.music_detail_tab_tv, "field 'mMusicDetailTabTv'");
    return viewBinder;
  }

  /**
   * Creates a new unbinder for the bound target
   */
  protected TabHolderUnbinder<T> createUnbinder(T target) {
    return new TabHolderUnbinder<T>(target);
  }

  protected static class TabHolderUnbinder<T extends EchoMusicDetailTopMenuHolder.MusicDetailTabHolder> implements Unbinder {
    private T target;

    protected TabHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared below, so this check turns a repeated unbind() into an
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mMusicDetailIconIv = null;
      target.mTabIndicator = null;
      target.mMusicDetailTabTv = null;
    }
  }
}
