/*
 * Binds the six views of a musician row to the fields of a UserCommonMusicianHolder and returns an
 * unbinder that can later null them again. bind looks up each view by id in the source, casts it
 * to the field's declared type and stores it on the target. The returned MusicianFieldUnbinder
 * keeps the target until unbind clears those same six fields, and unbind may succeed only once per
 * bind.
 */
package com.ixronix.echo.ui2.categories.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class UserCommonMusicianHolder$$ViewBinder<T extends UserCommonMusicianHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made through the overridable createUnbinder before any lookup, so a subclass
    // binder can return an unbinder that also clears its own extra fields.
    MusicianFieldUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from source, and the quoted field name is the
    // description used in that failure; castView then casts the found view to the field's type.
    target.mIvMusicCover = finder.castView((View) finder.findRequiredView(source, R.id.iv_music_cover, "field 'mIvMusicCover'"), R.id.iv_music_cover, "field 'mIvMusicCover'");
    target.mTvMusicianName = finder.castView((View) finder.findRequiredView(source, R.id.tv_musician_name, "field 'mTvMusicianName'"), R.id.tv_musician_name, "field 'mTvMusicianName'");
    target.mIvVip = finder.castView((View) finder.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'"), R.id.iv_vip, "field 'mIvVip'");
    target.mTvSingerName = finder.castView((View) finder.findRequiredView(source, R.id.tv_singer_name, "field 'mTvSingerName'"), R.id.tv_singer_name, "field 'mTvSingerName'");
    target.mTvFollowCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_follow_count, "field 'mTvFollowCount'"), R.id.tv_follow_count, "field 'mTvFollowCount'");
    target.mRlInfoContainer = finder.castView((View) finder.findRequiredView(source, R.id.rl_info_container, "field 'mRlInfoContainer'"), R.id.rl_info_container, "field 'mRlInfoContainer'");
    return unbinder;
  }

  protected MusicianFieldUnbinder<T> createUnbinder(T target) {
    return new MusicianFieldUnbinder<>(target);
  }

  protected static class MusicianFieldUnbinder<T extends UserCommonMusicianHolder> implements Unbinder {
    private T target;

    protected MusicianFieldUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds the target already dropped and throws rather than silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mIvMusicCover = null;
      target.mTvMusicianName = null;
      target.mIvVip = null;
      target.mTvSingerName = null;
      target.mTvFollowCount = null;
      target.mRlInfoContainer = null;
    }
  }
}
