/*
 * Binds seven view fields of an EchoMusicDetailsFragment from the given source and wires three of
 * them to the fragment's onClick. bind looks up each view by id, casts it into the matching target
 * field, and records the dislike, more and playlist views on a ViewUnbinder so their listeners can
 * be removed later. The returned ViewUnbinder keeps the target until unbind, which clears those
 * listeners and nulls every bound field. A second unbind call throws.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailsFragment$$ViewBinder<T extends EchoMusicDetailsFragment> implements ViewBinder<T> {
  @Override public butterknife.Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is found; createUnbinder is protected so a subclass can supply its own ViewUnbinder.
    ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, and the description text names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.content_nsv, "field 'mContentNsv'");
    target.mContentNsv = finder.castView(view, R.id.content_nsv, "field 'mContentNsv'");
    view = finder.findRequiredView(source, R.id.music_detail_dislike_iv, "field 'mMusicDetailDislikeIv' and method 'onClick'");
    target.mMusicDetailDislikeIv = finder.castView(view, R.id.music_detail_dislike_iv, "field 'mMusicDetailDislikeIv'");
    // The view is kept on the unbinder because the target field is nulled during unbind, yet the
    // listener still has to be removed from this view.
    viewBinding.dislikeView = view;
    // All three debounced listeners call the same target.onClick, which tells the views apart by
    // their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.music_detail_more_iv, "field 'mMusicDetailMoreIv' and method 'onClick'");
    target.mMusicDetailMoreIv = finder.castView(view, R.id.music_detail_more_iv, "field 'mMusicDetailMoreIv'");
    viewBinding.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.music_detail_play_list, "field 'mMusicDetailPlayList' and method 'onClick'");
    target.mMusicDetailPlayList = finder.castView(view, R.id.music_detail_play_list, "field 'mMusicDetailPlayList'");
    viewBinding.playListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mTop'");
    target.mTop = finder.castView(view, R.id.top_layout, "field 'mTop'");
    view = finder.findRequiredView(source, R.id.top_left_imagebutton, "field 'mTopLeftImagebutton'");
    target.mTopLeftImagebutton = finder.castView(view, R.id.top_left_imagebutton, "field 'mTopLeftImagebutton'");
    view = finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.content_container, "field 'mContentContainer'");
    return viewBinding;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Simplified view unbinder. Calls {@link #unbindViews} as first step of {@link
   * Unbinder#unbind()}.
   */
  protected static class ViewUnbinder<T extends EchoMusicDetailsFragment> implements Unbinder {
    private T target;

    View dislikeView;

    View moreView;

    View playListView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled at the end of the first unbind, so any later call fails here instead of
      // nulling fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mContentNsv = null;

      // Each listener is detached before its field is cleared, so the view no longer calls back
      // into the fragment.
      dislikeView.setOnClickListener(null);
      target.mMusicDetailDislikeIv = null;
      moreView.setOnClickListener(null);
      target.mMusicDetailMoreIv = null;
      playListView.setOnClickListener(null);
      target.mMusicDetailPlayList = null;
      target.mTop = null;
      target.mTopLeftImagebutton = null;
      target.mContentContainer = null;
    }
  }
}
