/*
 * Loads the red packet history one page at a time for the view's group, ten records per request.
 * Each response is turned into the mixed item list that the fragment's adapter expects. The page
 * number is read from mRequestResponseManager both when the request is built and again inside the
 * mapper.
 */
package com.ixronix.chat.im.ui.redpacket;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.vip.RespRedPackets;
import com.ixronix.echo.data.retrofit.ApiGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RedPacketHistoryPresenter extends ListPresenter<RedPacketHistoryFragment, List> {

    @Override
    public Observable<List> loadData() {
        return RetrofitApi
                .create2(ApiGroup.class)
                .getRedPacketList(getView().getGroupId(), mRequestResponseManager.getPage(), 10)
                .compose(RxFunctions.<RespRedPackets>applyNetSchedulers())
                .map(new Func1<RespRedPackets, List>() {
                    @Override
                    public List call(RespRedPackets respRedPackets) {
                        List list = new ArrayList();
                        //total
                        if (mRequestResponseManager.getPage() == 1) {
                            list.add(respRedPackets.getResult().getTotal_count());
                        }
                        list.addAll(respRedPackets.getResult().getData());
                        return list;
                    }
                });
    }
}
