/*
 * Base for music list fragments that have an edit mode built on PlayMusicAdapter. setupAdapter
 * creates the adapter through the createAdapter hook, stores it in both mMusicAdapter and the base
 * mAdapter, and registers the parent fragment as select listener when the parent implements
 * PlayMusicAdapter.SelectListener. findViews wires the delete and edit-tag buttons of the bottom
 * menu, and renderEdit switches the menus and the adapter's edit flag. Delete and tag actions work
 * only on the current selection. Subclasses supply init, which runs after super.onCreate.
 */
package com.ixronix.echo.ui2.play;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.utils.download.OfflineDownloader;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayMusicFragment<P extends ListPresenter, R extends List> extends BaseListFragment<P, R> implements PlayMusicAdapter.EditListener {
    protected View          mLTopMenu;
    protected View          mLBottomMenu;
    protected View          mVDelete;
    protected View          mVEditTag;
    protected PlayMusicAdapter mMusicAdapter;

    @Override
    protected BaseRVAdapter setupAdapter() {
        mMusicAdapter = createAdapter();
        // The parent is checked once, when the adapter is set up; a parent that is not a
        // SelectListener gets no callbacks.
        if (getParentFragment() instanceof PlayMusicAdapter.SelectListener) {
            mMusicAdapter.setSelectListener((PlayMusicAdapter.SelectListener) getParentFragment());
        }
        mAdapter = mMusicAdapter;
        return mMusicAdapter;
    }

    /**
     * Subclasses may return their own adapter; setupAdapter wires whatever this returns.
     */
    protected PlayMusicAdapter createAdapter() {
        return new PlayMusicAdapter(this);
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        PlayMusicAdapter.setItemDecoration(mRecyclerView);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        init();
    }

    /**
     * 初始化
     */
    protected abstract void init();

    @Override
    protected void findViews() {
        super.findViews();
        // l_top_menu may be missing, as the later null checks allow. l_bottom_menu and its
        // v_delete are used without checks and must exist in the layout.
        mLTopMenu = mContentView.findViewById(com.ixronix.echo.R.id.l_top_menu);
        mLBottomMenu = mContentView.findViewById(com.ixronix.echo.R.id.l_bottom_menu);
        mVDelete = mLBottomMenu.findViewById(com.ixronix.echo.R.id.v_delete);
        mVEditTag = mLBottomMenu.findViewById(com.ixronix.echo.R.id.v_edit_tag);

        mVDelete.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                deleteMusic();
            }
        });

        if (null != mVEditTag) {
            mVEditTag.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    editTag();
                }
            });
        }
    }

    /**
     * Entering edit mode fades the bottom menu from alpha 0 to 1 over 300 ms and hides the top
     * menu. Leaving it hides the bottom menu at once, shows the top menu and clears the
     * selections. The adapter's edit flag follows in both cases.
     */
    public void renderEdit(boolean idEdit) {
        if (idEdit) {
            mLBottomMenu.setVisibility(View.VISIBLE);
            mLBottomMenu.setAlpha(0);
            mLBottomMenu.animate().alpha(1).setDuration(300).start();
            if (null != mLTopMenu) mLTopMenu.setVisibility(View.GONE);
        } else {
            mLBottomMenu.setVisibility(View.GONE);
            if (null != mLTopMenu) mLTopMenu.setVisibility(View.VISIBLE);

            cancelEdit();
        }

        if (mMusicAdapter != null) {
            mMusicAdapter.setEdit(idEdit);
        }
    }

    @Override
    public void onEdit(int selectCounts, int totalCount) {
    }

    public void toggleSelectAll() {
        mMusicAdapter.toggleSelectAll();
    }

    protected boolean isSelect() {
        return mMusicAdapter.getSelectedCount() > 0;
    }

    /**
     * Returns 0 without touching the adapter when nothing is selected; otherwise returns the count
     * the adapter reports as deleted.
     */
    protected int deleteMusic() {
        if (!isSelect()) {
            return 0;
        }

        int deleteSelectedVoicesCount = mMusicAdapter.deleteSelectedVoices();
        // Once the list is empty, a PlayListDialog parent is asked to toggle edit mode, since
        // nothing is left to select.
        if (mMusicAdapter.getItemCount() == 0) {

            Fragment fragment = getParentFragment();
            if (fragment instanceof PlayListDialog) {
                ((PlayListDialog) fragment).toggleEdit();
            }
        }
        return deleteSelectedVoicesCount;
    }

    public void cancelEdit() {
        if (mMusicAdapter != null) mMusicAdapter.clearSelects();
    }

    protected int editTag() {
        if (!isSelect()) {
            return 0;
        }

        return mMusicAdapter.editSelectedVoicesTag();
    }

    public void downloadList(List<DownLoadTaskInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // The batch gets its own list instance, so later adds or removes on the caller's list do
        // not reach it.
        List<DownLoadTaskInfo> list1 = new ArrayList<DownLoadTaskInfo>(list);
        OfflineDownloader.getInstance().downloadBatch(list1, 0);
    }

    public void updateAnimStatus() {
        PlayMusicAdapter adapter = mMusicAdapter;
    }

    /**
     * Returns true only while editing, so the press is consumed. Edit mode ends through a
     * PlayListDialog parent's toggleEdit when there is one, and through renderEdit(false)
     * otherwise.
     */
    @Override
    public boolean onBackPressed() {
        boolean editing = mMusicAdapter != null && mMusicAdapter.isEdit();
        if (editing) {
            Fragment fragment = getParentFragment();
            if (fragment instanceof PlayListDialog) {
                ((PlayListDialog) fragment).toggleEdit();
            } else {
                renderEdit(false);
            }
        }
        return editing;
    }

}
