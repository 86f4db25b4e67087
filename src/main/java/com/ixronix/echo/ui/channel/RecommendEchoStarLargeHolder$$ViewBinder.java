/*
 * Extends the parent holder binder to bind the extra views of a RecommendEchoStarLargeHolder. bind
 * lets the parent bind first, then finds each extra required view by id, casts it and assigns it
 * to its field. For the clickable views it also stores the view in EchoStarBindings and attaches a
 * debouncing listener that passes the tapped view to the target's onClick. title_container and
 * iv_blur_bg are bound without listeners, and share_ll gets only a listener. On unbind, the
 * parent's clearing runs first, and then these listeners are removed and the fields nulled.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui2.sound.holder.RecommendAdLargeHolder$$ViewBinder;

public class RecommendEchoStarLargeHolder$$ViewBinder<T extends RecommendEchoStarLargeHolder> extends RecommendAdLargeHolder$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds only if the parent's bind returns the object built by createUnbinder, which
    // is overridden below to build EchoStarBindings; any other type would throw ClassCastException
    // here.
    EchoStarBindings<T> unbinder = (EchoStarBindings<T>) super.bind(finder, target, source);
    View view;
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
    view = finder.findRequiredView(source, R.id.follow_tv, "field 'mFollowTv' and method 'onClick'");
    target.mFollowTv = finder.castView(view, R.id.follow_tv, "field 'mFollowTv'");
    unbinder.followView = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_blur_bg, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_blur_bg, "field 'mImageView'");
    // onClick treats the icon and the title the same way, as a route to the channel, so both get
    // listeners.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'onClick'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    unbinder.iconView = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    unbinder.titleView = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    target.mTitleContainer = finder.castView(view, R.id.title_container, "field 'mTitleContainer'");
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

  /**
   * Overriding this hook is what lets the parent's bind produce the EchoStarBindings that the cast
   * in bind expects.
   */
  @Override
  protected EchoStarBindings<T> createUnbinder(T target) {
    return new EchoStarBindings<T>(target);
  }

  protected static class EchoStarBindings<T extends RecommendEchoStarLargeHolder> extends RecommendAdLargeHolder$$ViewBinder.HolderUnbinder<T> {
    /**
     * Each stored view lets unbindFields detach its listener after the matching field is nulled;
     * shareLayoutView has no field on the target.
     */
    View joinCountView;

    View shareCountView;

    View followView;

    View iconView;

    View titleView;

    View shareLayoutView;

    protected EchoStarBindings(T target) {
      super(target);
    }

    @Override
    protected void unbindFields(T target) {
      // The parent's fields are cleared before this class's own; the stored views must have been
      // set by a completed bind before the listeners can be removed.
      super.unbindFields(target);
      joinCountView.setOnClickListener(null);
      target.mJoinCountTv = null;
      shareCountView.setOnClickListener(null);
      target.mShareCountTv = null;
      followView.setOnClickListener(null);
      target.mFollowTv = null;
      target.mImageView = null;
      iconView.setOnClickListener(null);
      target.mIvIcon = null;
      titleView.setOnClickListener(null);
      target.mTvTitle = null;
      target.mTitleContainer = null;
      shareLayoutView.setOnClickListener(null);
    }
  }
}
