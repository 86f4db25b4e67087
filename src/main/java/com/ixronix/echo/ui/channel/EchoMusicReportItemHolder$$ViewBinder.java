/*
 * Binds the reason text and cross icon of one report row to the holder's fields and returns an
 * Unbinder that nulls both. Both lookups are required, so a layout missing either id fails during
 * bind with a message naming the field. A binding can be unbound once, and because it drops its
 * target afterwards, a second unbind throws IllegalStateException.
 */
package com.ixronix.echo.ui.channel;

import butterknife.Unbinder;

import com.ixronix.echo.R;

public class EchoMusicReportItemHolder$$ViewBinder<T extends EchoMusicReportItemHolder> implements
                                                                                        butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    EchoMusicReportItemHolder$$ViewBinder.ReportItemHolderBinding<T> reportItemHolderBinding = createBinding(target);
    target.mReportReasonTv = finder.castView(finder.findRequiredView(source, R.id.report_reason_tv, "field 'mReportReasonTv'"), R.id.report_reason_tv, "field 'mReportReasonTv'");
    target.mReportCrossIv = finder.castView(finder.findRequiredView(source, R.id.report_cross_iv, "field 'mReportCrossIv'"), R.id.report_cross_iv, "field 'mReportCrossIv'");
    return reportItemHolderBinding;
  }

  protected EchoMusicReportItemHolder$$ViewBinder.ReportItemHolderBinding<T> createBinding(
      final T target) {
    return new EchoMusicReportItemHolder$$ViewBinder.ReportItemHolderBinding<T>(target);
  }

  protected static class ReportItemHolderBinding<T extends EchoMusicReportItemHolder> implements
                                                                                              Unbinder {
    private T target;

    protected ReportItemHolderBinding(final T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A cleared target means unbind already ran on this binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * This clears exactly the two fields that bind assigns.
     */
    protected void clearFields(final T target) {
      target.mReportReasonTv = null;
      target.mReportCrossIv = null;
    }
  }
}
