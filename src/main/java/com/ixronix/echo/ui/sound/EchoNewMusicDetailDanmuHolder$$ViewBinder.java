/*
 * Binds the danmu holder's views by id into its fields and routes clicks on the comment, danmaku
 * and lyric views to its onClick. bind looks up each view, casts it where the field has a narrower
 * type, and records the three clickable views in a BoundViews object. That object is the unbinder:
 * unbind clears every bound field, removes the three listeners, and may be called only once.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoNewMusicDetailDanmuHolder$$ViewBinder<T extends com.ixronix.echo.ui.sound.EchoNewMusicDetailDanmuHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    BoundViews<T> views = createBinding(target);
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the source,
    // so every layout id used here must exist.
    view = finder.findRequiredView(source, R.id.danmu_layout, "field 'mDanmuLayout'");
    target.mDanmuLayout = finder.castView(view, R.id.danmu_layout, "field 'mDanmuLayout'");
    view = finder.findRequiredView(source, R.id.lyric, "field 'mLyric'");
    target.mLyric = finder.castView(view, R.id.lyric, "field 'mLyric'");
    view = finder.findRequiredView(source, R.id.cover_iv, "field 'mCoverIv'");
    target.mCoverIv = finder.castView(view, R.id.cover_iv, "field 'mCoverIv'");
    view = finder.findRequiredView(source, R.id.comment_et_show_tv, "field 'mCommentEtShowTv' and method 'onClick'");
    target.mCommentEtShowTv = finder.castView(view, R.id.comment_et_show_tv, "field 'mCommentEtShowTv'");
    views.commentView = view;
    // Debouncing listeners drop rapid repeat clicks before they reach target.onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
          ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.danmaku_iv, "field 'mDanmakuIv' and method 'onClick'");
    target.mDanmakuIv = finder.castView(view, R.id.danmaku_iv, "field 'mDanmakuIv'");
    views.danmakuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
          ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lyric_iv, "field 'mLyricIv' and method 'onClick'");
    target.mLyricIv = finder.castView(view, R.id.lyric_iv, "field 'mLyricIv'");
    views.lyricView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
          ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.action_rl, "field 'mActionRl'");
    target.mActionRl = finder.castView(view, R.id.action_rl, "field 'mActionRl'");
    // These two fields are declared as plain View, so no cast is needed.
    target.mLyricMask = finder.findRequiredView(source, R.id.lyric_mask, "field 'mLyricMask'");
    target.mLyricNoneTip = finder.findRequiredView(source, R.id.none_lyric_tip, "field 'mLyricNoneTip'");
    return views;
  }

  /**
   * Kept separate so a subclassed binder can supply its own BoundViews.
   */
  protected BoundViews<T> createBinding(T target) {
    return new BoundViews<T>(target);
  }

  // Keeps the clickable views so their listeners can be removed on unbind.
  protected static class BoundViews<T extends com.ixronix.echo.ui.sound.EchoNewMusicDetailDanmuHolder> implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private T target;

    View commentView;

    View danmakuView;

    View lyricView;

    protected BoundViews(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      target = null;
    }

    /**
     * Clears the click listeners as well as the fields, so the views no longer hold references
     * back to the target.
     */
    protected void unbindViews(T target) {
      target.mDanmuLayout = null;
      target.mLyric = null;
      target.mCoverIv = null;
      commentView.setOnClickListener(null);
      target.mCommentEtShowTv = null;
      danmakuView.setOnClickListener(null);
      target.mDanmakuIv = null;
      lyricView.setOnClickListener(null);
      target.mLyricIv = null;
      target.mActionRl = null;
      target.mLyricMask = null;
      target.mLyricNoneTip = null;
    }
  }
}
