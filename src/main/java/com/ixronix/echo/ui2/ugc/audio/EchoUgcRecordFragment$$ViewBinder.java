/*
 * Connects the views of EchoUgcRecordFragment's layout to its fields, and later clears them. bind
 * looks up each required view by id in the source, casts it to the field's type and stores it on
 * the target. It then returns a FragmentUnbinder that holds the target, and its unbind sets the
 * same fields back to null. The lookups in bind and the list in clearFields must therefore name
 * the same fields, and unbind may run only once for each bind.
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

public class EchoUgcRecordFragment$$ViewBinder<T extends EchoUgcRecordFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {

        // The unbinder comes from the overridable createUnbinder hook, so a subclass can return
        // its own FragmentUnbinder whose clearFields clears extra fields.
        FragmentUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // Each pair finds the view by id and fails, naming the field from the quoted text, when
        // the view is absent. castView then converts the view to the field's declared type, such
        // as Button or LyricView. A new bound view needs a pair here and a matching line in
        // clearFields.
        view = finder.findRequiredView(source, R.id.btn_record, "field 'mBtnRecord'");
        target.mBtnRecord = finder.castView(view, R.id.btn_record, "field 'mBtnRecord'");
        view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_count_down, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_record_des, "field 'tvRecordDes'");
        target.tvRecordDes = finder.castView(view, R.id.tv_record_des, "field 'tvRecordDes'");
        view = finder.findRequiredView(source, R.id.tv_three_count_down, "field 'tvThreeCountDown'");
        target.tvThreeCountDown = finder.castView(view, R.id.tv_three_count_down, "field 'tvThreeCountDown'");
        view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
        target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
        target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
        view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
        target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
        view = finder.findRequiredView(source, R.id.tv_count_down_title, "field 'tvCountDownTitle'");
        target.tvCountDownTitle = finder.castView(view, R.id.tv_count_down_title, "field 'tvCountDownTitle'");
        view = finder.findRequiredView(source, R.id.lrc_text, "field 'lrcText'");
        target.lrcText = finder.castView(view, R.id.lrc_text, "field 'lrcText'");
        view = finder.findRequiredView(source, R.id.lric_container, "field 'lricContainer'");
        target.lricContainer = finder.castView(view, R.id.lric_container, "field 'lricContainer'");
        view = finder.findRequiredView(source, R.id.tv_originer, "field 'tvOriginer'");
        target.tvOriginer = finder.castView(view, R.id.tv_originer, "field 'tvOriginer'");
        view = finder.findRequiredView(source, R.id.dpv_download, "field 'dpvDownload'");
        target.dpvDownload = finder.castView(view, R.id.dpv_download, "field 'dpvDownload'");
        view = finder.findRequiredView(source, R.id.tv_down_accompany, "field 'tvDownAccompany'");
        target.tvDownAccompany = finder.castView(view, R.id.tv_down_accompany, "field 'tvDownAccompany'");
        view = finder.findRequiredView(source, R.id.click_retry, "field 'clickRetry'");
        target.clickRetry = finder.castView(view, R.id.click_retry, "field 'clickRetry'");
        view = finder.findRequiredView(source, R.id.choose_local_file, "field 'mChooseLocalFile'");
        target.mChooseLocalFile = finder.castView(view, R.id.choose_local_file, "field 'mChooseLocalFile'");
        view = finder.findRequiredView(source, R.id.ugc_hint_tv, "field 'mUgcHintTv'");
        target.mUgcHintTv = finder.castView(view, R.id.ugc_hint_tv, "field 'mUgcHintTv'");
        return unbinder;
    }

    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    /**
     * Keeps the one target it was built for and drops that reference on unbind, so a finished
     * unbinder holds no link to the fragment.
     */
    protected static class FragmentUnbinder<T extends EchoUgcRecordFragment> implements Unbinder {

        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run, so a second call fails instead of
            // silently clearing again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // The fields are cleared before the reference is dropped, because clearFields needs
            // the target.
            clearFields(target);
            target = null;
        }

        /**
         * Sets to null every field that bind assigned; the fragment must not use these views after
         * unbind.
         */
        protected void clearFields(T target) {
            target.mBtnRecord = null;
            target.tvTime = null;
            target.tvRecordDes = null;
            target.tvThreeCountDown = null;
            target.mTvLeft = null;
            target.mTvRight = null;
            target.topTitle = null;
            target.tvCountDownTitle = null;
            target.lrcText = null;
            target.lricContainer = null;
            target.tvOriginer = null;
            target.dpvDownload = null;
            target.tvDownAccompany = null;
            target.clickRetry = null;
            target.mChooseLocalFile = null;
            target.mUgcHintTv = null;
        }
    }
}
