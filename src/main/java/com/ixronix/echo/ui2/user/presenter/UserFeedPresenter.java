package com.ixronix.echo.ui2.user.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.chat.im.ui.GroupDrawerFragment;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.ui2.user.UserFeedFragment;

import java.util.List;

import rx.Observable;

/**
 * Loads one user's feed, one page per call, using the page number from mRequestResponseManager. As
 * a side effect it records the creation time of the first feed item against the user id through
 * GroupDrawerFragment.setLastTime. Unlike most sibling presenters, the scheduler transformer comes
 * before the map step, so the map runs downstream of it.
 */
public class UserFeedPresenter extends ListPresenter<UserFeedFragment, List<MFeed>> {
    private String mUserId;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public Observable<List<MFeed>> loadData() {
        ApiUser api = RetrofitApi.create2(ApiUser.class);
        int page = mRequestResponseManager.getPage();
        return api.getUserFeeds(mUserId, page)
                .compose(RxUtils.observeIoToMain())
                .map(feed ->
                {
                    if (feed != null) {
                        // This runs on any page that returns items, not only the first, so each
                        // loaded page updates the stored time with its own first item.
                        if (CollectionUtils.isNotEmpty(feed.getResult())) {
                            GroupDrawerFragment.setLastTime(feed.getResult().get(0).getCreate_time(), mUserId);
                        }
                    }
                    // A null response gives a null page.
                    return feed != null ? feed.getResult() : null;
                });
    }
}
