/*
 * Screen listing topics through a presenter-backed list, with each topic drawn by the home topic
 * row holder.
 */
package com.ixronix.echo.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListActivity;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.index.home.HomeTopicItemHolder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(TopicListPresenter.class)
public class TopicListActivity extends BaseListActivity<TopicListPresenter,List<MTopic>> {

    public static void open(Context context) {
        // When check2Login returns true, the activity is not started.
        if (EchoLoginActivity.check2Login(context)) return;
        Intent intent = new Intent(context, TopicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.profile_like_vocal_tipics_title);
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> cache) {
        super.onCreate(savedInstanceState, cache);
        // Requests the first page as soon as the screen is created, without waiting for the user.
        onRefresh();
    }

    @Override
    public void buildAdapterHolder() {
        // Binds every MTopic item to HomeTopicItemHolder and adds the shared divider decoration.
        mAdapter.build(MTopic.class, HomeTopicItemHolder.class);

        mRecyclerView.addItemDecoration(EchoItemDecoration.create());

    }
}
