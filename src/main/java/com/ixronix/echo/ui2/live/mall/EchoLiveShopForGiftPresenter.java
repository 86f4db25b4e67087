/*
 * Loads gift goods for EchoLiveShopForGiftFragment in pages of 10, using the id of the last item
 * already held as the cursor for the next page. It also fetches a notice picture on a separate
 * request. requestData resets the request manager to tag "2" and page 1, then starts the list load
 * and the picture load one after the other. List pages come from loadData. The picture address
 * reaches the fragment through setNoticePic.
 */
package com.ixronix.echo.ui2.live.mall;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.ApiGift;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.live.MGoodsInfo;
import com.ixronix.echo.data.model2.live.RespGoodsList;
import com.ixronix.echo.data.model2.live.RespGoodsNotice;

import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EchoLiveShopForGiftPresenter extends ListPresenter<EchoLiveShopForGiftFragment, List> {
    /**
     * Created on the first loadData call, using mVolleyTag, and reused for every later page.
     */
    private LiveApi mApiEchoLive;

    public void requestData() {
        this.mRequestResponseManager.setTag("2");
        this.mRequestResponseManager.setPage(1);
        startLoadData();
        loadNoticePic();
    }

    private void loadNoticePic() {
        ((ApiGift) RetrofitApi.create2(ApiGift.class)).getNoticePic().compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespGoodsNotice>() {
                    @Override
                    public void onErrorResponse(ApiException e) {

                    }

                    @Override
                    public void deliverResponse(final RespGoodsNotice response) {
                        // The fragment is reached through doWhenUseView rather than held directly,
                        // because the response arrives some time after the request.
                        doWhenUseView(new Action1<EchoLiveShopForGiftFragment>() {
                            @Override
                            public void call(EchoLiveShopForGiftFragment echoLiveShopForGiftFragment) {
                                echoLiveShopForGiftFragment.setNoticePic(response.getResult().getPic());
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<List> loadData() {
        if (this.mApiEchoLive == null) {
            this.mApiEchoLive = new LiveApi(this.mVolleyTag);
        }
        String lastId = getLastId();
        // Requests 10 goods of type "2" after lastId and maps each RespGoodsList to its inner
        // goods list, which becomes the page. The raw Func1 is why the response is cast from
        // Object.
        return this.mApiEchoLive.getGoodsListByType(null, 10, lastId, "2", false).toObservable()
                .compose(RxUtils.observeIoToMain()).map(new Func1() {
                    public  List extractGoodsList(RespGoodsList response) {
                        return  response.getResult().getList();
                    }

                    @Override
                    public Object call(Object obj) {
                        return extractGoodsList((RespGoodsList) obj);
                    }
                });
    }

    /**
     * Returns the cursor for the next page. With items [a, b, c] loaded it returns c's id; with
     * null or empty data it returns "", which loadData sends for the first page.
     */
    public String getLastId() {
        if (!(getData() == null || CollectionUtils.isEmpty((Collection) getData()))) {
            return ((MGoodsInfo)getData().get(getData().size() - 1)).getId();
        }

        return "";
    }
}
