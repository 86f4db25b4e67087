/*
 * Shows a three-column grid of MAccount entries with CategoryAllMusicanHolder, with the content
 * loaded by MusiciansPresenter. onCreate reads the title, type and id arguments, hands the type
 * and id to the presenter, and only then asks it to refresh, so without arguments no load is
 * started here.
 */
package com.ixronix.echo.ui2.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui2.categories.CategoryAllMusicanHolder;
import com.ixronix.echo.ui2.user.presenter.MusiciansPresenter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = MusiciansPresenter.class)
public class MusiciansFragment extends BaseListFragment<MusiciansPresenter, List<MAccount>> {

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MAccount.class, new CategoryAllMusicanHolder());
    }

    @Override
    protected void initListParam() {
        super.initListParam();
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_LINE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        mContentView.setBackgroundColor(Color.WHITE);
        // Only the left edge is padded, which shifts the three-column grid right by 10dp.
        mRecyclerView.setPadding(ViewUtils.dp2Px(10), 0, 0, 0);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String title = arguments.getString("EXTRA_TITLE");
            // getInt yields 0 when "EXTRA_TYPE" is absent, so the presenter then receives type 0.
            int type = arguments.getInt("EXTRA_TYPE");
            String id = arguments.getString("id");

            // A missing title keeps whatever title the base class set.
            if (title != null) {
                setTitle(title);
            }

            getPresenter().setTypeAndId(type, id);
            getPresenter().onRefresh();
        }
    }
}
