/*
 * Binds EchoRemarkFriendDialog's annotated view fields and click handlers to the views of an
 * inflated layout, and undoes this through the returned Unbinder. bind looks up each required view
 * by id, casts it into the target's field, and gives the confirm and close views debouncing click
 * listeners that call confirmSet and closeDialog. Those two views are kept in the unbinder so
 * unbind can detach their listeners after the fields are cleared. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.ixronix.echo.ui.friend;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixronix.echo.R;

public class EchoRemarkFriendDialog$$ViewBinder<T extends EchoRemarkFriendDialog> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    RemarkDialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fails if the layout lacks the id; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.remark_name, "field 'mRemarkName'");
    target.mRemarkName = finder.castView(view, R.id.remark_name, "field 'mRemarkName'");
    view = finder.findRequiredView(source, R.id.remark_detail, "field 'mRemarkDetail'");
    target.mRemarkDetail = finder.castView(view, R.id.remark_detail, "field 'mRemarkDetail'");
    view = finder.findRequiredView(source, R.id.remark_detail_name, "field 'mRemarkDetailName'");
    target.mRemarkDetailName = finder.castView(view, R.id.remark_detail_name, "field 'mRemarkDetailName'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirmSet'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    // The view is kept so unbind can still clear its listener after target.mConfirm is set to
    // null.
    unbinder.confirmView = view;
    // The debouncing listener turns rapid repeated taps into a single confirmSet call.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmSet();
      }
    });
    view = finder.findRequiredView(source, R.id.close_dialog_iv, "field 'mCloseDialogIv' and method 'closeDialog'");
    target.mCloseDialogIv = finder.castView(view, R.id.close_dialog_iv, "field 'mCloseDialogIv'");
    unbinder.closeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
    return unbinder;
  }

  /**
   * An overridable hook, so a subclass of this binder can return its own unbinder.
   */
  protected RemarkDialogUnbinder<T> createUnbinder(T target) {
    return new RemarkDialogUnbinder<T>(target);
  }

  protected static class RemarkDialogUnbinder<T extends EchoRemarkFriendDialog> implements Unbinder {
    private T target;

    View confirmView;

    View closeView;

    protected RemarkDialogUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target is null only after an earlier unbind, which makes a second call an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);

      this.target = null;
    }

    /**
     * Listeners are cleared through the saved views because the matching target fields may already
     * be null.
     */
    protected void unbindFields(T target) {
      target.mTitle = null;
      target.mRemark = null;
      target.mRemarkName = null;
      target.mRemarkDetail = null;
      target.mRemarkDetailName = null;
      confirmView.setOnClickListener(null);
      target.mConfirm = null;
      closeView.setOnClickListener(null);
      target.mCloseDialogIv = null;
    }
  }
}
