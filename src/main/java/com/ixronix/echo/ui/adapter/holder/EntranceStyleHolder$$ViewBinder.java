package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.g_2;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EntranceStyleHolder$$ViewBinder<T extends EntranceStyleHolder> implements g_2<T> {
  @Override
  public Unbinder a(b_2 finder, T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.a(source, R.id.iv_entrance_mask_play, "field 'mIvEntranceMaskPlay'");
    target.mIvEntranceMaskPlay = (ImageView) finder.a(view, R.id.iv_entrance_mask_play, "field 'mIvEntranceMaskPlay'");
    view = (View) finder.a(source, R.id.iv_entrance_img, "field 'mIvEntranceImg'");
    target.mIvEntranceImg = (ImageView) finder.a(view, R.id.iv_entrance_img, "field 'mIvEntranceImg'");
    view = (View) finder.a(source, R.id.tv_entrance_title, "field 'mTvEntranceTitle'");
    target.mTvEntranceTitle = (TextView) finder.a(view, R.id.tv_entrance_title, "field 'mTvEntranceTitle'");
    view = (View) finder.a(source, R.id.tv_entrance_info, "field 'mTvEntranceInfo'");
    target.mTvEntranceInfo = (TextView) finder.a(view, R.id.tv_entrance_info, "field 'mTvEntranceInfo'");
    view = (View) finder.a(source, R.id.iv_thumb, "field 'mIvThumb'");
    target.mIvThumb = (CircleImageView) finder.a(view, R.id.iv_thumb, "field 'mIvThumb'");
    view = (View) finder.a(source, R.id.tv_entrance_more, "field 'mTvEntranceMore'");
    target.mTvEntranceMore = (TextView) finder.a(view, R.id.tv_entrance_more, "field 'mTvEntranceMore'");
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
    public final void a() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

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
