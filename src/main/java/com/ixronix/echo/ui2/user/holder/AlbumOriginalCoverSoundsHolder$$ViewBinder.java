/*
 * Butter Knife ViewBinder for AlbumOriginalCoverSoundsHolder. bind looks up each required view in
 * source by resource id, casts it and stores it in the holder's package-private field. It then
 * returns an Unbinder that nulls those same fields. createUnbinder and clearFields are protected,
 * so a subclass can extend the cleanup. The six fields set in bind and cleared in clearFields must
 * stay in step with the holder's @BindView declarations.
 */
package com.ixronix.echo.ui2.user.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class AlbumOriginalCoverSoundsHolder$$ViewBinder<T extends AlbumOriginalCoverSoundsHolder> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, final T target, Object source) {
     // The unbinder is made before any lookup and keeps its own reference to target until unbind
     // runs.
     Unbinder unbinder = createUnbinder(target);
     
     View view;
     // findRequiredView fails with the quoted field name when the id is missing from the layout,
     // and castView reports a wrong view type the same way.
     view = (View) finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
     target.mIvBg = (ImageView) finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
     
     view = (View) finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
     target.mTvLabel = (TextView) finder.castView(view, R.id.tv_label, "field 'mTvLabel'");
     
     view = (View) finder.findRequiredView(source, R.id.tv_original_count, "field 'mTvOriginalCount'");
     target.mTvOriginalCount = (TextView) finder.castView(view, R.id.tv_original_count, "field 'mTvOriginalCount'");
     
     view = (View) finder.findRequiredView(source, R.id.tv_more, "field 'mTvMore'");
     target.mTvMore = (TextView) finder.castView(view, R.id.tv_more, "field 'mTvMore'");
     
     view = (View) finder.findRequiredView(source, R.id.l_label, "field 'mLLabel'");
     target.mLLabel = (RelativeLayout) finder.castView(view, R.id.l_label, "field 'mLLabel'");
     
     view = (View) finder.findRequiredView(source, R.id.rv_album, "field 'mRvAlbum'");
     target.mRvAlbum = (RecyclerView) finder.castView(view, R.id.rv_album, "field 'mRvAlbum'");
     
     return unbinder;
   }
   
   protected AlbumOriginalCoverSoundsHolder$$ViewBinder.CoverSoundsUnbinder<T> createUnbinder(
       T target) {
     return new CoverSoundsUnbinder<T>(target);
   }
   
   protected static class CoverSoundsUnbinder<T extends AlbumOriginalCoverSoundsHolder> implements Unbinder {
     private T target;
     
     protected CoverSoundsUnbinder(T target) {
       this.target = target;
     }
     
     @Override
     public final void unbind() {
       // A second unbind call throws, because the first one set target to null after clearing the
       // fields.
       if (target == null) throw new IllegalStateException("Bindings already cleared.");
       clearFields(target);
       target = null;
     }
     
     protected void clearFields(T target) {
       target.mIvBg = null;
       target.mTvLabel = null;
       target.mTvOriginalCount = null;
       target.mTvMore = null;
       target.mLLabel = null;
       target.mRvAlbum = null;
       
     }
   }
 }
