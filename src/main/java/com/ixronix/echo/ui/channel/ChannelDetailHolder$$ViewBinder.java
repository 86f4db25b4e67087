/*
 * Fills the twelve view fields of a ChannelDetailHolder by finding each required view by id and
 * casting it. The title row, play button, pause button and "all" text also get a click listener
 * that forwards to the holder's onClick. The unbinder keeps those four views so that unbind can
 * remove their listeners before nulling the fields. A view with a click handler follows a fixed
 * sequence: find, cast, store in the unbinder, then attach the listener.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ChannelDetailHolder$$ViewBinder<T extends ChannelDetailHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be stored in it as soon as that view is found.
    ChannelDetailUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_channel_name, "field 'mTvChannelName'");
    target.mTvChannelName = (TextView)finder.castView(view, R.id.tv_channel_name, "field 'mTvChannelName'");
    view = (View) finder.findRequiredView(source, R.id.tv_channel_follow_count, "field 'mTvChannelFollowCount'");
    target.mTvChannelFollowCount = (TextView)finder.castView(view, R.id.tv_channel_follow_count, "field 'mTvChannelFollowCount'");
    View rlItemTitleView;
    // The quoted text names both the field and the onClick method, so a missing id in the layout
    // reports both.
    rlItemTitleView = (View) finder.findRequiredView(source, R.id.rl_item_title, "field 'mRlItemTitle' and method 'onClick'");
    target.mRlItemTitle = (RelativeLayout)finder.castView(rlItemTitleView, R.id.rl_item_title, "field 'mRlItemTitle'");
    // Stored so that clearFields can detach this listener later. Without it the view would keep
    // calling into an unbound holder.
    unbinder.rlItemTitleView = rlItemTitleView;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has run after
    // the previous one, so a quick double tap calls onClick once.
    rlItemTitleView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // target is captured as final. onClick tells the four views apart by their id.
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_channel_image, "field 'mIvChannelImage'");
    target.mIvChannelImage = (ImageView)finder.castView(view, R.id.iv_channel_image, "field 'mIvChannelImage'");
    View playView;
    playView = (View) finder.findRequiredView(source, R.id.play_iv, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = (ImageView)finder.castView(playView, R.id.play_iv, "field 'mIvPlay'");
    unbinder.playView = playView;
    // Same pattern as the title row: the play view is both a field and a click source.
    playView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_img_play, "field 'mRlImgPlay'");
    target.mRlImgPlay = (RelativeLayout)finder.castView(view, R.id.rl_img_play, "field 'mRlImgPlay'");
    view = (View) finder.findRequiredView(source, R.id.ll_music_container, "field 'mLlMusicContainer'");
    target.mLlMusicContainer = (LinearLayout)finder.castView(view, R.id.ll_music_container, "field 'mLlMusicContainer'");
    view = (View) finder.findRequiredView(source, R.id.rl_content_container, "field 'mRlContentContainer'");
    target.mRlContentContainer = (RelativeLayout)finder.castView(view, R.id.rl_content_container, "field 'mRlContentContainer'");
    View pauseView;
    pauseView = (View) finder.findRequiredView(source, R.id.pause_iv, "field 'mIvPause' and method 'onClick'");
    target.mIvPause = (ImageView)finder.castView(pauseView, R.id.pause_iv, "field 'mIvPause'");
    unbinder.pauseView = pauseView;
    pauseView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.pb_channel_progress, "field 'mPbChannelProgress'");
    target.mPbChannelProgress = (ProgressBar)finder.castView(view, R.id.pb_channel_progress, "field 'mPbChannelProgress'");
    view = (View) finder.findRequiredView(source, R.id.iv_naming, "field 'mIvNaming'");
    target.mIvNaming = (ImageView)finder.castView(view, R.id.iv_naming, "field 'mIvNaming'");
    View allView;
    // The "all" text is the last of the four clickable views and is handled like the title row.
    allView = (View) finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'onClick'");
    target.mTvAll = (TextView)finder.castView(allView, R.id.tv_all, "field 'mTvAll'");
    unbinder.allView = allView;
    allView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return an unbinder that clears additional fields.
   */
  protected ChannelDetailUnbinder<T> createUnbinder(T target) {
    return new ChannelDetailUnbinder<T>(target);
  }

  protected static class ChannelDetailUnbinder<T extends ChannelDetailHolder> implements Unbinder {
    /**
     * These four views are package-visible so that bind can set them directly on the unbinder it
     * created.
     */
    View rlItemTitleView;
    View playView;
    View pauseView;
    View allView;
    /**
     * A null value marks the bindings as cleared.
     */
    private T boundHolder;

    protected ChannelDetailUnbinder(T boundHolder) {
      this.boundHolder = boundHolder;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of repeating the clearing.
      if (boundHolder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(boundHolder);
      boundHolder = null;
    }

    /**
     * Each click listener is removed before its field is nulled, so the listener is taken off
     * through the reference kept in the unbinder, not through the holder's field.
     */
    protected void clearFields(T target) {
      target.mTvChannelName = null;
      target.mTvChannelFollowCount = null;
      rlItemTitleView.setOnClickListener(null);
      target.mRlItemTitle = null;
      target.mIvChannelImage = null;
      playView.setOnClickListener(null);
      target.mIvPlay = null;
      target.mRlImgPlay = null;
      target.mLlMusicContainer = null;
      target.mRlContentContainer = null;
      pauseView.setOnClickListener(null);
      target.mIvPause = null;
      target.mPbChannelProgress = null;
      target.mIvNaming = null;
      allView.setOnClickListener(null);
      target.mTvAll = null;
    }
  }
}
