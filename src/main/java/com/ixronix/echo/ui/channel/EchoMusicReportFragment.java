/*
 * Lists report reasons for a song as a single-choice list and sends the chosen reason when the
 * confirm item on the toolbar is tapped. Tapping a row stores that row's text in content, marks
 * one reason checked, unchecks the others and redraws every row. Confirm does nothing until a row
 * has been tapped. The presenter loads the reasons and performs the report.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.base.BaseListFragment;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 举报页面的Fragment
 */
@RequiresPresenter(EchoMusicReportPresenter.class)
public class EchoMusicReportFragment extends BaseListFragment<EchoMusicReportPresenter,
        List<EchoMusicReportItemHolder.ReportReason>> implements
        BaseRVAdapter.IHolderItemClick<EchoMusicReportItemHolder> {

    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> context) {
        super.onCreate(savedInstanceState, context);
        setTitle(com.ixronix.echo.R.string.profile_report);
        setLoadMoreEnabled(false);
        setPullToRefreshEnable(false);

        // Confirm returns early while content is empty, so nothing is sent until a reason has been
        // picked by onItemClick.
        mToolbar.addTextMenuItem(com.ixronix.echo.R.string.confirm, new DelayClickListener() {
            @Override
            public void click(View v) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                //此处进行举报投诉的逻辑
                iReport();
            }
        }).setTextColor(this.getResources().getColor(com.ixronix.echo.R.color.echo_green));
    }

    @Override
    public void buildAdapterHolder() {
        // Registers EchoMusicReportItemHolder as the holder for items keyed by the ReportReason
        // class name.
        mAdapter.build(EchoMusicReportItemHolder.ReportReason.class.getName(), new
                EchoMusicReportItemHolder());
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
    }

    private void iReport() {
        getPresenter().report(content);
    }

    @Override
    public void onItemClick(EchoMusicReportItemHolder holder) {

        // The text comes from the tapped holder, but the checked flag goes to list index position
        // - 1, so tapping the row at adapter position 3 checks the reason at index 2.
        int position = holder.getAdapterPosition();
        content = holder.getData().getText();
        List<EchoMusicReportItemHolder.ReportReason> list = getData();
        int i = 0;
        for (EchoMusicReportItemHolder.ReportReason reason : list) {

            if (i == position - 1) {
                reason.setChecked(true);
            } else {
                reason.setChecked(false);
            }
            i++;
        }


        // Every row is redrawn so each cross icon follows the updated checked flags.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }
}
