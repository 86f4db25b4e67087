/*
 * Wires the views of a CoverSongTopHolder to its fields and undoes that wiring later. bind looks
 * up each required view by id in the source, casts it to the field's type and stores it on the
 * target. It then routes clicks on the action button to the holder's onClick through a
 * DebouncingOnClickListener. It returns a CoverSongTopHolderBindings object that keeps the target
 * and the clickable view. Calling unbind on that object nulls every bound field and detaches the
 * click listener, and calling it a second time throws.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CoverSongTopHolder$$ViewBinder<T extends com.ixronix.echo.ui2.ugc.cover.holder.CoverSongTopHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    com.ixronix.echo.ui2.ugc.cover.holder.CoverSongTopHolder$$ViewBinder.CoverSongTopHolderBindings<T> viewBinding = createBindings(target);
    View view;
    // findRequiredView throws when the id is not found, and the quoted description names the field
    // in that failure; castView then converts the view to the field's declared type.
    target.mIvBg = finder.castView((View) finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'"), R.id.iv_bg, "field 'mIvBg'");
    target.mIvCover = finder.castView((View) finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'"), R.id.iv_cover, "field 'mIvCover'");
    target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mTvUserName = finder.castView((View) finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'"), R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvRecommendSongDuration = finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_song_duration, "field 'mTvRecommendSongDuration'"), R.id.tv_recommend_song_duration, "field 'mTvRecommendSongDuration'");
    target.mTvRecommendSongSize = finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_song_size, "field 'mTvRecommendSongSize'"), R.id.tv_recommend_song_size, "field 'mTvRecommendSongSize'");
    target.mTvRecommendSongSangCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_song_sang_count, "field 'mTvRecommendSongSangCount'"), R.id.tv_recommend_song_sang_count, "field 'mTvRecommendSongSangCount'");
    target.mLCoverTop = finder.castView((View) finder.findRequiredView(source, R.id.l_cover_top, "field 'mLCoverTop'"), R.id.l_cover_top, "field 'mLCoverTop'");
    // The button is fetched once into a local, so the same view serves as the field, as the view
    // kept for unbinding, and as the listener's host; its description names both the field and the
    // method.
    view = (View) finder.findRequiredView(source, R.id.btn_action, "field 'mBtnAction' and method 'onClick'");
    target.mBtnAction = finder.castView(view, R.id.btn_action, "field 'mBtnAction'");
    // Kept on the bindings so clearFields can detach the listener from this view without going
    // through the target's field.
    viewBinding.clickView = view;
    // Repeated taps are debounced before target.onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return viewBinding;
  }

  /**
   * A protected factory, so a subclass can supply its own bindings type; the default only wraps
   * the target.
   */
  protected CoverSongTopHolderBindings<T> createBindings(T target) {
    return new CoverSongTopHolderBindings<>(target);
  }

  protected static class CoverSongTopHolderBindings<T extends com.ixronix.echo.ui2.ugc.cover.holder.CoverSongTopHolder> implements Unbinder {
    View clickView;
    private T target;

    protected CoverSongTopHolderBindings(final T target) {
      this.target = target;
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
      // A null target marks bindings that are already cleared, so a second unbind fails instead of
      // touching stale views.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      // Nulling the target after clearing is what arms the one-shot check above.
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mIvBg = null;
      target.mIvCover = null;
      target.mTvName = null;
      target.mTvUserName = null;
      target.mTvRecommendSongDuration = null;
      target.mTvRecommendSongSize = null;
      target.mTvRecommendSongSangCount = null;
      target.mLCoverTop = null;
      // Detaches the listener before the field is dropped, so the button stops calling into a
      // holder whose views are cleared.
      this.clickView.setOnClickListener(null);
      target.mBtnAction = null;
    }
  }
}
