/*
 * Binds RecommendEventHolder to its row layout with ButterKnife. bind looks up each required view
 * in source, casts it and stores it on the target. It also attaches debounced click listeners to
 * three views, and each listener forwards to target.onClick. The returned EventBindingHolder keeps
 * those three clickable views so unbind can remove their listeners and null the target's fields,
 * and unbind may run only once.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.TextViewPlus;

public class RecommendEventHolder$$ViewBinder<T extends RecommendEventHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so each clickable view can be recorded on it as it is found;
    // createBindingHolder can be overridden to supply another holder.
    EventBindingHolder<T> holder = createBindingHolder(target);
    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not of the field's type, so a layout missing any of these ids fails at bind time.
    view = finder.castView((View) finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'"), R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (ImageView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_show_detail, "field 'mTvShowDetail'"), R.id.tv_show_detail, "field 'mTvShowDetail'");
    target.mTvShowDetail = (TextView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.iv_blur_bg, "field 'mIvBlurBg'"), R.id.iv_blur_bg, "field 'mIvBlurBg'");
    target.mIvBlurBg = (ImageView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'"), R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextViewPlus)view;
    // For clickable ids the uncast view is kept, because the holder needs a View reference to
    // detach its listener later.
    view = finder.findRequiredView(source, R.id.join_count_tv, "field 'mJoinCountTv' and method 'onClick'");
    target.mJoinCountTv = (TextView) finder.castView(view, R.id.join_count_tv, "field 'mJoinCountTv'");
    holder.joinCountView = view;
    // ButterKnife's DebouncingOnClickListener ignores further taps until the current one has been
    // dispatched, then passes the view to target.onClick, which switches on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_count_tv, "field 'mShareCountTv' and method 'onClick'");
    target.mShareCountTv = (TextView) finder.castView(view, R.id.share_count_tv, "field 'mShareCountTv'");
    holder.shareCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // share_ll has no field on the target, so the holder is the only place that keeps this view.
    view = finder.findRequiredView(source, R.id.share_ll, "method 'onClick'");
    holder.shareLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return holder;
  }

  protected EventBindingHolder<T> createBindingHolder(T target) {
    return new EventBindingHolder(target);
  }

  protected static class EventBindingHolder<T extends RecommendEventHolder> implements Unbinder {
    private T target;

    View joinCountView;

    View shareCountView;

    View shareLlView;

    protected EventBindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Listeners are detached through the holder's own view references, since share_ll has no
     * target field.
     */
    protected void clearFields(T target) {
      target.mIvIcon = null;
      target.mTvTitle = null;
      target.mTvShowDetail = null;
      target.mIvBlurBg = null;
      target.mIvImage = null;
      target.mTvName = null;
      joinCountView.setOnClickListener(null);
      target.mJoinCountTv = null;
      shareCountView.setOnClickListener(null);
      target.mShareCountTv = null;
      shareLlView.setOnClickListener(null);
    }
  }
}
