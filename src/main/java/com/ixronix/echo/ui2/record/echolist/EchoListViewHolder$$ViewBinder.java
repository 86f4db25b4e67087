/*
 * Binds each view field of an EchoListViewHolder to the child view with the matching id inside the
 * given source, and returns an unbinder that later sets the same fields back to null. bind looks
 * up every id with the Finder's required lookup, casts the result to the field's type and assigns
 * it. The returned unbinder keeps the target until its first unbind call. bind has to run before
 * the holder reads any of its view fields, and unbind may run only once.
 */
package com.ixronix.echo.ui2.record.echolist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoListViewHolder$$ViewBinder<T extends com.ixronix.echo.ui2.record.echolist.EchoListViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first through the overridable createUnbinder, so a subclass can return
    // one whose clearFields also nulls its own fields.
    ViewBinderUnbinder unbinder = createUnbinder(target);
    target.mEchoPicView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.echo_pic_view, "field 'mEchoPicView'"), R.id.echo_pic_view, "field 'mEchoPicView'");
    target.mEchoTitleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.echo_title_view, "field 'mEchoTitleView'"), R.id.echo_title_view, "field 'mEchoTitleView'");
    target.mMoreIconView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.more_icon_view, "field 'mMoreIconView'"), R.id.more_icon_view, "field 'mMoreIconView'");
    target.mEchoPlayTimesView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.echo_play_times_view, "field 'mEchoPlayTimesView'"), R.id.echo_play_times_view, "field 'mEchoPlayTimesView'");
    target.mLikeCountView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.like_count_view, "field 'mLikeCountView'"), R.id.like_count_view, "field 'mLikeCountView'");
    target.mGiftCountView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gift_count_view, "field 'mGiftCountView'"), R.id.gift_count_view, "field 'mGiftCountView'");
    target.mForwardCountView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.forward_count_view, "field 'mForwardCountView'"), R.id.forward_count_view, "field 'mForwardCountView'");
    target.mReplyCountView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reply_count_view, "field 'mReplyCountView'"), R.id.reply_count_view, "field 'mReplyCountView'");
    // The placeholder field is a plain View, so it is assigned straight from the lookup without
    // the castView step the other fields use.
    target.mPlaceholderView = (View) finder.findRequiredView(source, R.id.placeholder_view, "field 'mPlaceholderView'");
    target.mCheckStatusView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.check_status_view, "field 'mCheckStatusView'"), R.id.check_status_view, "field 'mCheckStatusView'");
    target.mLlContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'"), R.id.ll_container, "field 'mLlContainer'");
    return unbinder;
  }

  /**
   * This is the hook bind uses to obtain the returned Unbinder; overrides must still return an
   * unbinder that holds this same target.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder(target);
  }

  /**
   * Holds the bound holder until unbind and nulls its view references, so the holder no longer
   * points at views of a layout that is no longer in use.
   */
  protected static class ViewBinderUnbinder<T extends com.ixronix.echo.ui2.record.echolist.EchoListViewHolder> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null from the first call and throws, so callers must
      // unbind exactly once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Clears the same eleven fields that bind assigns; a view added to bind has to be added here
     * as well, or it will outlive unbind.
     */
    protected void clearFields(T target) {
      target.mEchoPicView = null;
      target.mEchoTitleView = null;
      target.mMoreIconView = null;
      target.mEchoPlayTimesView = null;
      target.mLikeCountView = null;
      target.mGiftCountView = null;
      target.mForwardCountView = null;
      target.mReplyCountView = null;
      target.mPlaceholderView = null;
      target.mCheckStatusView = null;
      target.mLlContainer = null;
    }
  }
}
