/*
 * Binds each view of an album row to its field on the holder and forwards taps on seven of those
 * views to the holder's onClick. bind looks up every view by id, casts it into the matching holder
 * field and, for clickable views, attaches a debounced listener and records the view in the
 * returned unbinder. The unbinder is the only record of which views carry listeners. Calling
 * unbind detaches those listeners and nulls all ten holder fields. unbind works once: the second
 * call throws because the holder reference has already been dropped.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.LineLabel;
import com.ixronix.echo.ui.widget.SquareImageView;

/**
 * T is bounded by the holder type, so a subclass of the holder can be bound by this same binder.
 */
public class EchoMusicDetailCelebrityHolder$$ViewBinder<T extends EchoMusicDetailCelebrityHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id fails here with the quoted description, instead of leaving the field null for
    // setData to hit later.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = finder.castView(view, R.id.avatar_iv, "field 'mAvatarIv'");
    // The raw view is kept because clearViews nulls the holder field but still needs the view to
    // remove its listener.
    unbinder.avatarView = view;
    // The debouncing listener from the library drops a tap that arrives before the previous one
    // has been handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.celebrity_name_tv, "field 'mCelebrityNameTv' and method 'onClick'");
    target.mCelebrityNameTv = finder.castView(view, R.id.celebrity_name_tv, "field 'mCelebrityNameTv'");
    unbinder.nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.celebrity_author_tv, "field 'mCelebrityAuthorTv' and method 'onClick'");
    target.mCelebrityAuthorTv = finder.castView(view, R.id.celebrity_author_tv, "field 'mCelebrityAuthorTv'");
    unbinder.authorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_score, "field 'mRbScore' and method 'onClick'");
    target.mRbScore = finder.castView(view, R.id.rb_score, "field 'mRbScore'");
    unbinder.ratingBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.celebrity_score_tv, "field 'mCelebrityScoreTv' and method 'onClick'");
    target.mCelebrityScoreTv = finder.castView(view, R.id.celebrity_score_tv, "field 'mCelebrityScoreTv'");
    unbinder.scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The publish label, the divider and the container get no listener, so they are not stored in
    // the unbinder and only their fields are cleared on unbind.
    view = finder.findRequiredView(source, R.id.celebrity_publish_tv, "field 'mCelebrityPublishTv'");
    target.mCelebrityPublishTv = finder.castView(view, R.id.celebrity_publish_tv, "field 'mCelebrityPublishTv'");
    view = finder.findRequiredView(source, R.id.celebrity_listened_tv, "field 'mCelebrityListenedTv' and method 'onClick'");
    target.mCelebrityListenedTv = finder.castView(view, R.id.celebrity_listened_tv, "field 'mCelebrityListenedTv'");
    unbinder.listenedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.celebrity_want_listen_tv, "field 'mCelebrityWantListenTv' and method 'onClick'");
    target.mCelebrityWantListenTv = finder.castView(view, R.id.celebrity_want_listen_tv, "field 'mCelebrityWantListenTv'");
    unbinder.wantListenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'");
    target.mDiverTitleIv = finder.castView(view, R.id.diver_title_iv, "field 'mDiverTitleIv'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    // The caller must keep this unbinder; it is the only way to release the listeners, which hold
    // the target.
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can return its own unbinder that also clears
   * extra views.
   */
  protected ViewUnbinder<T> createUnbinder(T holder) {
    return new ViewUnbinder<>(holder);
  }

  /**
   * The view fields are package-private so that bind can fill them directly.
   */
  protected static class ViewUnbinder<T extends EchoMusicDetailCelebrityHolder> implements Unbinder {
    /**
     * A non-null holder means the bindings are live; unbind sets it to null to mark them cleared.
     */
    private T holder;

    View avatarView;

    View nameView;

    View authorView;

    View ratingBarView;

    View scoreView;

    View listenedView;

    View wantListenView;

    protected ViewUnbinder(T holder) {
      this.holder = holder;
    }

    @Override
    public final void unbind() {
      if (holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(holder);
      // The holder reference is dropped only after clearViews has run, because clearViews needs
      // the holder to null its fields.
      holder = null;
    }

    /**
     * Removing each listener drops the anonymous class that refers to the target, so the view no
     * longer keeps the holder alive.
     */
    protected void clearViews(T holder) {
      avatarView.setOnClickListener(null);
      holder.mAvatarIv = null;

      nameView.setOnClickListener(null);
      holder.mCelebrityNameTv = null;

      authorView.setOnClickListener(null);
      holder.mCelebrityAuthorTv = null;

      ratingBarView.setOnClickListener(null);
      holder.mRbScore = null;

      scoreView.setOnClickListener(null);
      holder.mCelebrityScoreTv = null;

      holder.mCelebrityPublishTv = null;
      listenedView.setOnClickListener(null);
      holder.mCelebrityListenedTv = null;

      wantListenView.setOnClickListener(null);
      holder.mCelebrityWantListenTv = null;

      holder.mDiverTitleIv = null;
      holder.mContainer = null;
    }
  }
}
