/*
 * Binds the five views of ChannelDetailMusicHolder by resource id and returns an unbinder that
 * later nulls those fields; bind must run before the holder touches its views, and unbind may run
 * only once.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

@SuppressWarnings("ALL") public class ChannelDetailMusicHolder$$ViewBinder<T extends ChannelDetailMusicHolder> implements ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description when the id is missing from the
   * inflated layout, and castView checks the view against the field's type before the assignment.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    MusicHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.iv_music_img, "field 'mIvMusicImg'"), R.id.iv_music_img, "field 'mIvMusicImg'");
    target.mIvMusicImg = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_music_name, "field 'mTvMusicName'"), R.id.tv_music_name, "field 'mTvMusicName'");
    target.mTvMusicName = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_singer_name, "field 'mTvSingerName'"), R.id.tv_singer_name, "field 'mTvSingerName'");
    target.mTvSingerName = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.rl_single_music_container, "field 'mRlSingleMusicContainer'"), R.id.rl_single_music_container, "field 'mRlSingleMusicContainer'");
    target.mRlSingleMusicContainer = (RelativeLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.rl_content_container, "field 'mRlContentContainer'"), R.id.rl_content_container, "field 'mRlContentContainer'");
    target.mRlContentContainer = (RelativeLayout) view;
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own unbinder subclass through the same bind
   * flow.
   */
  protected MusicHolderUnbinder<T> createUnbinder(T target) {
    return new MusicHolderUnbinder<T>(target);
  }

  protected static class MusicHolderUnbinder<T extends ChannelDetailMusicHolder> implements Unbinder {
    private T target;

    protected MusicHolderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target afterwards makes a second unbind throw instead of clearing again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Dropping the view references lets the holder outlive its views without keeping them alive.
     */
    protected void clearFields(T target) {
      target.mIvMusicImg = null;
      target.mTvMusicName = null;
      target.mTvSingerName = null;
      target.mRlSingleMusicContainer = null;
      target.mRlContentContainer = null;
    }
  }
}
