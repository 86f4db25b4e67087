/*
 * Loads pages of notification-centre entries for the fragment's tab, 10 at a time, using the id of
 * the last notice received as the cursor. onRefresh resets the cursor to 0 before the base class
 * reloads, and respToList moves it forward after each response. setData prepends a placeholder
 * notice on refresh when there are unread customer-service messages.
 */
package com.ixronix.echo.ui2.mine;

import android.os.Bundle;

import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.account.MNotice;
import com.ixronix.echo.data.model2.account.RespNotice;
import com.ixronix.echo.manager.ChatManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class EchoNewMessagePresenter extends ListPresenter<EchoNewMessageFragment,
        RespNotice> {

    private int mTab;

    private int mLastId = 0;
    private int mLimit  = 10;

    private AccountApi mApiAuth;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The tab is copied from the fragment before the first refresh, so the very first request
        // already uses it.
        doWhenUseView(frag -> {
            mTab = frag.getTab();
            onRefresh();
        });
    }

    @Override
    public void onRefresh() {
        mLastId = 0;

        super.onRefresh();
    }

    @Override
    public Observable loadData() {
        return getApiAuth().getNotificationCenter(new EmptyResponseListener(), mLastId, mLimit, mTab).toObservable();
    }

    @Override
    protected List respToList(RespNotice respNotice) {
        if (respNotice != null && respNotice.getResult() != null && !respNotice.getResult()
                .isEmpty()) {
            // The cursor becomes the last item's id parsed as an int. For example, a page with ids
            // 90 down to 81 sets mLastId to 81. An empty or missing page leaves it unchanged, and
            // an id that is not numeric throws NumberFormatException.
            mLastId = Integer.parseInt(respNotice.getResult()
                    .get(respNotice.getResult().size() - 1)
                    .getId());
        }

        return (List) respNotice.getResult();
    }

    @Override
    public void setData(int type, List list) {
        if (list == null) {
            list = new ArrayList<Object>();
        }

        // on refresh, prepend an entry for unread customer-service messages
        if (type == 1 && ChatManager
                .getKefuUnreadCount() > 0) {
            // The placeholder has an empty id and event 1001 and sits at the top of a refreshed
            // list only. Later pages never get one.
            MNotice notice = new MNotice();
            notice.setId("");
            notice.setEvent_id(1001);
            list.add(0, notice);
        }
        super.setData(type, list);
    }

    public AccountApi getApiAuth() {
        // Created on first use and reused after that, so every request goes through one AccountApi
        // built with this presenter's tag.
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        return mApiAuth;
    }
}
