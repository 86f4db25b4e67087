/*
 * Binds a CategoryMvHolder's views by id into its fields and wires the play icon to the holder's
 * onClick, then returns an unbinder that undoes both. bind has to run before unbind, because the
 * unbinder holds the play-icon view it needs to detach the listener. A second unbind throws
 * IllegalStateException rather than clearing again.
 */
package com.ixronix.echo.ui2.categories;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleImageView;

public class CategoryMvHolder$$ViewBinder<T extends CategoryMvHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is built first so the play-icon view can be stored on it while binding
    // proceeds. Subclasses can override createUnbinder to supply their own unbinder type.
    MvHolderUnbinder<T> unbinder = createUnbinder(target);

    // findRequiredView fails if source has no view with this id, and puts the quoted field
    // description in the error. castView then checks the view against the field's type.
    target.mIvMvCoverImg = finder.castView(finder.findRequiredView(source, R.id.iv_mv_cover_img, "field 'mIvMvCoverImg'"), R.id.iv_mv_cover_img, "field 'mIvMvCoverImg'");

    View view;
    view = finder.findRequiredView(source, R.id.iv_start_play, "field 'mIvStartPlay' and method 'onClick'");
    target.mIvStartPlay = finder.castView(view, R.id.iv_start_play, "field 'mIvStartPlay'");
    // The raw view is kept on the unbinder so clearBindings can still remove the listener after
    // the holder's field is nulled.
    unbinder.startPlayView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick, so a double tap calls
    // target.onClick() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });

    target.mRlImgContainer = finder.castView(finder.findRequiredView(source, R.id.rl_img_container, "field 'mRlImgContainer'"), R.id.rl_img_container, "field 'mRlImgContainer'");
    target.mTvMvDes = finder.castView(finder.findRequiredView(source, R.id.tv_mv_des, "field 'mTvMvDes'"), R.id.tv_mv_des, "field 'mTvMvDes'");
    target.mIvAvatar = finder.castView(finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'"), R.id.iv_avatar, "field 'mIvAvatar'");
    target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mLlAvaterContainer = finder.castView(finder.findRequiredView(source, R.id.ll_avater_container, "field 'mLlAvaterContainer'"), R.id.ll_avater_container, "field 'mLlAvaterContainer'");
    target.mRlInfoContainer = finder.castView(finder.findRequiredView(source, R.id.rl_info_container, "field 'mRlInfoContainer'"), R.id.rl_info_container, "field 'mRlInfoContainer'");
    return unbinder;
  }

  /**
   * This is the single place the unbinder is created, which makes it the hook for a subclass
   * unbinder.
   */
  protected MvHolderUnbinder<T> createUnbinder(T target) {
    return new MvHolderUnbinder<>(target);
  }

  protected static class MvHolderUnbinder<T extends CategoryMvHolder> implements Unbinder {
    private T target;

    View startPlayView;

    protected MvHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this check turns a repeated unbind into an
      // error instead of a second clear.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.mIvMvCoverImg = null;

      // The listener is detached first because the anonymous listener captures target and would
      // otherwise keep the holder reachable from the view.
      startPlayView.setOnClickListener(null);
      target.mIvStartPlay = null;

      target.mRlImgContainer = null;
      target.mTvMvDes = null;
      target.mIvAvatar = null;
      target.mTvName = null;
      target.mLlAvaterContainer = null;
      target.mRlInfoContainer = null;
    }
  }
}
