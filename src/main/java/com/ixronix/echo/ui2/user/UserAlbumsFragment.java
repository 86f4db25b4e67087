/*
 * Lists MMusicAlbum entries with CategoryAllAlbumHolder for the user in the "id" argument, with
 * the "EXTRA_BOOLEAN" flag passed to UserAlbumsPresenter.setListened. UserAllAlbumsFragment
 * creates it as a tab page, and it shows no toolbar of its own (FLAG_NONE).
 */
package com.ixronix.echo.ui2.user;

import android.graphics.Color;
import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.ui2.categories.CategoryAllAlbumHolder;
import com.ixronix.echo.ui2.user.presenter.UserAlbumsPresenter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = UserAlbumsPresenter.class)
public class UserAlbumsFragment extends BaseListFragment<UserAlbumsPresenter, List<MMusicAlbum>> {

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MMusicAlbum.class, new CategoryAllAlbumHolder());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        mContentView.setBackgroundColor(Color.WHITE);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String id = arguments.getString("id");
            // getBoolean yields false when the key is absent; UserAllAlbumsFragment sets it to
            // true only for its first page.
            boolean isListened = arguments.getBoolean("EXTRA_BOOLEAN");
            getPresenter().setUserId(id);
            getPresenter().setListened(isListened);
        }

        // onRefresh runs even without arguments, in which case the presenter never received a user
        // id.
        onRefresh();
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_NONE;
    }
}
