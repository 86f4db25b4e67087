/*
 * Binds the thirteen views of EchoShowRecordFragment by resource id and clears them again on
 * unbind. bind looks up each required view in source, casts it to the field's type and stores it
 * on the target. It then returns an unbinder that was created before any lookup and holds the
 * target. Calling unbind nulls the same thirteen fields and drops the reference, so the same
 * unbinder can be used only once.
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.lyric.LyricView;
import com.ixronix.echo.ui2.ugc.DownloadProgressView;

public class EchoShowRecordFragment$$ViewBinder<T extends EchoShowRecordFragment>
  implements ViewBinder<T>
{
  /**
   * Each line pairs findRequiredView, which fails when the id is absent from source, with
   * castView, which fails when the view is of another type. In both cases ButterKnife builds the
   * error message from the quoted field description.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    // The unbinder exists before any lookup. If a lookup throws, the fields already assigned stay
    // set on the target and no unbinder reaches the caller.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.mTvLeft = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'"), R.id.tv_left, "field 'mTvLeft'"));
    target.mTvRight = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'"), R.id.tv_right, "field 'mTvRight'"));
    target.topTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.top_title, "field 'topTitle'"), R.id.top_title, "field 'topTitle'"));
    target.tvThreeCountDown = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_three_count_down, "field 'tvThreeCountDown'"), R.id.tv_three_count_down, "field 'tvThreeCountDown'"));
    target.tvCountDown = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown'"), R.id.tv_count_down, "field 'tvCountDown'"));
    target.tvRecordDes = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_record_des, "field 'tvRecordDes'"), R.id.tv_record_des, "field 'tvRecordDes'"));
    target.mBtnRecord = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_record, "field 'mBtnRecord'"), R.id.btn_record, "field 'mBtnRecord'"));
    target.lricContainer = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.lric_container, "field 'lricContainer'"), R.id.lric_container, "field 'lricContainer'"));
    target.tvCountDownTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_count_down_title, "field 'tvCountDownTitle'"), R.id.tv_count_down_title, "field 'tvCountDownTitle'"));
    target.lrcText = ((LyricView)finder.castView((View)finder.findRequiredView(source, R.id.lrc_text, "field 'lrcText'"), R.id.lrc_text, "field 'lrcText'"));
    target.tvOriginer = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_originer, "field 'tvOriginer'"), R.id.tv_originer, "field 'tvOriginer'"));
    target.dpvDownload = ((DownloadProgressView)finder.castView((View)finder.findRequiredView(source, R.id.dpv_download, "field 'dpvDownload'"), R.id.dpv_download, "field 'dpvDownload'"));
    target.mUgcHintTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ugc_hint_tv, "field 'mUgcHintTv'"), R.id.ugc_hint_tv, "field 'mUgcHintTv'"));
    return unbinder;
  }

  /**
   * A subclass can override this hook to return its own unbinder, for example one whose
   * clearFields also clears fields of its own.
   */
  protected FragmentUnbinder<T> createUnbinder(T target)
  {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends EchoShowRecordFragment>
    implements Unbinder
  {
    /**
     * A null target marks the bindings as already cleared; unbind checks it.
     */
    private T target;

    protected FragmentUnbinder(T target)
    {
      this.target = target;
    }

    @Override
    public final void unbind()
    {
      // A second unbind call fails here instead of clearing the fields again.
      if (this.target == null)
        throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    /**
     * The fields cleared here must match the fields assigned in bind. A binding added there needs
     * a matching null here, or the view stays referenced after unbind.
     */
    protected void clearFields(T target)
    {
      target.mTvLeft = null;
      target.mTvRight = null;
      target.topTitle = null;
      target.tvThreeCountDown = null;
      target.tvCountDown = null;
      target.tvRecordDes = null;
      target.mBtnRecord = null;
      target.lricContainer = null;
      target.tvCountDownTitle = null;
      target.lrcText = null;
      target.tvOriginer = null;
      target.dpvDownload = null;
      target.mUgcHintTv = null;
    }
  }
}
