/*
 * Butter Knife ViewBinder for AlbumOriginalSoundHolder. bind resolves the thumbnail, type, name
 * and intro views from source by id and casts them into the holder's fields. It returns a one-shot
 * Unbinder that clears them again. The fields in bind and clearFields must stay matched with the
 * holder's @BindView declarations.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.SquareImageView;

public class AlbumOriginalSoundHolder$$ViewBinder<T extends AlbumOriginalSoundHolder> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, final T target, Object source) {
     Unbinder unbinder = createUnbinder(target);
     
     View view;
     view = (View) finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'");
     // castView requires iv_thumb to be a SquareImageView in the layout, not merely any ImageView.
     target.mIvThumb = (SquareImageView) finder.castView(view, R.id.iv_thumb, "field 'mIvThumb'");
     
     view = (View) finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
     target.mTvType = (TextView) finder.castView(view, R.id.tv_type, "field 'mTvType'");
     
     view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
     target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
     
     view = (View) finder.findRequiredView(source, R.id.tv_intro, "field 'mTvIntro'");
     target.mTvIntro = (TextView) finder.castView(view, R.id.tv_intro, "field 'mTvIntro'");
     
     return unbinder;
   }
   
   protected AlbumOriginalSoundHolder$$ViewBinder.SoundHolderUnbinder<T> createUnbinder(
       T target) {
     return new SoundHolderUnbinder<T>(target);
   }
   
   protected static class SoundHolderUnbinder<T extends AlbumOriginalSoundHolder> implements Unbinder {
     private T target;
     
     protected SoundHolderUnbinder(T target) {
       this.target = target;
     }
     
     @Override
     public final void unbind() {
       // Unbinding twice is rejected, and target is nulled after clearing so the unbinder drops
       // its reference to the holder.
       if (target == null) throw new IllegalStateException("Bindings already cleared.");
       clearFields(target);
       target = null;
     }
     
     /**
      * Protected and non-final, so a subclass unbinder can override it to clear further fields.
      */
     protected void clearFields(T target) {
       target.mIvThumb = null;
       target.mTvType = null;
       target.mTvName = null;
       target.mTvIntro = null;
       
     }
   }
 }
