/*
 * Butter Knife binder for MusicianAlbumsHolder. bind finds the background image, the album-count
 * text, the label container and the album RecyclerView by id and casts each to its field type,
 * then returns an unbinder that nulls the same four fields. findRequiredView fails if any of the
 * ids is missing from the layout.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MusicianAlbumsHolder$$ViewBinder<T extends MusicianAlbumsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so it refers to the target whose fields are filled below.
    MusicianAlbumsUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
    view = finder.findRequiredView(source, R.id.tv_album_count, "field 'mTvAlbumCount'");
    target.mTvAlbumCount = finder.castView(view, R.id.tv_album_count, "field 'mTvAlbumCount'");
    view = finder.findRequiredView(source, R.id.l_label, "field 'mLLabel'");
    target.mLLabel = finder.castView(view, R.id.l_label, "field 'mLLabel'");
    view = finder.findRequiredView(source, R.id.rv_album, "field 'mRvAlbum'");
    target.mRvAlbum = finder.castView(view, R.id.rv_album, "field 'mRvAlbum'");
    return unbinder;
  }

  /**
   * Protected so subclass binders can substitute an unbinder that clears more fields.
   */
  protected MusicianAlbumsUnbinder<T> createUnbinder(T target) {
    return new MusicianAlbumsUnbinder<T>(target);
  }

  protected static class MusicianAlbumsUnbinder<T extends MusicianAlbumsHolder> implements Unbinder {
    private T target;

    protected MusicianAlbumsUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice is rejected, because the target reference is cleared on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must match the four fields assigned in bind.
     */
    protected void clearFields(T target) {
      target.mIvBg = null;
      target.mTvAlbumCount = null;
      target.mLLabel = null;
      target.mRvAlbum = null;
    }
  }
}
