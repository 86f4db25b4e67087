/*
 * Binds the six view fields of a CoverRankListFragment to views found by resource id in a source
 * view. Clicks on the join button reach the fragment's onClick through a
 * DebouncingOnClickListener. Every lookup is required, so a missing id throws with the field name
 * in the message. The returned unbinder clears those fields and the click listener, and can be
 * used only once.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CoverRankListFragment$$ViewBinder<T extends CoverRankListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createBinding(target);
    target.mIvRecommendCover = (ImageView) finder.castView(
        (View) finder.findRequiredView(source, R.id.iv_recommend_cover, "field 'mIvRecommendCover'"), R.id.iv_recommend_cover,  "field 'mIvRecommendCover'");
    target.mTvRecommendSongName = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_recommend_song_name, "field 'mTvRecommendSongName'"), R.id.tv_recommend_song_name,  "field 'mTvRecommendSongName'");
    target.mTvRecommendSongDuration = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_recommend_song_duration, "field 'mTvRecommendSongDuration'"), R.id.tv_recommend_song_duration,  "field 'mTvRecommendSongDuration'");
    target.mTvRecommendSongSize = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_recommend_song_size, "field 'mTvRecommendSongSize'"), R.id.tv_recommend_song_size,  "field 'mTvRecommendSongSize'");
    target.mTvRecommendSongSangCount = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_recommend_song_sang_count, "field 'mTvRecommendSongSangCount'"), R.id.tv_recommend_song_sang_count,  "field 'mTvRecommendSongSangCount'");
    // The join view is both a field and the click target, so it is also kept as rootView, which
    // lets unbind remove its listener.
    View view = (View) finder.findRequiredView(source, R.id.tv_recommend_join, "field 'mTvRecommendJoin' and method 'onClick'");
    target.mTvRecommendJoin = (TextView) finder.castView(view, R.id.tv_recommend_join,  "field 'mTvRecommendJoin'");
    unbinder.rootView = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected FragmentUnbinder<T> createBinding(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends CoverRankListFragment> implements Unbinder {
    View rootView;

    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mIvRecommendCover = null;
      target.mTvRecommendSongName = null;
      target.mTvRecommendSongDuration = null;
      target.mTvRecommendSongSize = null;
      target.mTvRecommendSongSangCount = null;
      // The listener is removed through rootView because the field holding the same view is nulled
      // right after.
      rootView.setOnClickListener(null);
      target.mTvRecommendJoin = null;
    }
  }
}
