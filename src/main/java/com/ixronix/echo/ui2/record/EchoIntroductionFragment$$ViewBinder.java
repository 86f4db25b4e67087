/*
 * Binds the fragment's layout views to its fields and wires its two tap handlers. bind looks up
 * each view by id in source, casts it to the field's type and stores it on the target. It also
 * registers debounced click listeners on the back image and the right-hand top text. The
 * BindingHolder it returns remembers those two clickable views, and calling unbind on it clears
 * their listeners and nulls every bound field. unbind may be called only once.
 */
package com.ixronix.echo.ui2.record;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.TextViewPlus;

public class EchoIntroductionFragment$$ViewBinder<T extends EchoIntroductionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created before any lookup so the two clickable views can be recorded in it as
    // they are found.
    EchoIntroductionFragment$$ViewBinder.BindingHolder<T> holder = createHolder(target);
    View view;
    // findRequiredView throws if the id is not found in source, so the layout must contain every
    // id bound here. The description string names the field and method for that error message.
    view = finder.findRequiredView(source, R.id.top_left_imagebutton, "field 'mTopLeftImagebutton' and method 'onClickBackButton'");
    target.mTopLeftImagebutton = finder.castView(view, R.id.top_left_imagebutton, "field 'mTopLeftImagebutton'");
    holder.topLeftView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double
    // tap calls onClickBackButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackButton();
      }
    });
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitle'");
    target.mTopTitle = finder.castView(view, R.id.top_title, "field 'mTopTitle'");
    view = finder.findRequiredView(source, R.id.top_right_tv, "field 'mTopRightTv' and method 'editFinish'");
    target.mTopRightTv = finder.castView(view, R.id.top_right_tv, "field 'mTopRightTv'");
    // Kept so unbindViews can remove this listener from the view itself.
    holder.topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editFinish();
      }
    });
    // The field is a plain View, so it is assigned directly with no cast step.
    target.mTopLine = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'mTop'");
    target.mTop = finder.castView(view, R.id.top, "field 'mTop'");
    view = finder.findRequiredView(source, R.id.introduction_view, "field 'mIntroductionView'");
    target.mIntroductionView = finder.castView(view, R.id.introduction_view, "field 'mIntroductionView'");
    view = finder.findRequiredView(source, R.id.origin_name_view, "field 'mOriginNameView'");
    target.mOriginNameView = finder.castView(view, R.id.origin_name_view, "field 'mOriginNameView'");
    view = finder.findRequiredView(source, R.id.origin_singer_view, "field 'mOriginSingerView'");
    target.mOriginSingerView = finder.castView(view, R.id.origin_singer_view, "field 'mOriginSingerView'");
    view = finder.findRequiredView(source, R.id.lyrics_view, "field 'mLyricsView'");
    target.mLyricsView = finder.castView(view, R.id.lyrics_view, "field 'mLyricsView'");
    view = finder.findRequiredView(source, R.id.origin_name_container, "field 'mOriginNameContainer'");
    target.mOriginNameContainer = finder.castView(view, R.id.origin_name_container, "field 'mOriginNameContainer'");
    view = finder.findRequiredView(source, R.id.origin_singer_container, "field 'mOriginSingerContainer'");
    target.mOriginSingerContainer = finder.castView(view, R.id.origin_singer_container, "field 'mOriginSingerContainer'");
    view = finder.findRequiredView(source, R.id.edit_count_tv, "field 'mEditCountView'");
    target.mEditCountView = finder.castView(view, R.id.edit_count_tv, "field 'mEditCountView'");
    view = finder.findRequiredView(source, R.id.album_name_view, "field 'mAlbumNameView'");
    target.mAlbumNameView = finder.castView(view, R.id.album_name_view, "field 'mAlbumNameView'");
    view = finder.findRequiredView(source, R.id.album_container, "field 'mAlbumContainer'");
    target.mAlbumContainer = finder.castView(view, R.id.album_container, "field 'mAlbumContainer'");
    view = finder.findRequiredView(source, R.id.composer_name_view, "field 'mComposerNameView'");
    target.mComposerNameView = finder.castView(view, R.id.composer_name_view, "field 'mComposerNameView'");
    view = finder.findRequiredView(source, R.id.composer_container, "field 'mComposerContainer'");
    target.mComposerContainer = finder.castView(view, R.id.composer_container, "field 'mComposerContainer'");
    view = finder.findRequiredView(source, R.id.lyricist_name_view, "field 'mLyricistNameView'");
    target.mLyricistNameView = finder.castView(view, R.id.lyricist_name_view, "field 'mLyricistNameView'");
    view = finder.findRequiredView(source, R.id.lyricist_container, "field 'mLyricistContainer'");
    target.mLyricistContainer = finder.castView(view, R.id.lyricist_container, "field 'mLyricistContainer'");
    // The holder is the caller's only handle for releasing these bindings later.
    return holder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  /**
   * Undoes bind. A non-null target means the bindings are still live.
   */
  protected static class BindingHolder<T extends EchoIntroductionFragment> implements Unbinder {
    private T target;

    View topLeftView;

    View topRightView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each binding can be released only
      // once.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Clearing target marks the holder as spent and drops its reference to the fragment.
      this.target = null;
    }

    /**
     * Listeners are removed through the views stored at bind time, and every field bound in bind
     * is nulled here.
     */
    protected void unbindViews(T target) {
      topLeftView.setOnClickListener(null);
      target.mTopLeftImagebutton = null;
      target.mTopTitle = null;
      topRightView.setOnClickListener(null);
      target.mTopRightTv = null;
      target.mTopLine = null;
      target.mTop = null;
      target.mIntroductionView = null;
      target.mOriginNameView = null;
      target.mOriginSingerView = null;
      target.mLyricsView = null;
      target.mOriginNameContainer = null;
      target.mOriginSingerContainer = null;
      target.mEditCountView = null;
      target.mAlbumNameView = null;
      target.mAlbumContainer = null;
      target.mComposerNameView = null;
      target.mComposerContainer = null;
      target.mLyricistNameView = null;
      target.mLyricistContainer = null;
    }
  }
}
