/*
 * Binds the views of a RecommendEchoMallLargeHolderWrapper and routes clicks on four of them to
 * the target's onClick. For each id, bind finds the required view in source and, where a field
 * exists, casts the view and assigns it. It then stores the raw view in the EchoMallBindings
 * unbinder and attaches a debouncing click listener that forwards the tapped view. Later, unbind
 * removes those listeners and nulls the fields, and it may run only once.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class RecommendEchoMallLargeHolderWrapper$$ViewBinder<T extends RecommendEchoMallLargeHolderWrapper> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    EchoMallBindings<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_blur_bg, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_blur_bg, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // The same view object is also kept in the unbinder, because the field is nulled on unbind
    // while its listener still has to be removed.
    view = finder.findRequiredView(source, R.id.tv_show_detail, "field 'mTvShowDetail' and method 'onClick'");
    target.mTvShowDetail = finder.castView(view, R.id.tv_show_detail, "field 'mTvShowDetail'");
    unbinder.showDetailView = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.join_count_tv, "field 'mJoinCountTv' and method 'onClick'");
    target.mJoinCountTv = finder.castView(view, R.id.join_count_tv, "field 'mJoinCountTv'");
    unbinder.joinCountView = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.share_count_tv, "field 'mShareCountTv' and method 'onClick'");
    target.mShareCountTv = finder.castView(view, R.id.share_count_tv, "field 'mShareCountTv'");
    unbinder.shareCountView = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // share_ll has no field on the target, so the unbinder's reference is the only way to detach
    // its listener.
    view = finder.findRequiredView(source, R.id.share_ll, "method 'onClick'");
    unbinder.shareLayoutView = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected EchoMallBindings<T> createUnbinder(T target) {
    return new EchoMallBindings<T>(target);
  }

  protected static class EchoMallBindings<T extends RecommendEchoMallLargeHolderWrapper> implements Unbinder {
    private T target;

    /**
     * These four views are held only so clearFields can detach their click listeners; bind assigns
     * them, so clearFields assumes bind has completed.
     */
    View showDetailView;

    View joinCountView;

    View shareCountView;

    View shareLayoutView;

    protected EchoMallBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mImageView = null;
      target.mIvIcon = null;
      target.mTvTitle = null;
      showDetailView.setOnClickListener(null);
      target.mTvShowDetail = null;
      joinCountView.setOnClickListener(null);
      target.mJoinCountTv = null;
      shareCountView.setOnClickListener(null);
      target.mShareCountTv = null;
      shareLayoutView.setOnClickListener(null);
    }
  }
}
