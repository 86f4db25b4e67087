/*
 * Lists the available languages as a single-choice list with a Save toolbar item. mLanguageHolder
 * tracks the chosen row: LanguageHolder.setData registers the row that matches the current
 * language, and onItemClick moves the choice. Save applies it through LanguageManager, reloads the
 * remote strings behind a progress bar, and then starts EchoMainActivity.
 */
package com.ixronix.echo.ui.account;

import android.content.Intent;
import android.view.View;

import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.StringResourceLoader;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.system.AppRes;
import com.ixronix.echo.ui.index.EchoMainActivity;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(LanPresenter.class)
public class LanguageFragment extends BaseListFragment<LanPresenter, List<AppRes>> implements BaseRVAdapter.IHolderItemClick<LanguageHolder> {
    LanguageHolder mLanguageHolder;

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(AppRes.class, LanguageHolder.class);
        // The first load is triggered as soon as the adapter knows its holder type.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Clears LanguageManager's data before each reload.
        LanguageManager.getInstance().clearData();
        super.onRefresh();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.switch_language);
        mToolbar.addTextMenuItem(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    void save() {
        // With no row chosen, Save just closes the screen.
        if (mLanguageHolder == null) {
            finish();
            return;
        }
        AppRes appRes = mLanguageHolder.getData();
        if (appRes == null) {
            return;
        }

        Logs.i(TAG, "重启APP");
        Logs.i(TAG, "改变languageId>>>" + appRes);

        LanguageManager.getInstance().selectLan(appRes,getActivity());
        EchoLoadingActivity.systemSetting(null);
        Logs.i(TAG,"跳转到主页");
        // The main page opens only after the remote strings have emitted a result.
        StringResourceLoader.loadRemoteStrings().compose(RxFunctions.addProgressBar(this)).subscribe(result -> goMainPage());
    }


    public void setLanguageHolder(LanguageHolder languageHolder) {
        mLanguageHolder = languageHolder;
    }

    private void goMainPage() {
        // Finishes activities through APPConfig, then brings EchoMainActivity to the top with
        // CLEAR_TOP.
        APPConfig.activityFinish(true);
        Intent intent = new Intent(getActivity(), EchoMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    public void onItemClick(LanguageHolder holder) {
        // Tapping the row that is already chosen changes nothing; otherwise the old row is
        // deselected before the new one is marked.
        if (mLanguageHolder != null && mLanguageHolder == holder) {
            return;
        }
        if (mLanguageHolder != null) {
            mLanguageHolder.select(false);
        }
        holder.select(true);
        mLanguageHolder = holder;
    }


}
