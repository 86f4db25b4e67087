/*
 * Paged list of groups of one type, on a white background and titled from its arguments. The
 * framework onCreate reads the LIST_TYPE and TITLE arguments. The presenter reads the type through
 * getType for each page request.
 */
package com.ixronix.chat.im.ui;

import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.chat.im.ui.holder.GroupInfoHolder;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.group.GroupInfo;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(TypeGroupListPresenter.class)
public class TypeGroupListFragment extends BaseListFragment<TypeGroupListPresenter, List> {

    private int mType;
    private String mTitle;

    @Override
    public void buildAdapterHolder() {
        // Each GroupInfo row uses GroupInfoHolder, and the list gets the shared item decoration.
        mAdapter.build(GroupInfo.class, new GroupInfoHolder());
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());

    }

    @Override
    public void onCreate(Bundle savedState, ContextManager.ContextResult<?> cr) {
        super.onCreate(savedState, cr);
        mRecyclerView.setBackgroundColor(0xFFFFFFFF);
        // Starts the first page load once the view is created.
        onRefresh();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(mTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt(LIST_TYPE);
        mTitle = getArguments().getString(TITLE);
    }

    public int getType() {
        return mType;
    }

    @Override
    protected int getToolbarFlags() {
        // Both toolbar flags are combined as bits.
        return FLAG_BACK | FLAG_DISK;
    }

    public static final String LIST_TYPE = "list_type";
    public static final String TITLE = "title";
}
