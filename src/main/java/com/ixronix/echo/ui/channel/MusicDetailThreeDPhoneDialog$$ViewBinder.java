/*
 * Looks up the seven views of the headphone prompt dialog by id and assigns them to its fields;
 * none of them gets a click listener here. The returned holder keeps only the target. unbind nulls
 * those same seven fields once and throws if it is called again.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.widget.badgeview.BadgeTextView;
import com.garvobex.widget.RoundAngleImageView;

public class MusicDetailThreeDPhoneDialog$$ViewBinder<T extends MusicDetailThreeDPhoneDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ThreeDPhoneDialogHolder<T> viewHolder = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.famous_payment_dialog_bg, "field 'mFamousPaymentDialogBg'");
    // Assigned without castView because the field's type is plain View, which any found view
    // satisfies.
    target.mFamousPaymentDialogBg = view;
    view = finder.findRequiredView(source, R.id.earphone, "field 'mEarphone'");
    target.mEarphone = finder.castView(view, R.id.earphone, "field 'mEarphone'");
    view = finder.findRequiredView(source, R.id.rank_iv, "field 'mRankIv'");
    target.mRankIv = finder.castView(view, R.id.rank_iv, "field 'mRankIv'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.content_tv, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.detail_tv, "field 'mDetailTv'");
    target.mDetailTv = finder.castView(view, R.id.detail_tv, "field 'mDetailTv'");
    return viewHolder;
  }

  protected ThreeDPhoneDialogHolder<T> createHolder(T target) {
    return new ThreeDPhoneDialogHolder<T>(target);
  }

  /**
   * With no listeners to detach, the holder needs no view references of its own.
   */
  protected static class ThreeDPhoneDialogHolder<T extends MusicDetailThreeDPhoneDialog> implements Unbinder {
    private T target;

    protected ThreeDPhoneDialogHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mFamousPaymentDialogBg = null;
      target.mEarphone = null;
      target.mRankIv = null;
      target.mContainer = null;
      target.mTitleTv = null;
      target.mContentTv = null;
      target.mDetailTv = null;
    }
  }
}
