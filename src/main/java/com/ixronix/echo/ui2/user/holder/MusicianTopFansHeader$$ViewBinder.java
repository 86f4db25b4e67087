/*
 * Binds the four views of the musician top-fans header to the holder's fields. bind looks up each
 * id in the source, checks its type, stores it in the target, and returns an unbinder that later
 * sets the same four fields to null. The holder's layout must already be inflated when bind runs,
 * and unbind can run only once.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MusicianTopFansHeader$$ViewBinder<T extends MusicianTopFansHeader> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup so that it holds the target. createUnbinder is
    // protected, so a subclass can return its own unbinder.
    MusicianTopFansHeaderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent and names the quoted field in its message.
    // castView checks the view type before it is assigned.
    view = finder.castView((View) finder.findRequiredView(source, R.id.iv_top, "field 'mIvTop'"), R.id.iv_top, "field 'mIvTop'");
    target.mIvTop = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.iv_mask, "field 'mIvMask'"), R.id.iv_mask, "field 'mIvMask'");
    target.mIvMask = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'"), R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = (TextView) view;
    return unbinder;
  }

  protected MusicianTopFansHeaderUnbinder<T> createUnbinder(T target) {
    return new MusicianTopFansHeaderUnbinder<T>(target);
  }

  protected static class MusicianTopFansHeaderUnbinder<T extends MusicianTopFansHeader> implements Unbinder {
    private T target;

    protected MusicianTopFansHeaderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time throws, because target was set to null by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mIvTop = null;
      target.mIvMask = null;
      target.mTvName = null;
      target.mTvCount = null;
    }
  }
}
