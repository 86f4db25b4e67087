/*
 * Binds the seven view fields of ChannelScenesItemHolder to their layout ids and returns an
 * unbinder that sets them back to null. bind looks up each id with findRequiredView and casts the
 * view to the field's type. unbind works once only, and a second call throws
 * IllegalStateException.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleImageView;

public class ChannelScenesItemHolder$$ViewBinder<T extends ChannelScenesItemHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first and holds the target, so the same object can later clear every
    // field assigned below.
    ItemHolderUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // The quoted string names the field in the error that findRequiredView raises when the id is
    // absent, so every id here must exist in the item layout.
    view = finder.findRequiredView(source, R.id.item_img, "field 'mItemImg'");
    target.mItemImg = finder.castView(view, R.id.item_img, "field 'mItemImg'");
    view = finder.findRequiredView(source, R.id.item_icon, "field 'mItemIcon'");
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'mIvStatus'");
    target.mIvStatus = finder.castView(view, R.id.iv_status, "field 'mIvStatus'");
    view = finder.findRequiredView(source, R.id.rl_imgs_container, "field 'mRlImgsContainer'");
    target.mRlImgsContainer = finder.castView(view, R.id.rl_imgs_container, "field 'mRlImgsContainer'");
    view = finder.findRequiredView(source, R.id.item_text, "field 'mItemText'");
    target.mItemText = finder.castView(view, R.id.item_text, "field 'mItemText'");
    view = finder.findRequiredView(source, R.id.pb_channel_progress, "field 'mPbChannelProgress'");
    target.mPbChannelProgress = finder.castView(view, R.id.pb_channel_progress, "field 'mPbChannelProgress'");
    return viewBinding;
  }

  /**
   * Being protected and non-final, this can be overridden by a subclass binder to return an
   * unbinder that clears further fields.
   */
  protected ItemHolderUnbinder<T> createUnbinder(T target) {
    return new ItemHolderUnbinder<T>(target);
  }

  protected static class ItemHolderUnbinder<T extends ChannelScenesItemHolder>
      implements Unbinder {
    private T target;

    protected ItemHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that was already used, so a repeated unbind fails loudly
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference means this unbinder no longer keeps the holder reachable.
      target = null;
    }

    /**
     * Must reset every field that bind assigns; a field added to bind but not here keeps its view
     * after unbinding.
     */
    protected void clearFields(T target) {
      target.mItemImg = null;
      target.mItemIcon = null;
      target.mIvBg = null;
      target.mIvStatus = null;
      target.mRlImgsContainer = null;
      target.mItemText = null;
      target.mPbChannelProgress = null;
    }
  }
}
