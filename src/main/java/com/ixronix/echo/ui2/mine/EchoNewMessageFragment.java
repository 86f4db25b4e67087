/*
 * Shows the notices (MNotice) for one tab and reloads them through the presenter on every resume
 * while the user is logged in. After a refresh it scrolls to the message whose id was given to
 * setCurrentMessage. The presenter reads getTab when it is created, so setTab has to be called
 * before then for the tab to take effect.
 */
package com.ixronix.echo.ui2.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.data.model2.account.MNotice;
import com.ixronix.echo.utils.AccountManager;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoNewMessagePresenter.class)
public class EchoNewMessageFragment extends EchoBaseListFragment<EchoNewMessagePresenter> {

    private int    mTab;
    private String currentMessageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentLayoutRes() {
        return super.contentLayoutRes();
    }

    @Override
    protected int getToolbarFlags() {
        return super.getToolbarFlags();
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MNotice.class, new EchoMessageHolder());
    }

    @Override
    public TitleBarHolder getTopBar() {
        return null;
    }

    public int getTab() {
        return mTab;
    }

    public void setTab(int tab) {
        mTab = tab;
    }

    public void setCurrentMessage(String currentMessageId) {
        this.currentMessageId = currentMessageId;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.isLoggedIn()) {
            getPresenter().onRefresh();
        }
    }

    @Override
    public void setData(int type, List datas) {
        super.setData(type, datas);
        // The presenter treats type 1 as a refresh, so the jump happens only on a fresh list and
        // not when later pages are appended.
        if (type == 1) {
            mRecyclerView.scrollToPosition(messagePosition());
        }
    }

    /**
     * Scans the adapter data for a notice whose id equals currentMessageId. For example, an id
     * found at index 3 returns 3. It returns 0 when no id was set, when the id is
     * FEED_BACK_MESSAGE, or when nothing matches. The customer-service entry the presenter
     * prepends has the id "", so it never matches a non-empty id.
     */
    private int messagePosition() {
        if (TextUtils.isEmpty(currentMessageId)
                || currentMessageId.equals(EchoMessageTabFragment.FEED_BACK_MESSAGE)) {
            return 0;
        }
        List list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (((MNotice) list.get(i)).getId().equals(currentMessageId)) {
                return i;
            }
        }
        return 0;
    }

}
