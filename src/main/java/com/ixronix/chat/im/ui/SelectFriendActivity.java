/*
 * Screen listing the user's friends in a single unpaged list with only a back button;
 * SelectFriendPresenter supplies the data.
 */
package com.ixronix.chat.im.ui;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.base.BaseListActivity;
import com.ixronix.echo.data.model2.friend.MFriend;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SelectFriendPresenter.class)
public class SelectFriendActivity extends BaseListActivity<SelectFriendPresenter, List<MFriend>> {

    @Override
    public void buildAdapterHolder() {
        try {
            // The holder class lives in another module, so it is resolved by name
            Class aClass = Class.forName("com.ixronix.echo.ui.friend.EchoMyFriendViewHolder");
            mAdapter.build(MFriend.class, aClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Starts the first load as soon as the holder is set up.
        onRefresh();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.setTitle(com.ixronix.echo.R.string.select_friend_title);
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean enableLoadMore() {
        // The presenter delivers the whole list at once, so paging is off.
        return false;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }
}
