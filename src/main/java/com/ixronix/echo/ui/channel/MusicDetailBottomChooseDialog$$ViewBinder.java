/*
 * Binds the bottom choose dialog's layout views to its fields and sends clicks on five of them to
 * its onClick method, then undoes this through the returned holder. bind looks up each view by id,
 * casts it to the field's type and assigns it. Each clickable row gets a debouncing listener and
 * is also kept on the holder, because unbind nulls the dialog's fields but still needs those views
 * to detach the listeners. unbind must follow bind and may run only once; a second call throws.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.IconFontTextView;
import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleImageView;

public class MusicDetailBottomChooseDialog$$ViewBinder<T extends MusicDetailBottomChooseDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    BottomChooseDialogHolder<T> viewHolder = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.unlike_iv, "field 'mUnlikeIv'");
    target.mUnlikeIv = finder.castView(view, R.id.unlike_iv, "field 'mUnlikeIv'");
    view = finder.findRequiredView(source, R.id.unlike_ll, "field 'mUnlikeLl' and method 'onClick'");
    target.mUnlikeLl = finder.castView(view, R.id.unlike_ll, "field 'mUnlikeLl'");
    // Kept on the holder so clearViews can still remove this listener after mUnlikeLl has been set
    // to null.
    viewHolder.unlikeView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap reaches target.onClick
    // once. All five listeners forward to that same method, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.danma_toggle, "field 'mDanmaToggle'");
    target.mDanmaToggle = finder.castView(view, R.id.danma_toggle, "field 'mDanmaToggle'");
    view = finder.findRequiredView(source, R.id.danma_toggle_ll, "field 'mDanmaToggleLl' and method 'onClick'");
    target.mDanmaToggleLl = finder.castView(view, R.id.danma_toggle_ll, "field 'mDanmaToggleLl'");
    viewHolder.danmaToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.report_iv, "field 'mReportIv'");
    target.mReportIv = finder.castView(view, R.id.report_iv, "field 'mReportIv'");
    view = finder.findRequiredView(source, R.id.report_ll, "field 'mReportLl' and method 'onClick'");
    target.mReportLl = finder.castView(view, R.id.report_ll, "field 'mReportLl'");
    viewHolder.reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel row has no separate image field; only the row itself is bound and made clickable.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    viewHolder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining text and image views only display state: they get fields but no listeners, so
    // the holder does not track them.
    view = finder.findRequiredView(source, R.id.danma_toggle_tv, "field 'mDanmaToggleTv'");
    target.mDanmaToggleTv = finder.castView(view, R.id.danma_toggle_tv, "field 'mDanmaToggleTv'");
    view = finder.findRequiredView(source, R.id.more_danma_tv, "field 'mMoreDanmaTv'");
    target.mMoreDanmaTv = finder.castView(view, R.id.more_danma_tv, "field 'mMoreDanmaTv'");
    view = finder.findRequiredView(source, R.id.download_image_iv, "field 'mDownloadImageIv'");
    target.mDownloadImageIv = finder.castView(view, R.id.download_image_iv, "field 'mDownloadImageIv'");
    view = finder.findRequiredView(source, R.id.download_image_ll, "field 'mDownloadImageLl' and method 'onClick'");
    target.mDownloadImageLl = finder.castView(view, R.id.download_image_ll, "field 'mDownloadImageLl'");
    viewHolder.downloadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Returned as the Unbinder; the caller must keep it in order to release these views later.
    return viewHolder;
  }

  /**
   * Overridable factory, so a subclass can supply its own holder, for example one that also clears
   * extra fields.
   */
  protected BottomChooseDialogHolder<T> createHolder(T target) {
    return new BottomChooseDialogHolder<T>(target);
  }

  /**
   * Holds the target and the five clickable views; target becoming null marks the bindings as
   * cleared.
   */
  protected static class BottomChooseDialogHolder<T extends MusicDetailBottomChooseDialog> implements Unbinder {
    private T target;

    View unlikeView;

    View danmaToggleView;

    View reportView;

    View cancelView;

    View downloadImageView;

    protected BottomChooseDialogHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind: after the first call target is null, so a repeat call
      // throws instead of clearing again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(target);
      target = null;
    }

    /**
     * Detaches listeners through the holder's own view fields rather than the target's, since the
     * target fields are nulled in the same pass. Removing the listeners also drops the anonymous
     * classes' reference to target.
     */
    protected void clearViews(T target) {
      target.mUnlikeIv = null;
      unlikeView.setOnClickListener(null);
      target.mUnlikeLl = null;
      target.mDanmaToggle = null;
      danmaToggleView.setOnClickListener(null);
      target.mDanmaToggleLl = null;
      target.mReportIv = null;
      reportView.setOnClickListener(null);
      target.mReportLl = null;
      cancelView.setOnClickListener(null);
      target.mCancel = null;
      target.mDanmaToggleTv = null;
      target.mMoreDanmaTv = null;
      target.mDownloadImageIv = null;
      downloadImageView.setOnClickListener(null);
      target.mDownloadImageLl = null;
    }
  }
}
