/*
 * Connects an EchoStageHolder to its layout. bind looks up the tab layout, the host image and the
 * host text views by resource id, casts each to its field's type and stores it on the holder. It
 * then returns an unbinder that holds the holder. Calling unbind on that unbinder nulls the same
 * three fields and drops its reference, so a second unbind throws IllegalStateException.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.EchoTabLayout;
import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoStageHolder$$ViewBinder<T extends EchoStageHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    StageViewUnbinder<T> unbinder = createUnbinder(target);
    target.mEchoTvTablayout = finder.castView(finder.findRequiredView(source, R.id.echo_tv_tablayout, "field 'mEchoTvTablayout'"), R.id.echo_tv_tablayout, "field 'mEchoTvTablayout'");
    target.mStageHostIv = finder.castView(finder.findRequiredView(source, R.id.stage_host_iv, "field 'mStageHostIv'"), R.id.stage_host_iv, "field 'mStageHostIv'");
    target.mStageHostContentTv = finder.castView(finder.findRequiredView(source, R.id.stage_host_content_tv, "field 'mStageHostContentTv'"), R.id.stage_host_content_tv, "field 'mStageHostContentTv'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can return its own unbinder subclass with extra
   * clearFields work. bind creates it before any view lookup.
   */
  protected StageViewUnbinder<T> createUnbinder(T holder) {
    return new StageViewUnbinder<T>(holder);
  }

  protected static class StageViewUnbinder<T extends EchoStageHolder> implements Unbinder {
    private T target;

    protected StageViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mEchoTvTablayout = null;
      target.mStageHostIv = null;
      target.mStageHostContentTv = null;
    }
  }
}
