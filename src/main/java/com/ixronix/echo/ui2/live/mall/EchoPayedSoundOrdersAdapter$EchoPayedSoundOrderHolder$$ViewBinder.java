/*
 * Binds the five views of a paid sound order row into the holder's fields and clears them again on
 * unbind. bind looks each id up in the given source as a required view and casts it, then returns
 * a HolderUnbinder that keeps the holder until unbind nulls every field and drops it; a second
 * unbind throws.
 */
package com.ixronix.echo.ui2.live.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoPayedSoundOrdersAdapter$EchoPayedSoundOrderHolder$$ViewBinder<T extends EchoPayedSoundOrdersAdapter.EchoPayedSoundOrderHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails instead of returning null when the id is not found in source, and its
    // message names the field the view was meant for.
    target.mPayedSoundPicIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.payed_sound_pic_iv, "field 'mPayedSoundPicIv'"), R.id.payed_sound_pic_iv, "field 'mPayedSoundPicIv'");
    target.mPayedSoundTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.payed_sound_title_tv, "field 'mPayedSoundTitleTv'"), R.id.payed_sound_title_tv, "field 'mPayedSoundTitleTv'");
    target.mPayedSoundAuthor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.payed_sound_author, "field 'mPayedSoundAuthor'"), R.id.payed_sound_author, "field 'mPayedSoundAuthor'");
    target.mPayedSoundTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.payed_sound_time, "field 'mPayedSoundTime'"), R.id.payed_sound_time, "field 'mPayedSoundTime'");
    target.mPayedSoundPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.payed_sound_price, "field 'mPayedSoundPrice'"), R.id.payed_sound_price, "field 'mPayedSoundPrice'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return an unbinder whose clearFields covers its own extra fields.
   */
  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<>(target);
  }

  protected static class HolderUnbinder<T extends EchoPayedSoundOrdersAdapter.EchoPayedSoundOrderHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so calling unbind twice throws
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must null the same five fields that bind sets, or the holder keeps references to its views
     * after unbind.
     */
    protected void clearFields(T target) {
      target.mPayedSoundPicIv = null;
      target.mPayedSoundTitleTv = null;
      target.mPayedSoundAuthor = null;
      target.mPayedSoundTime = null;
      target.mPayedSoundPrice = null;
    }
  }
}
