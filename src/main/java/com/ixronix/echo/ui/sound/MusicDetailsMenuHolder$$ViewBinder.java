/*
 * Connects a MusicDetailsMenuHolder to its views. bind finds the unlike row, the name text and the
 * share-count text inside source and stores them on the target's fields. It also routes clicks on
 * the unlike row to target.onClick. The returned unbinder keeps the target and the clickable view,
 * so unbind can detach that listener and null the three fields.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MusicDetailsMenuHolder$$ViewBinder<T extends MusicDetailsMenuHolder> implements ViewBinder<T> {

  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so it can record the clickable view while binding
    // goes on.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method for that error.
    view = finder.findRequiredView(source, R.id.unlike_ll, "field 'mUnlikeLl' and method 'onClick'");
    target.mUnlikeLl = finder.castView(view, R.id.unlike_ll, "field 'mUnlikeLl'");
    // Only the unlike row gets a listener, so this is the single view whose listener releaseViews
    // must clear.
    unbinder.boundView = view;
    // The ButterKnife debouncing listener filters rapid repeated clicks before doClick reaches
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.music_detail_name, "field 'mMusicDetailName'");
    target.mMusicDetailName = finder.castView(view, R.id.music_detail_name, "field 'mMusicDetailName'");
    view = finder.findRequiredView(source, R.id.share_count_tv, "field 'mShareCount'");
    target.mShareCount = finder.castView(view, R.id.share_count_tv, "field 'mShareCount'");
    return unbinder;
  }

  /**
   * An overridable factory, so a subclass can return its own unbinder type from bind.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends MusicDetailsMenuHolder> implements Unbinder {
    private T target;

    View boundView;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings that are already released, so a second unbind throws instead
      // of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      boundView.setOnClickListener(null);
      target.mUnlikeLl = null;
      target.mMusicDetailName = null;
      target.mShareCount = null;
    }
  }
}
