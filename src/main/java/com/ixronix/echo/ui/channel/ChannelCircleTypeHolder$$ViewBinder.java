/*
 * Fills the eight view fields of a ChannelCircleTypeHolder by finding each required view by id in
 * the source and casting it to the field's type. bind returns an unbinder that later nulls those
 * same fields. Each field is bound through a find step followed by a cast step.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleTextView;

public class ChannelCircleTypeHolder$$ViewBinder<T extends ChannelCircleTypeHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only if every lookup below
    // succeeds.
    ChannelCircleTypeUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error. castView checks the type against the field in the same way.
    view = (View) finder.findRequiredView(source, R.id.iv_radio, "field 'mIvRadio'");
    target.mIvRadio = (ImageView)finder.castView(view, R.id.iv_radio, "field 'mIvRadio'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView)finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView)finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = (View) finder.findRequiredView(source, R.id.rl_text, "field 'mRlText'");
    target.mRlText = (RelativeLayout)finder.castView(view, R.id.rl_text, "field 'mRlText'");
    view = (View) finder.findRequiredView(source, R.id.iv_arrows, "field 'mIvArrows'");
    target.mIvArrows = (ImageView)finder.castView(view, R.id.iv_arrows, "field 'mIvArrows'");
    view = (View) finder.findRequiredView(source, R.id.crv_list, "field 'mCrvList'");
    // CircleRecyclerView has no import because it lives in this same package.
    target.mCrvList = (CircleRecyclerView)finder.castView(view, R.id.crv_list, "field 'mCrvList'");
    view = (View) finder.findRequiredView(source, R.id.rl_holder_container, "field 'mRlHolderContainer'");
    target.mRlHolderContainer = (LinearLayout)finder.castView(view, R.id.rl_holder_container, "field 'mRlHolderContainer'");
    view = (View) finder.findRequiredView(source, R.id.rtv_title_name, "field 'mRtvTitleName'");
    target.mRtvTitleName = (RoundAngleTextView)finder.castView(view, R.id.rtv_title_name, "field 'mRtvTitleName'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own unbinder that also clears extra fields.
   */
  protected ChannelCircleTypeUnbinder<T> createUnbinder(T target) {
    return new ChannelCircleTypeUnbinder<T>(target);
  }

  protected static class ChannelCircleTypeUnbinder<T extends ChannelCircleTypeHolder> implements Unbinder {
    /**
     * A null value marks the bindings as cleared, which lets unbind detect a second call.
     */
    private T boundHolder;

    protected ChannelCircleTypeUnbinder(T boundHolder) {
      this.boundHolder = boundHolder;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws instead of silently doing nothing.
      if (boundHolder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(boundHolder);
      boundHolder = null;
    }

    /**
     * Must null exactly the fields that bind assigns. A field added to bind needs a matching line
     * here, or the holder keeps a reference to its view.
     */
    protected void clearFields(T target) {
      target.mIvRadio = null;
      target.mTvTitle = null;
      target.mTvContent = null;
      target.mRlText = null;
      target.mIvArrows = null;
      target.mCrvList = null;
      target.mRlHolderContainer = null;
      target.mRtvTitleName = null;
    }
  }
}
