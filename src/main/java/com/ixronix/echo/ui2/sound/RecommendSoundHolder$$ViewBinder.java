/*
 * Binds each annotated view field of RecommendSoundHolder by looking up its id in the source and
 * casting the view to the field's type. It returns an unbinder that later nulls the same fields.
 * bind must run before the holder touches its views, and unbind may run only once per bind, since
 * a second call throws.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class RecommendSoundHolder$$ViewBinder<T extends RecommendSoundHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and keeps a reference to target, so the fields
    // assigned below can be cleared later through it.
    Unbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception naming the field when the id is absent, so a layout
    // missing any of these views breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    // castView converts the found View to the declared field type, for example SquareImageView for
    // mIvImage, and reports the field description if the cast fails.
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.tv_recommend_time, "field 'mTvRecommendTime'");
    target.mTvRecommendTime = finder.castView(view, R.id.tv_recommend_time, "field 'mTvRecommendTime'");
    view = finder.findRequiredView(source, R.id.iv_3d, "field 'mIv3d'");
    target.mIv3d = finder.castView(view, R.id.iv_3d, "field 'mIv3d'");
    view = finder.findRequiredView(source, R.id.iv_is_play, "field 'mIvIsPlay'");
    target.mIvIsPlay = finder.castView(view, R.id.iv_is_play, "field 'mIvIsPlay'");
    view = finder.findRequiredView(source, R.id.iv_echo_only, "field 'mIvEchoOnly'");
    target.mIvEchoOnly = finder.castView(view, R.id.iv_echo_only, "field 'mIvEchoOnly'");
    view = finder.findRequiredView(source, R.id.iv_intelligence, "field 'mIvIntelligence'");
    target.mIvIntelligence = finder.castView(view, R.id.iv_intelligence, "field 'mIvIntelligence'");
    view = finder.findRequiredView(source, R.id.iv_coverVersion, "field 'mIvCoverVersion'");
    target.mIvCoverVersion = finder.castView(view, R.id.iv_coverVersion, "field 'mIvCoverVersion'");
    view = finder.findRequiredView(source, R.id.iv_origin, "field 'mIvOrigin'");
    target.mIvOrigin = finder.castView(view, R.id.iv_origin, "field 'mIvOrigin'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'mTvChannel'");
    target.mTvChannel = finder.castView(view, R.id.tv_channel, "field 'mTvChannel'");
    view = finder.findRequiredView(source, R.id.l_item, "field 'mLItem'");
    target.mLItem = finder.castView(view, R.id.l_item, "field 'mLItem'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind, so the holder's view fields can be released without the
   * binder keeping its own references.
   */
  protected static class HolderUnbinder<T extends RecommendSoundHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call is rejected rather than
      // silently ignored.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      clearFields(target);
      // Dropping the target after clearing makes the next unbind call hit the check above.
      target = null;
    }

    /**
     * Nulls exactly the eleven fields that bind assigns; a field added to bind also needs a line
     * here, or it keeps its view after unbind.
     */
    protected void clearFields(final T target) {
      target.mIvImage = null;
      target.mTvRecommendTime = null;
      target.mIv3d = null;
      target.mIvIsPlay = null;
      target.mIvEchoOnly = null;
      target.mIvIntelligence = null;
      target.mIvCoverVersion = null;
      target.mIvOrigin = null;
      target.mTvName = null;
      target.mTvChannel = null;
      target.mLItem = null;
    }
  }
}
