/*
 * Displays one report reason as a row whose cross icon is visible only while that reason is
 * checked. ReportReason is the changeable item the fragment toggles. setData copies its text and
 * checked state into the views, and createHolder inflates item_echo_music_report for each new row.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.IconFontTextView;
import com.ixronix.echo.R;

class EchoMusicReportItemHolder extends BaseRVAdapter.BaseViewHolder<EchoMusicReportItemHolder
        .ReportReason> {
    @BindView(R.id.report_reason_tv)
    TextView mReportReasonTv;
    @BindView(R.id.report_cross_iv)
    IconFontTextView mReportCrossIv;

    public static class ReportReason {
        private String text;
        /**
         * Starts as false in the constructor, and the fragment's click handler sets it on one
         * reason and clears it on the rest.
         */
        private boolean checked;

        public ReportReason(String text) {
            super();
            this.checked = false;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new EchoMusicReportItemHolder(parent, R.layout.item_echo_music_report);
    }

    @Override
    public void setData(ReportReason data) {
        super.setData(data);
        mReportReasonTv.setText(data.getText());
        if (data.isChecked()) {
            mReportCrossIv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the text does not move when
            // the check passes to another row.
            mReportCrossIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The fragment registers a no-argument instance with the adapter, which uses its createHolder
     * to build inflated rows.
     */
    public EchoMusicReportItemHolder() {

    }

    public EchoMusicReportItemHolder(ViewGroup parent, int resId) {
        super(inflate(resId, parent));
    }
}
