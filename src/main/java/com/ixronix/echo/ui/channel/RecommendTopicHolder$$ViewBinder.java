/*
 * Wires a RecommendTopicHolder to its layout through ButterKnife: bind looks up each required view
 * by id, casts it to the holder field's type and stores it there. For the comment, like and share
 * views it also installs a click listener that forwards to the holder's onClick. The returned
 * RecommendTopicUnbinder keeps the holder plus those three clickable views, so that unbind can
 * later detach their listeners and null every bound field. bind must run before unbind, and unbind
 * can succeed only once.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class RecommendTopicHolder$$ViewBinder<T extends com.ixronix.echo.ui.channel.RecommendTopicHolder> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field when the id is absent
   * from source, so a layout missing any of the ten ids cannot be bound.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    RecommendTopicHolder$$ViewBinder.RecommendTopicUnbinder<T> unbinder = createBinding(target);
    target.mIvIcon = finder.castView(finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'"), R.id.iv_icon, "field 'mIvIcon'");
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mTvShowDetail = finder.castView(finder.findRequiredView(source, R.id.tv_show_detail, "field 'mTvShowDetail'"), R.id.tv_show_detail, "field 'mTvShowDetail'");
    target.mTitleContainer = finder.castView(finder.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'"), R.id.title_container, "field 'mTitleContainer'");
    target.mIvBlurBg = finder.castView(finder.findRequiredView(source, R.id.iv_blur_bg, "field 'mIvBlurBg'"), R.id.iv_blur_bg, "field 'mIvBlurBg'");
    target.mIvImage = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'"), R.id.iv_image, "field 'mIvImage'");
    target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    View view;
    // Each clickable view is looked up once into a shared local so that the field, the unbinder
    // reference and the listener all get the same instance.
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'mTvCommentCount' and method 'onClick'");
    target.mTvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'mTvCommentCount'");
    unbinder.commentCountView = view;
    // DebouncingOnClickListener collapses rapid repeated taps before doClick passes the view on,
    // and onClick then tells the three views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);

      }
    });
    view = finder.findRequiredView(source, R.id.tv_like, "field 'mTvLike' and method 'onClick'");
    target.mTvLike = finder.castView(view, R.id.tv_like, "field 'mTvLike'");
    unbinder.likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);

      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onClick'");
    target.mTvShare = finder.castView(view, R.id.tv_share, "field 'mTvShare'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);

      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own unbinder.
   */
  protected RecommendTopicUnbinder<T> createBinding(T target) {
    return new RecommendTopicUnbinder<T>(target);
  }

  /**
   * Holds the target only until unbind; the three View fields are filled during bind and read only
   * in clearFields.
   */
  protected static class RecommendTopicUnbinder<T extends com.ixronix.echo.ui.channel.RecommendTopicHolder> implements Unbinder {
    private T holder;

    View commentCountView;

    View likeView;

    View shareView;

    protected RecommendTopicUnbinder(T target) {
      this.holder = target;
    }

    /**
     * A second call throws because the first call set holder to null, so each binding is released
     * at most once.
     */
    @Override public final void unbind() {
      if (holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(holder);
      holder = null;
    }

    protected void clearFields(T target) {
      target.mIvIcon = null;
      target.mTvTitle = null;
      target.mTvShowDetail = null;
      target.mTitleContainer = null;
      target.mIvBlurBg = null;
      target.mIvImage = null;
      target.mTvName = null;

      // The click views are reached through the unbinder's own references, because the holder's
      // fields for them are nulled in this same pass.
      commentCountView.setOnClickListener(null);
      target.mTvCommentCount = null;

      likeView.setOnClickListener(null);
      target.mTvLike = null;

      shareView.setOnClickListener(null);
      target.mTvShare = null;
    }
  }
}
