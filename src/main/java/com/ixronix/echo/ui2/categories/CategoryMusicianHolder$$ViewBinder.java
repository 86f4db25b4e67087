/*
 * Binds the six views of a CategoryMusicianHolder's layout into its fields and returns an unbinder
 * that sets them back to null. bind looks up each id in source and casts the view to the field's
 * declared type, for example an ImageView for the avatar. The unbinder keeps the target only until
 * its single allowed unbind call.
 */
package com.ixronix.echo.ui2.categories;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CategoryMusicianHolder$$ViewBinder<T extends CategoryMusicianHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    MusicianUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the field if the id is absent from source, so
    // the layout must contain all six ids.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_musican_name, "field 'mTvMusicianName'");
    target.mTvMusicianName = finder.castView(view, R.id.tv_musican_name, "field 'mTvMusicianName'");
    view = finder.findRequiredView(source, R.id.iv_vip_icon, "field 'mIvVipIcon'");
    target.mIvVipIcon = finder.castView(view, R.id.iv_vip_icon, "field 'mIvVipIcon'");
    view = finder.findRequiredView(source, R.id.tv_follow_count, "field 'mTvFollowCount'");
    target.mTvFollowCount = finder.castView(view, R.id.tv_follow_count, "field 'mTvFollowCount'");
    view = finder.findRequiredView(source, R.id.rl_musican_container, "field 'mRlMusicanContainer'");
    target.mRlMusicanContainer = finder.castView(view, R.id.rl_musican_container, "field 'mRlMusicanContainer'");
    view = finder.findRequiredView(source, R.id.rl_info_container, "field 'mRlInfoContainer'");
    target.mRlInfoContainer = finder.castView(view, R.id.rl_info_container, "field 'mRlInfoContainer'");
    return unbinder;
  }

  protected MusicianUnbinder<T> createUnbinder(T target) {
    return new MusicianUnbinder<T>(target);
  }

  /**
   * Holds the target so unbind can null its view fields, which stops the holder from keeping the
   * views after they are released.
   */
  protected static class MusicianUnbinder<T extends CategoryMusicianHolder> implements Unbinder {
    private T target;

    protected MusicianUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, because the first call clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Only the fields are nulled; no listeners are set in bind, so none need removing.
     */
    protected void clearFields(T target) {
      target.mIvAvatar = null;
      target.mTvMusicianName = null;
      target.mIvVipIcon = null;
      target.mTvFollowCount = null;
      target.mRlMusicanContainer = null;
      target.mRlInfoContainer = null;
    }
  }
}
