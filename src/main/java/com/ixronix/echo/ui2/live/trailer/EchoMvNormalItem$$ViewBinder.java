/*
 * Binds the four views of a music-video list cell to EchoMvNormalItem and routes clicks on all of
 * them to the item's onClick. Each view is found as required, cast into the matching item field,
 * recorded on the unbinder and given its own debouncing listener. The cover and the name share one
 * click path, and the avatar and the user name share another, but that split is made in onClick,
 * not here. The returned unbinder later reverses every step for the same four views.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.TextViewPlus;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoMvNormalItem$$ViewBinder<T extends EchoMvNormalItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each view can be recorded on it as soon as it is found, in
    // the same order that unbindViews later clears them.
    EchoMvNormalUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.echo_mv_recommend_pic_iv, "field 'mEchoMvRecommendPicIv' and method 'onClick'");
    target.mEchoMvRecommendPicIv = finder.castView(view, R.id.echo_mv_recommend_pic_iv, "field 'mEchoMvRecommendPicIv'");
    // A separate view reference is kept so the listener can be removed even if the item field has
    // been replaced or nulled.
    unbinder.recommendPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.echo_mv_name_tv, "field 'mEchoMvNameTv' and method 'onClick'");
    target.mEchoMvNameTv = finder.castView(view, R.id.echo_mv_name_tv, "field 'mEchoMvNameTv'");
    unbinder.nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.echo_mv_thumb_iv, "field 'mEchoMvThumbIv' and method 'onClick'");
    target.mEchoMvThumbIv = finder.castView(view, R.id.echo_mv_thumb_iv, "field 'mEchoMvThumbIv'");
    unbinder.thumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.echo_mv_user_name, "field 'mEchoMvUserName' and method 'onClick'");
    target.mEchoMvUserName = finder.castView(view, R.id.echo_mv_user_name, "field 'mEchoMvUserName'");
    unbinder.userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected EchoMvNormalUnbinder<T> createUnbinder(T target) {
    return new EchoMvNormalUnbinder<>(target);
  }

  protected static class EchoMvNormalUnbinder<T extends EchoMvNormalItem> implements Unbinder {
    private T target;

    View recommendPicView;

    View nameView;

    View thumbView;

    View userNameView;

    protected EchoMvNormalUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran; it is cleared only after unbindViews has finished,
      // so a throw inside unbindViews leaves the unbinder still armed.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Each of the four views loses its listener before its field is nulled, so no click can reach
     * the item through a view it no longer holds.
     */
    protected void unbindViews(T target) {
      recommendPicView.setOnClickListener(null);
      target.mEchoMvRecommendPicIv = null;

      nameView.setOnClickListener(null);
      target.mEchoMvNameTv = null;

      thumbView.setOnClickListener(null);
      target.mEchoMvThumbIv = null;

      userNameView.setOnClickListener(null);
      target.mEchoMvUserName = null;
    }
  }
}
