/*
 * Binds RecommendLargeHolderWrapper with ButterKnife. bind stores the comment-count text view and
 * the play image on the target and routes debounced taps on the comment count to onViewClicked.
 * The returned LargeBindingHolder keeps the comment-count view so that a single unbind can remove
 * its listener and null both fields.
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

public class RecommendLargeHolderWrapper$$ViewBinder<T extends RecommendLargeHolderWrapper> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LargeBindingHolder<T> holder = createBindingHolder(target);
    View view;
    // The comment-count view is fetched uncast and kept on the holder, because clearFields needs
    // it to remove the listener after the target field is nulled.
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'mCommentCountTv' and method 'onViewClicked'");
    target.mCommentCountTv = (TextView) finder.castView(view, R.id.tv_comment_count, "field 'mCommentCountTv'");
    holder.commentCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredView throws if play_iv is absent from source, and castView throws if that view
    // is not an ImageView.
    view = finder.castView((View) finder.findRequiredView(source, R.id.play_iv, "field 'mIvPlay'"), R.id.play_iv, "field 'mIvPlay'");
    target.mIvPlay = (ImageView)view;
    return holder;
  }

  protected LargeBindingHolder<T> createBindingHolder(T target) {
    return new LargeBindingHolder(target);
  }

  protected static class LargeBindingHolder<T extends RecommendLargeHolderWrapper> implements Unbinder {
    private T target;

    View commentCountView;

    protected LargeBindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a repeated call throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      commentCountView.setOnClickListener(null);
      target.mCommentCountTv = null;
      target.mIvPlay = null;
    }
  }
}
