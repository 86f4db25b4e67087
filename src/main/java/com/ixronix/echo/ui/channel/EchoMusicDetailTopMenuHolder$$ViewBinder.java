/*
 * Binds the top-menu holder's views for ButterKnife. bind() looks up the required unlike container
 * and the name text view in the source, casts them into the target's fields, and gives the
 * container a debounced click listener that calls target.onClick(). The returned unbinder keeps
 * the target and the clickable view, so unbind() can remove the listener and null both fields.
 * Calling unbind() a second time throws, because the first call drops the target.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailTopMenuHolder$$ViewBinder<T extends EchoMusicDetailTopMenuHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so the clickable view can be recorded on it as soon as it is
    // found.
    MenuHolderUnbinder<T> viewBinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.unlike_ll, "field 'mUnlikeLl' and method 'onClick'");
    target.mUnlikeLl = (RelativeLayout) finder.castView(view, R.id.unlike_ll, "field 'mUnlikeLl'");
    // Kept so unbindViews can detach the listener later without looking the view up again.
    viewBinder.clickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // findRequiredView and castView both take a description string that names the field, for their
    // error message when the view is absent or of the wrong type.
    target.mMusicDetailName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.music_detail_name, "field 'mMusicDetailName'"), R.id.music_detail_name, "field 'mMusicDetailName'");
    return viewBinder;
  }

  /**
   * Creates a new unbinder for the bound target
   */
  protected MenuHolderUnbinder<T> createUnbinder(T target) {
    return new MenuHolderUnbinder<T>(target);
  }

  protected static class MenuHolderUnbinder<T extends EchoMusicDetailTopMenuHolder> implements Unbinder {
    private T target;

    View clickableView;

    protected MenuHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind() already ran once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      clickableView.setOnClickListener(null);
      target.mUnlikeLl = null;
      target.mMusicDetailName = null;
    }
  }
}
