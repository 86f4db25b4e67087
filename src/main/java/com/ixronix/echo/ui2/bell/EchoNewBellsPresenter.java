/*
 * Shows the newest bells as a paged list without pull-to-refresh. Each page asks the new-list
 * endpoint for ten bells, tagged "new_bells" and given no label. A like toggle removes its row
 * once the request succeeds. After any toggle, a later null view emission posts ECHO_BELL_REFRESH
 * so the main bells screen reloads.
 */
package com.ixronix.echo.ui2.bell;

import android.os.Bundle;

import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.bells.RespBellList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;

public class EchoNewBellsPresenter extends EchoBellsPresenter {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        view().subscribe(new Action1<EchoBellsFragment>() {
            @Override
            public void call(final EchoBellsFragment fragment) {
                if (fragment != null) {
                    if (fragment.getTopBar() != null) {
                        fragment.getTopBar().setTitleRes(R.string.echo_bell_new_label);
                    }
                    fragment.setEnableRefresh(false);
                    onRefresh();
                } else {
                    // With a null fragment, a refresh event is posted only if a toggle was
                    // attempted here.
                    if (doLikeCount > 0) {
                        EventBus.getDefault().post(new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.ECHO_BELL_REFRESH));
                    }
                }
            }
        });
    }

    @Override
    public Observable<List> loadData() {
        return getApiBells().getNewList("10", "" + mRequestResponseManager.getPage())
                .compose(RxUtils.<RespBellList>observeIoToMain())
                .map(new Func1<RespBellList, List>() {
                    @Override
                    public List call(final RespBellList mBellsList) {
                        if (mBellsList == null
                                || mBellsList.getResult() == null
                                || mBellsList.getResult().getData() == null) {
                            // A missing list ends paging; an empty one does not.
                            setLoadMoreEnabled(false);
                            return new ArrayList<>();
                        }

                        return setBellsType(mBellsList.getResult().getData(), "new_bells",
                                            null);
                    }
                });
    }

    private int doLikeCount = 0;

    @Override
    public void likeBell(final MBellHolder holder, final boolean like) {
        // The row is removed once the request succeeds. On failure it stays in the list.
        doLikeCount++;
        // doLikeCount was raised before sending, so even a failed toggle leads to a refresh event
        // later. The flag sent is 1 when liking and 0 when unliking.
        like(holder.getData(), !like ? 1 : 0, new Action1<Object>() {

            @Override
            public void call(final Object o) {
                if (getView() != null) {
                    getView().remove(holder);
                }
            }
        }, Actions.empty());

        // Checked right after sending, before the row is removed; with no label rows in the view,
        // getLikedCount is -1, so each toggle requests another page.
        if (getLikedCount() < 3) {
            onLoadMore();
        }
    }
}
