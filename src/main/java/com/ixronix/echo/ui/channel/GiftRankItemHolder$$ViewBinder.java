/*
 * Butter Knife binder for GiftRankItemHolder: bind finds six required views in the source by id
 * (avatar, badge icon, name, coin count, rank image and container), casts each to its field type
 * and assigns it to the holder. The returned unbinder keeps the holder until unbind, which nulls
 * all six fields and then drops the holder, so a second unbind throws IllegalStateException.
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

public class GiftRankItemHolder$$ViewBinder<T extends GiftRankItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Reused for each lookup; castView converts each found view to the field's declared type and
    // fails with an error naming the field if the view has another type.
    Object view;
    GiftRankItemHolderUnbinder<T> unbinder = createUnbinder(target);
    // Lookups run in field order, and the first missing id stops binding, leaving the later fields
    // unassigned.
    view = finder.findRequiredView(source, R.id.user_avatar_iv, "field 'mUserAvatarIv'");
    target.mUserAvatarIv = (RoundAngleImageView) finder.castView((View) view, R.id.user_avatar_iv, "field 'mUserAvatarIv'");
    view = finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousPersonIcon'");
    target.mFamousPersonIcon = (ImageView) finder.castView((View) view, R.id.famous_person_icon, "field 'mFamousPersonIcon'");
    view = finder.findRequiredView(source, R.id.user_name_tv, "field 'mUserNameTv'");
    target.mUserNameTv = (TextView) finder.castView((View) view, R.id.user_name_tv, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.coin_count_tv, "field 'mCoinCountTv'");
    target.mCoinCountTv = (TextView) finder.castView((View) view, R.id.coin_count_tv, "field 'mCoinCountTv'");
    view = finder.findRequiredView(source, R.id.rank_iv, "field 'mRankIv'");
    target.mRankIv = (ImageView) finder.castView((View) view, R.id.rank_iv, "field 'mRankIv'");
    // The container is cast to RelativeLayout, so the layout must use that class, or a subclass,
    // for rank_user_container.
    view = finder.findRequiredView(source, R.id.rank_user_container, "field 'mRankUserContainer'");
    target.mRankUserContainer = (RelativeLayout) finder.castView((View) view, R.id.rank_user_container, "field 'mRankUserContainer'");
    return unbinder;
  }

  /**
   * Subclass binders can override this to return an unbinder that clears extra fields.
   */
  protected GiftRankItemHolderUnbinder<T> createUnbinder(T target) {
    return new GiftRankItemHolderUnbinder<T>(target);
  }

  protected static class GiftRankItemHolderUnbinder<T extends GiftRankItemHolder> implements Unbinder {
    private T target;

    protected GiftRankItemHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }

    /**
     * Nulls every field that bind assigns, so the holder keeps no view references after unbind.
     */
    protected void clearFields(T target) {
      target.mUserAvatarIv = null;
      target.mFamousPersonIcon = null;
      target.mUserNameTv = null;
      target.mCoinCountTv = null;
      target.mRankIv = null;
      target.mRankUserContainer = null;
    }
  }
}
