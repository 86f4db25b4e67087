/*
 * Binds the five views of a voice row to the fields of a UserCommonVoiceHolder and returns an
 * unbinder that can later null them. bind finds each view by id in the source, casts it to the
 * field's declared type and stores it on the target. The returned VoiceFieldUnbinder holds the
 * target until unbind clears those five fields, and a second unbind throws.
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
import com.garvobex.widget.RoundAngleImageView;

public class UserCommonVoiceHolder$$ViewBinder<T extends UserCommonVoiceHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first through the overridable createUnbinder, so a subclass binder can supply an
    // unbinder that clears more fields.
    VoiceFieldUnbinder<T> unbinder = createUnbinder(target);
    target.mIvMusicCover = finder.castView((View) finder.findRequiredView(source, R.id.iv_music_cover, "field 'mIvMusicCover'"), R.id.iv_music_cover, "field 'mIvMusicCover'");
    target.mTvMusicName = finder.castView((View) finder.findRequiredView(source, R.id.tv_music_name, "field 'mTvMusicName'"), R.id.tv_music_name, "field 'mTvMusicName'");
    // rai_avatar is cast to RoundAngleImageView, the declared type of mRaiAvatar; the lookup fails
    // for a missing id or a view of another type.
    target.mRaiAvatar = finder.castView((View) finder.findRequiredView(source, R.id.rai_avatar, "field 'mRaiAvatar'"), R.id.rai_avatar, "field 'mRaiAvatar'");
    target.mTvSingerName = finder.castView((View) finder.findRequiredView(source, R.id.tv_singer_name, "field 'mTvSingerName'"), R.id.tv_singer_name, "field 'mTvSingerName'");
    target.mRlInfoContainer = finder.castView((View) finder.findRequiredView(source, R.id.rl_info_container, "field 'mRlInfoContainer'"), R.id.rl_info_container, "field 'mRlInfoContainer'");
    return unbinder;
  }

  protected VoiceFieldUnbinder<T> createUnbinder(T target) {
    return new VoiceFieldUnbinder<>(target);
  }

  protected static class VoiceFieldUnbinder<T extends UserCommonVoiceHolder> implements Unbinder {
    private T target;

    protected VoiceFieldUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the target after clearing makes any later unbind hit the check above and releases
      // the holder reference.
      target = null;
    }

    protected void clearFields(T target) {
      target.mIvMusicCover = null;
      target.mTvMusicName = null;
      target.mRaiAvatar = null;
      target.mTvSingerName = null;
      target.mRlInfoContainer = null;
    }
  }
}
