/*
 * Binds RecommendLargeShortMvHolderWrapper with ButterKnife. bind finds five required views in
 * source: the user-info container, play count, avatar, author name and follow icon. It casts each
 * one to its field's type and stores it on the target. No click listeners are attached, so the
 * returned holder's unbind only nulls those five fields and may run once.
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
import com.garvobex.widget.RoundAngleImageView;

public class RecommendLargeShortMvHolderWrapper$$ViewBinder<T extends RecommendLargeShortMvHolderWrapper> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LargeShortMvBindingHolder<T> holder = createBindingHolder(target);
    View view;
    // Each lookup throws if the id is absent from source or if the view is of a different type, so
    // the layout must supply all five views.
    view = finder.castView((View) finder.findRequiredView(source, R.id.rl_user_info_container, "field 'mRlUserInfoContainer'"), R.id.rl_user_info_container, "field 'mRlUserInfoContainer'");
    target.mRlUserInfoContainer = (RelativeLayout)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.play_count_tv, "field 'mPlayCountTv'"), R.id.play_count_tv, "field 'mPlayCountTv'");
    target.mPlayCountTv = (TextView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv'"), R.id.avatar_iv, "field 'mAvatarIv'");
    // avatar_iv must be a RoundAngleImageView; a plain ImageView in the layout fails the cast
    // here.
    target.mAvatarIv = (RoundAngleImageView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.author_name_tv, "field 'mAuthorNameTv'"), R.id.author_name_tv, "field 'mAuthorNameTv'");
    target.mAuthorNameTv = (TextView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.follow_iv, "field 'mFollowIv'"), R.id.follow_iv, "field 'mFollowIv'");
    target.mFollowIv = (ImageView)view;
    return holder;
  }

  protected LargeShortMvBindingHolder<T> createBindingHolder(T target) {
    return new LargeShortMvBindingHolder(target);
  }

  protected static class LargeShortMvBindingHolder<T extends RecommendLargeShortMvHolderWrapper> implements Unbinder {
    private T target;

    protected LargeShortMvBindingHolder(T target) {
      this.target = target;
    }

    /**
     * The target doubles as the bound flag: it is nulled after clearing, and a second unbind
     * throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mRlUserInfoContainer = null;
      target.mPlayCountTv = null;
      target.mAvatarIv = null;
      target.mAuthorNameTv = null;
      target.mFollowIv = null;
    }
  }
}
