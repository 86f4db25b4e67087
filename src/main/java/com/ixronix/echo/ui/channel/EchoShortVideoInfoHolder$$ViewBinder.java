/*
 * Connects an EchoShortVideoInfoHolder to its layout. bind finds each required view by id in
 * source and casts it into the matching holder field. For the eight tappable views it also
 * installs a debounced listener that forwards the tap to the holder's onClick. Those eight views
 * are kept on the BindingUnbinder that bind returns. Calling unbind on it once later detaches
 * their listeners and nulls every field set here.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.CircleProgressBar;
import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleImageView;

/**
 * The type parameter lets one binder serve subclasses of the holder, since every field is written
 * through T.
 */
public class EchoShortVideoInfoHolder$$ViewBinder<T extends EchoShortVideoInfoHolder> implements ViewBinder<T>{
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as soon as it
    // is found.
    EchoShortVideoInfoHolder$$ViewBinder.BindingUnbinder unbinder = createUnbinder(target);
    // findRequiredView fails if the id is absent from source, and the text after the id names the
    // field and method for that failure. The plain View stays in view so it can be both cast into
    // the field and given a listener.
    View view = (View)finder.findRequiredView(source, R.id.avatar_iv, "field \'mAvatarIv\' and method \'onClick\'");
    target.mAvatarIv = (RoundAngleImageView)finder.castView(view, R.id.avatar_iv, "field \'mAvatarIv\'");
    unbinder.avatarView = view;
    // Each listener captures the final target and passes the tapped view along, so the holder's
    // single onClick tells the taps apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.author_name_tv, "field \'mAuthorNameTv\' and method \'onClick\'");
    target.mAuthorNameTv = (TextView)finder.castView(view, R.id.author_name_tv, "field \'mAuthorNameTv\'");
    unbinder.authorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.zan_iv, "field \'mZanIv\' and method \'onClick\'");
    target.mZanIv = (RoundAngleImageView)finder.castView(view, R.id.zan_iv, "field \'mZanIv\'");
    unbinder.zanIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.zan_tv, "field \'mZanTv\' and method \'onClick\'");
    target.mZanTv = (TextView)finder.castView(view, R.id.zan_tv, "field \'mZanTv\'");
    unbinder.zanTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.share_iv, "field \'mShareIv\' and method \'onClick\'");
    target.mShareIv = (RoundAngleImageView)finder.castView(view, R.id.share_iv, "field \'mShareIv\'");
    unbinder.shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.share_tv, "field \'mShareTv\' and method \'onClick\'");
    target.mShareTv = (TextView)finder.castView(view, R.id.share_tv, "field \'mShareTv\'");
    unbinder.shareTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.follow_iv, "field \'mFollowIv\' and method \'onClick\'");
    target.mFollowIv = (ImageView)finder.castView(view, R.id.follow_iv, "field \'mFollowIv\'");
    unbinder.followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The progress bar, play icon and play time view get no listener, so they are not stored on
    // the unbinder and clearFields only nulls their fields.
    view = (View)finder.findRequiredView(source, R.id.sb_music_progress, "field \'mSbMusicProgress\'");
    target.mSbMusicProgress = (CircleProgressBar)finder.castView(view, R.id.sb_music_progress, "field \'mSbMusicProgress\'");
    view = (View)finder.findRequiredView(source, R.id.play_iv, "field \'mPlayIv\'");
    target.mPlayIv = (ImageView)finder.castView(view, R.id.play_iv, "field \'mPlayIv\'");
    view = (View)finder.findRequiredView(source, R.id.play_rl, "field \'mPlayRl\' and method \'onClick\'");
    target.mPlayRl = (RelativeLayout)finder.castView(view, R.id.play_rl, "field \'mPlayRl\'");
    unbinder.playRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.play_time_tv, "field \'mPlayTimeTv\'");
    target.mPlayTimeTv = (TextView)finder.castView(view, R.id.play_time_tv, "field \'mPlayTimeTv\'");
    return unbinder;
  }

  /**
   * Lets a subclass supply its own BindingUnbinder, for example one whose clearFields releases
   * more views.
   */
  protected EchoShortVideoInfoHolder$$ViewBinder.BindingUnbinder<T> createUnbinder(T target) {
    return new EchoShortVideoInfoHolder$$ViewBinder.BindingUnbinder(target);
  }

  /**
   * Holds the target and the eight views that received listeners; target becoming null marks the
   * bindings as released.
   */
  protected static class BindingUnbinder<T extends EchoShortVideoInfoHolder> implements Unbinder {
    private T target;
    View avatarView;
    View authorNameView;
    View zanIconView;
    View zanTextView;
    View shareIconView;
    View shareTextView;
    View followView;
    View playRowView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws IllegalStateException because target is already null. clearFields runs
     * before target is dropped because it needs the target to null its fields.
     */
    @Override
    public final void unbind() {
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.clearFields(this.target);
        this.target = null;
      }
    }

    /**
     * Follows the same order as bind: each stored view loses its click listener, which drops that
     * listener's reference to the holder, and each holder field is set to null.
     */
    protected void clearFields(T target) {
      this.avatarView.setOnClickListener(null);
      target.mAvatarIv = null;
      this.authorNameView.setOnClickListener(null);
      target.mAuthorNameTv = null;
      this.zanIconView.setOnClickListener(null);
      target.mZanIv = null;
      this.zanTextView.setOnClickListener(null);
      target.mZanTv = null;
      this.shareIconView.setOnClickListener(null);
      target.mShareIv = null;
      this.shareTextView.setOnClickListener(null);
      target.mShareTv = null;
      this.followView.setOnClickListener(null);
      target.mFollowIv = null;
      target.mSbMusicProgress = null;
      target.mPlayIv = null;
      this.playRowView.setOnClickListener(null);
      target.mPlayRl = null;
      target.mPlayTimeTv = null;
    }
  }
}
