/*
 * Connects the six views of an entrance card to the holder's fields and later clears them again.
 * bind finds each view in source by its layout id through the Finder, casts it to the field's type
 * and stores it on the target. It then returns the unbinder it made first. The returned
 * BindingUnbinder keeps the target until a single unbind call sets every bound field back to null.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EntranceStyleHolder$$ViewBinder<T extends EntranceStyleHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The text passed with each id names the field it fills, so anything the Finder reports about
    // this lookup can say which field was involved.
    view = (View) finder.findRequiredView(source, R.id.iv_entrance_mask_play, "field 'mIvEntranceMaskPlay'");
    target.mIvEntranceMaskPlay = (ImageView) finder.castView(view, R.id.iv_entrance_mask_play, "field 'mIvEntranceMaskPlay'");
    view = (View) finder.findRequiredView(source, R.id.iv_entrance_img, "field 'mIvEntranceImg'");
    target.mIvEntranceImg = (ImageView) finder.castView(view, R.id.iv_entrance_img, "field 'mIvEntranceImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_entrance_title, "field 'mTvEntranceTitle'");
    target.mTvEntranceTitle = (TextView) finder.castView(view, R.id.tv_entrance_title, "field 'mTvEntranceTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_entrance_info, "field 'mTvEntranceInfo'");
    target.mTvEntranceInfo = (TextView) finder.castView(view, R.id.tv_entrance_info, "field 'mTvEntranceInfo'");
    view = (View) finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'");
    target.mIvThumb = (CircleImageView) finder.castView(view, R.id.iv_thumb, "field 'mIvThumb'");
    view = (View) finder.findRequiredView(source, R.id.tv_entrance_more, "field 'mTvEntranceMore'");
    target.mTvEntranceMore = (TextView) finder.castView(view, R.id.tv_entrance_more, "field 'mTvEntranceMore'");
    return unbinder;
  }

  /**
   * Creates the unbinder that clears the views bound to the given holder.
   */
  protected BindingUnbinder<T> createUnbinder(T viewHolder) {
    return new BindingUnbinder<T>(viewHolder);
  }

  protected static class BindingUnbinder<T extends EntranceStyleHolder> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so a second unbind call throws
      // instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      // Dropping the reference marks this unbinder as spent and stops it from keeping the holder
      // reachable.
      target = null;
    }

    /**
     * Sets each field that bind assigned back to null, so a view added to bind needs a matching
     * line here.
     */
    protected void unbindFields(T target) {
      target.mIvEntranceMaskPlay = null;
      target.mIvEntranceImg = null;
      target.mTvEntranceTitle = null;
      target.mTvEntranceInfo = null;
      target.mIvThumb = null;
      target.mTvEntranceMore = null;
    }
  }
}
