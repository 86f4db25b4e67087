/*
 * Wires a ChannelCellUgcHolder to its row. bind looks up each required id in source and casts it
 * into the matching package-private holder field, and UgcHolderBinding later nulls those fields
 * again. No listeners are installed here, so the binding needs only the holder reference; the
 * holder sets up its own click handling.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleImageView;

public class ChannelCellUgcHolder$$ViewBinder<T extends ChannelCellUgcHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups even though it stores nothing from them, since only the holder
    // reference is needed to undo the binding.
    UgcHolderBinding<T> unbinder = createBinding(target);
    target.ivUgcVoiceImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_channel_image, "field 'ivUgcVoiceImage'"),
        R.id.iv_channel_image, "field 'ivUgcVoiceImage'");
    target.tvLikeCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount'"),
        R.id.tv_like_count, "field 'tvLikeCount'");
    target.rlImg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_img_play, "field 'rlImg'"), R.id.rl_img_play,
        "field 'rlImg'");
    target.tvVoiceTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_voice_title, "field 'tvVoiceTitle'"),
        R.id.tv_voice_title, "field 'tvVoiceTitle'");
    // The cast must match the widget class declared in the layout, here RoundAngleImageView, or
    // castView throws.
    target.ivAvator = (RoundAngleImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_avator, "field 'ivAvator'"), R.id.iv_avator,
        "field 'ivAvator'");
    target.tvUserName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name,
        "field 'tvUserName'");
    // ll_content_info is cast to RelativeLayout here, while the square cell casts the same id to
    // LinearLayout. Each holder therefore depends on its own layout using the matching type.
    target.llContentInfo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_content_info, "field 'llContentInfo'"),
        R.id.ll_content_info, "field 'llContentInfo'");
    target.llContentContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_content_container,
        "field 'llContentContainer'"), R.id.ll_content_container, "field 'llContentContainer'");
    target.ivMv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_mv, "field 'ivMv'"), R.id.iv_mv, "field 'ivMv'");
    return unbinder;
  }

  protected UgcHolderBinding<T> createBinding(T target) {
    return new UgcHolderBinding<>(target);
  }

  protected static class UgcHolderBinding<T extends ChannelCellUgcHolder> implements Unbinder {
    private T holder;

    protected UgcHolderBinding(T target) {
        holder = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise run clearViews on a null holder.
      if (holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      clearViews(holder);

      // Clearing the reference marks the binding as used up.
      holder = null;
    }

    protected void clearViews(T target) {
      target.ivUgcVoiceImage = null;

      target.tvLikeCount = null;

      target.rlImg = null;
      target.tvVoiceTitle = null;
      target.ivAvator = null;
      target.tvUserName = null;
      target.llContentInfo = null;
      target.llContentContainer = null;
      target.ivMv = null;

    }
  }
}
