/*
 * Lists short-video drafts (MShortVideo) with ShortMvDraftHolder and lets the user delete one
 * draft or clear them all, each only after a confirm dialog. The list is reloaded through the
 * presenter on every onResume, while pull-to-refresh and load-more are turned off. Each delete or
 * clear first goes to ShortVideoDraftUtils and the adapter, then to updateStatus. The fragment is
 * its own click listener: a tap on a btn_delete view reads the draft from that view's R.id.data
 * tag.
 */
package com.ixronix.echo.ui2.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.recyclerview.RecyclerViewDividers;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.ui2.user.holder.ShortMvDraftHolder;
import com.ixronix.echo.ui2.user.presenter.ShortMvDraftsPresenter;
import com.ixronix.echo.utils.ShortVideoDraftUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = ShortMvDraftsPresenter.class)
public class ShortMvDraftsFragment extends
        BaseListFragment<ShortMvDraftsPresenter, List<MShortVideo>> implements View.OnClickListener {

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MShortVideo.class, new ShortMvDraftHolder());
    }

    private TextView mTvClear;

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.setTitle(R.string.drafts);
        // The clear item is kept in mTvClear so updateStatus and onResume can disable and enable
        // it; the guard stops the dialog from opening when there is nothing to clear.
        mTvClear = mToolbar.addTextMenuItem(R.string.clear, new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mAdapter == null || mAdapter.getItemCount() == 0) return;
                showClearDialog();
            }
        });
    }

    private void showClearDialog() {
        // The dialog is kept in a field so onDestroy can dismiss it.
        mClearDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.confirm_clear_drafts)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        clearDrafts();
                    }
                }).create();
        mClearDialog.show();
    }

    /**
     * The clear item is turned off once the list is empty. It is turned back on at every resume.
     * The event is posted after every delete or clear so other screens can react to the change.
     */
    private void updateStatus() {
        // 清空
        if (mAdapter != null && mAdapter.getItemCount() == 0 && mTvClear != null) {
            mTvClear.setEnabled(false);
        }
        MEchoEventBusEntity eventBusEntity = new MEchoEventBusEntity(
                MEchoEventBusEntity.EventBusType.DELETE_USER_SHORT_VIDEO_DRAFT);
        eventBusEntity.post();
    }

    private void clearDrafts() {
        // Stored drafts are cleared before the adapter is emptied, and updateStatus comes last, so
        // it sees an item count of 0 and disables the clear item.
        ShortVideoDraftUtils.clearAllDrafts();
        mAdapter.setData(new ArrayList<>());
        updateStatus();
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        RecyclerViewDividers.addDividers(mRecyclerView, ViewUtils.dp2Px(10), 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        mContentView.setBackgroundColor(0xFFF4F4F4);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTvClear != null) {
            mTvClear.setEnabled(true);
        }
        // The list is not loaded in onCreate, so this refresh at each resume provides both the
        // first load and later reloads.
        getPresenter().onRefresh();
    }

    private void showDeleteConfirmDialog(
            final MShortVideo video) {
        mConfirmDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.confirm_delete_draft)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        deleteMv(video);
                    }
                }).create();
        mConfirmDialog.show();
    }

    private void deleteMv(
            MShortVideo video) {
        // The draft is removed from the adapter before it is deleted from storage, and
        // updateStatus runs last so the empty check sees the new count.
        mAdapter.remove(video);
        ShortVideoDraftUtils.deleteDraft(video);
        updateStatus();
    }

    @Override
    public void onClick(View v) {
        // The tapped view is briefly locked, 200, before the click is handled.
        ViewUtils.lockView(v, 200);
        int id = v.getId();
        if (id == R.id.btn_delete) {
            // A delete button without a draft tag opens no dialog.
            MShortVideo video = (MShortVideo) v.getTag(R.id.data);
            if (video != null) {
                showDeleteConfirmDialog(video);
            }
        }
    }

    private AlertDialog mConfirmDialog;
    private AlertDialog mClearDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either dialog field is still null if that dialog was never shown.
        ViewUtils.hideDialogs(mConfirmDialog, mClearDialog);
    }

    /**
     * Reloading happens in onResume instead, so there is no pull gesture and no paging.
     */
    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }
}
