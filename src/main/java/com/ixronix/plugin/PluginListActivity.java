/*
 * Shows a list of plugin packages and lets each row install, uninstall or open its plugin.
 * PluginListPresenter supplies the List, and BaseListActivity hands it to mAdapter, which renders
 * each PluginApk through PluginItemHolder. The holder starts installs itself, both when a row is
 * bound and when it is clicked. After an install emits it calls refresh(), so each row's label
 * follows the package's isLoad() state.
 */
package com.ixronix.plugin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.base.BaseListActivity;
import com.ixronix.lib.PluginManager;
import com.ixronix.manager.PluginApk;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PluginListPresenter.class)
public class PluginListActivity extends BaseListActivity<PluginListPresenter, List> {

    @Override
    public void onCreate(Bundle saved, ContextManager.ContextResult result) {
        super.onCreate(saved, result);
    }

    @Override
    public void buildAdapterHolder() {
        // Registers PluginItemHolder as the row type for PluginApk items. This must happen before
        // onRefresh() so that the first loaded list has a holder to render it.
        mAdapter.build(PluginApk.class, PluginItemHolder.class);
        onRefresh();
    }

    @Override
    public void setData(int action, List list) {
        super.setData(action, list);
    }

    public static class PluginItemHolder extends SuperViewHolder<PluginApk> {

        private TextView mTitleTv;
        private TextView mActionTv;

        /**
         * Creates a holder with no view; initView is not run here, so both TextView fields stay
         * null.
         */
        public PluginItemHolder() {
        }

        public PluginItemHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            initView();
        }

        public PluginItemHolder(View itemView) {
            super(itemView);
            initView();
        }

        @Override
        public void setData(PluginApk pluginApk) {
            super.setData(pluginApk);
            mTitleTv.setText(pluginApk.getPackage_name());
            // The label is chosen by isLoad(), so a loaded package shows one action label and an
            // unloaded package shows the other.
            mActionTv.setText(pluginApk.isLoad() ? "卸载" : "安装");
            // Binding a row whose package is not loaded starts an install right away, unless one
            // is already running. The refresh after the install emits rebinds the row with its new
            // state.
            if (!pluginApk.isLoad()) {
                if (!pluginApk.isInstalling())
                    pluginApk.install()
                            .compose(RxFunctions.applyNetSchedulers())
                            .subscribe(success -> refresh());
            }
        }

        /**
         * Looks up the two labels and attaches the click listeners. The listeners read the
         * inherited data field at click time, so they act on the item bound at that moment, not
         * the one bound when the holder was created.
         */
        private void initView() {
            mTitleTv = (TextView) findViewById(com.ixronix.echo.R.id.title_tv);
            mActionTv = (TextView) findViewById(com.ixronix.echo.R.id.action_tv);
            mActionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a loaded package, the row is refreshed directly after the uninstall()
                    // call, without subscribing to anything.
                    if (data.isLoad()) {
                        data.uninstall();
                        refresh();
                    } else {
                        if (!data.isInstalling())
                            data.install()
                                    .compose(RxFunctions.applyNetSchedulers())
                                    .compose(RxFunctions.addProgressBar(mContext))
                                    .subscribe(ignore -> refresh());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row runs install() unless one is in progress. It opens the
                    // plugin's activity by package name only when the emitted result is true.
                    if (!data.isInstalling())
                        data.install()
                                .compose(RxFunctions.applyNetSchedulers())
                                .subscribe(success -> {
                                    if (success) {
                                        PluginManager.goActivity(
                                                mContext.getActivity(),
                                                data.getPackage_name(),
                                                null);
                                    }
                                });
                }
            });
        }

        @Override
        protected int contentLayoutRes() {
            return com.ixronix.echo.R.layout.item_plugin;
        }
    }
}
