/*
 * Butter Knife binder for MusicDetailAlbumHolder: bind finds five required views in the source by
 * id (the album cover image and four text views for name, user name, info and the show-album
 * button), casts each and stores it on the holder. The returned unbinder nulls the same five
 * fields once and then drops the holder; a second unbind throws IllegalStateException.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MusicDetailAlbumHolder$$ViewBinder<T extends MusicDetailAlbumHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Object view;
    MusicDetailAlbumHolderUnbinder<T> unbinder = createUnbinder(target);
    // Each required lookup fails with an error quoting the field when its id is absent, so the
    // layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.iv_album, "field 'mIvAlbum'");
    target.mIvAlbum = (ImageView) finder.castView((View) view, R.id.iv_album, "field 'mIvAlbum'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'mTvAlbumName'");
    target.mTvAlbumName = (TextView) finder.castView((View) view, R.id.tv_album_name, "field 'mTvAlbumName'");
    view = finder.findRequiredView(source, R.id.tv_album_user_name, "field 'mTvAlbumUserName'");
    target.mTvAlbumUserName = (TextView) finder.castView((View) view, R.id.tv_album_user_name, "field 'mTvAlbumUserName'");
    view = finder.findRequiredView(source, R.id.tv_album_info, "field 'mTvAlbumInfo'");
    target.mTvAlbumInfo = (TextView) finder.castView((View) view, R.id.tv_album_info, "field 'mTvAlbumInfo'");
    view = finder.findRequiredView(source, R.id.tv_show_album, "field 'mTvShowAlbum'");
    // tv_show_album is bound as a plain TextView, so any TextView subclass in the layout passes
    // the cast.
    target.mTvShowAlbum = (TextView) finder.castView((View) view, R.id.tv_show_album, "field 'mTvShowAlbum'");
    return unbinder;
  }

  /**
   * Subclass binders can override this to return an unbinder that clears more fields.
   */
  protected MusicDetailAlbumHolderUnbinder<T> createUnbinder(T target) {
    return new MusicDetailAlbumHolderUnbinder<T>(target);
  }

  protected static class MusicDetailAlbumHolderUnbinder<T extends MusicDetailAlbumHolder> implements Unbinder {
    private T target;

    protected MusicDetailAlbumHolderUnbinder(T target) {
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
     * Clears exactly the fields assigned in bind, in the same order.
     */
    protected void clearFields(T target) {
      target.mIvAlbum = null;
      target.mTvAlbumName = null;
      target.mTvAlbumUserName = null;
      target.mTvAlbumInfo = null;
      target.mTvShowAlbum = null;
    }
  }
}
