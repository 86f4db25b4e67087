/*
 * Loads one musician's fan ranking, page by page, and hands the view two header items that only
 * the first page carries. loadData asks the API for the ranking page that mRequestResponseManager
 * reports, returns the page's list and, on page 1, also keeps the musician account and the
 * caller's own rank in fields. setData then pushes those kept values to the view when act is 1.
 * Each value is cleared once the view has taken it, so it is shown only once.
 */
package com.ixronix.echo.ui2.user.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MRankUser;
import com.ixronix.echo.data.model2.user.FanRanksResult;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.ui2.user.MusicianTopFansFragment;

import java.util.List;

import rx.Observable;

public class MusicianTopFansPresenter extends ListPresenter<MusicianTopFansFragment, List<MRankUser>> {
    /**
     * Musician whose fans are ranked; setUserId has to set it before the first load.
     */
    private String mUserId;
    /**
     * Set only from a page-1 response and cleared after the view receives it; non-null means it is
     * still waiting to be delivered.
     */
    private MAccount mUser;
    private MRankUser mMyRank;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public Observable<List<MRankUser>> loadData() {
        ApiUser api = RetrofitApi.create2(ApiUser.class);
        // Captured as final because the map lambda runs later and reads it to decide whether this
        // response is page 1.
        final int page = mRequestResponseManager.getPage();
        return api.getFanRanks(mUserId, page)
                .map(fanRanks -> {
                    if (fanRanks.getResult() != null) {
                        FanRanksResult ranksResult = fanRanks.getResult();
                        // The header data only comes with the first page
                        if (page == 1) {
                            mUser = ranksResult.famous;
                            mMyRank = ranksResult.my_rank;
                        }
                        return ranksResult.list;
                    }
                    // A response with no result gives a null page instead of an error.
                    return null;
                })
                .compose(RxFunctions.applyNetSchedulers());
    }

    @Override
    public void setData(int act, List response) {
        super.setData(act, response);
        // Header delivery happens only when act is 1. Other act values just update the list
        // through the superclass.
        if (act == 1) {
            if (mUser != null) {
                view().subscribe(view -> {
                    if (view != null) {
                        view.setUser(mUser);
                        // Cleared inside the callback and only when a view was present; with a
                        // null view the value stays and the next setData with act 1 tries again.
                        mUser = null;
                    }
                });
            }
            if (mMyRank != null) {
                view().subscribe(view -> {
                    if (view != null) {
                        view.setMyHolder(mMyRank);
                        mMyRank = null;
                    }
                });
            }
        }
    }
}
