/*
 * Binds the six view fields of an EchoTvStageItemHolder by resource id and returns an unbinder
 * that sets them back to null. bind creates the unbinder first, then looks up each required view
 * in the source and casts it to the field's type. ButterKnife's findRequiredView fails when an id
 * is absent from the layout, so every id listed here must be in the inflated stage item. The
 * unbinder keeps its target only until the first unbind.
 */
package com.ixronix.echo.ui2.live.trailer;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoTvStageItemHolder$$ViewBinder<T extends EchoTvStageItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder only stores the target, so creating it before the lookups is harmless.
    // createBinding is protected, so a subclass can supply its own unbinder.
    Unbinder unbinder = createBinding(target);
    // The description string names the field and shows up in the error if the view is missing or
    // has the wrong type.
    target.mStageNameTv = finder.castView((finder.findRequiredView(source, R.id.stage_name_tv, "field 'mStageNameTv'")), R.id.stage_name_tv, "field 'mStageNameTv'");
    target.mStageStarTv = finder.castView((finder.findRequiredView(source, R.id.stage_star_tv, "field 'mStageStarTv'")), R.id.stage_star_tv, "field 'mStageStarTv'");
    target.mOnlineCountTv = finder.castView((finder.findRequiredView(source, R.id.online_count_tv, "field 'mOnlineCountTv'")), R.id.online_count_tv, "field 'mOnlineCountTv'");
    target.mPlayStatusTv = finder.castView((finder.findRequiredView(source, R.id.play_status_tv, "field 'mPlayStatusTv'")), R.id.play_status_tv, "field 'mPlayStatusTv'");
    target.mStageIconSelectIv = finder.castView((finder.findRequiredView(source, R.id.stage_icon_select_iv, "field 'mStageIconSelectIv'")), R.id.stage_icon_select_iv, "field 'mStageIconSelectIv'");
    target.mStageIconNormalIv = finder.castView((finder.findRequiredView(source, R.id.stage_icon_normal_iv, "field 'mStageIconNormalIv'")), R.id.stage_icon_normal_iv, "field 'mStageIconNormalIv'");
    return unbinder;
  }

  protected StageItemUnbinder<T> createBinding(T target) {
    return new StageItemUnbinder<>(target);
  }

  protected static class StageItemUnbinder<T extends EchoTvStageItemHolder> implements Unbinder {
    private T target;

    protected StageItemUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the target reference is dropped after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must null every field that bind sets, or the holder keeps references to views after
     * unbinding.
     */
    protected void clearFields(T target) {
      target.mStageNameTv = null;
      target.mStageStarTv = null;
      target.mOnlineCountTv = null;
      target.mPlayStatusTv = null;
      target.mStageIconSelectIv = null;
      target.mStageIconNormalIv = null;
    }
  }
}
