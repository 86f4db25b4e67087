/*
 * Binds the six views of an EchoMenuHolder row onto the holder's fields by id: icon, title, badge,
 * red dot, red order text and order status. It returns an unbinder that sets them back to null.
 * Each lookup is required, so a layout missing any of these ids fails at bind time, and a second
 * unbind throws.
 */
package com.ixronix.echo.ui2.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.widget.badgeview.BadgeView;
import com.garvobex.widget.TextViewPlus;

public class EchoMenuHolder$$ViewBinder<T extends EchoMenuHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups and keeps the target, so the same object later
    // clears the fields assigned below.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'mIconIv'");
    target.mIconIv = finder.castView(view, R.id.icon_iv, "field 'mIconIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.num_tv, "field 'mNumTv'");
    target.mNumTv = finder.castView(view, R.id.num_tv, "field 'mNumTv'");
    view = finder.findRequiredView(source, R.id.notice_red_iv, "field 'mNoticeRedIv'");
    target.mNoticeRedIv = finder.castView(view, R.id.notice_red_iv, "field 'mNoticeRedIv'");
    view = finder.findRequiredView(source, R.id.order_red_tv, "field 'mOrderRedTv'");
    target.mOrderRedTv = finder.castView(view, R.id.order_red_tv, "field 'mOrderRedTv'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return an unbinder whose releaseViews does more.
   */
  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<>(target);
  }

  protected static class HolderUnbinder<T extends EchoMenuHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Must null every field that bind assigns; a field set in bind but left out here would keep
     * its view after unbind.
     */
    protected void releaseViews(T target) {
      target.mIconIv = null;
      target.mTitleTv = null;
      target.mNumTv = null;
      target.mNoticeRedIv = null;
      target.mOrderRedTv = null;
      target.tvOrderStatus = null;
    }
  }
}
