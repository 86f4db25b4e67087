/*
 * Shows the user's bought bells as a paged list. Each page asks the buy endpoint for ten bells
 * behind a progress bar, tags them "my_bell" and adds no label. It ignores EventBus refresh
 * events. Its like toggle changes nothing on success and restores the row on failure.
 */
package com.ixronix.echo.ui2.bell;

import android.os.Bundle;

import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.bells.RespBellList;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EchoMyBellsPresenter extends EchoBellsPresenter {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // Null fragments are filtered out, so the title and first load run only with a view
        // present.
        view().filter(new Func1<EchoBellsFragment, Boolean>() {
            @Override
            public Boolean call(final EchoBellsFragment fragment) {
                return fragment != null;
            }
        }).subscribe(new Action1<EchoBellsFragment>() {
            @Override
            public void call(final EchoBellsFragment fragment) {
                fragment.setTitle(R.string.echo_my_bells);
                onRefresh();
            }
        });
    }

    @Override
    public Observable<List> loadData() {
        return getApiBells().getBuyList("10", "" + mRequestResponseManager.getPage())
                .compose(RxUtils.<RespBellList>observeIoToMain())
                .compose(RxFunctions.<RespBellList>addProgressBar(this))
                .map(new Func1<RespBellList, List>() {
                    @Override
                    public List call(final RespBellList mBellsList) {
                        if (mBellsList == null
                                || mBellsList.getResult() == null
                                || mBellsList.getResult().getData() == null) {
                            // Disables load-more on the view directly when the list is missing.
                            getView().setLoadMoreEnabled(false);

                            return new ArrayList();
                        }
                        return setBellsType(mBellsList.getResult().getData(), "my_bell", null);
                    }
                });
    }

    @Override
    public void likeBell(final MBellHolder holder, final boolean like) {
        // Unlike the base method, this does not check whether the user is logged in.
        like(holder.getData(), !like ? 1 : 0, new Action1<Object>() {
                    @Override
                    public void call(final Object o) {

                    }
                },
                new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        // Resets is_like to its state before the click and redraws that row.
                        holder.getData().setIs_like(like ? 1 : 0);
                        final int index = getData().indexOf(holder.getData());

                        getView().updateData(index, holder.getData());
                    }
                });
    }

    /**
     * Left empty, so refresh, purchase and delete events trigger no reload here.
     */
    @Override
    public void onEventMainThread(final MEchoEventBusEntity entity) {
    }
}
