/*
 * Binds the thumbnail, name and description views of a SearchMusicAlbumHolder by resource id and
 * hands back an unbinder that nulls all three fields. Each lookup is required, and the finder's
 * description string names the field in any reported failure. The unbinder keeps the target until
 * unbind, which works once; a second call throws IllegalStateException.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SearchMusicAlbumHolder$$ViewBinder<T extends SearchMusicAlbumHolder> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups so the same object is returned once every field is set.
    SearchMusicAlbumHolder$$ViewBinder.SearchMusicAlbumHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'");
    target.mIvThumb = (ImageView)finder.castView(view, R.id.iv_thumb, "field 'mIvThumb'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView)finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.des_tv, "field 'mDesTv'");
    target.mDesTv = (TextView)finder.castView(view, R.id.des_tv, "field 'mDesTv'");
    return unbinder;
  }

  protected SearchMusicAlbumHolderUnbinder<T> createUnbinder(T target) {
    return new SearchMusicAlbumHolderUnbinder<T>(target);
  }

  protected static class SearchMusicAlbumHolderUnbinder<T extends SearchMusicAlbumHolder> implements Unbinder {
    private T target;

    protected SearchMusicAlbumHolderUnbinder(T target) {
      this.target = target;
    }

    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Protected, so a binder for a subclass can override it to clear more fields.
     */
    protected void clearFields(T target) {
      target.mIvThumb = null;
      target.mTvName = null;
      target.mDesTv = null;
    }
  }
}
