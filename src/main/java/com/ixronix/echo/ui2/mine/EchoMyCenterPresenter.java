/*
 * Runs the "my center" screen by pairing a nested EchoMenuPresenter, which supplies the menu list,
 * with two network requests: one for the user's info and one for an ad. onCreate creates the
 * nested presenter and subscribes to its menu lists. takeView and dropView pass the fragment on,
 * so both presenters attach and detach together, and most other public methods just delegate to
 * it. Menu lists and the info model are cached in EchoDataCacheManager under keys built from
 * mVolleyTag plus the current user id. Those entries are read back when the network is down or the
 * info request fails.
 */
package com.ixronix.echo.ui2.mine;

import android.os.Bundle;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.mall.MEchoMall;
import com.ixronix.echo.data.model2.mine.BottomButtonModel;
import com.ixronix.echo.data.model2.mine.MineInfoModel;
import com.ixronix.echo.data.retrofit.ApiMine;
import com.ixronix.echo.data.retrofit.ApiMusicCoin;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.famous.OpenBonusDialog;
import com.ixronix.echo.ui2.menu.EchoMenuPresenter;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class EchoMyCenterPresenter extends BasePresenter<EchoMyCenterFragment> implements OpenBonusDialog.OpenBonusListener {

    EchoMenuPresenter echoMenuPresenter;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Each menu list is shown and cached inside the same callback, so the cache holds the last
        // list that reached the fragment. loadData reads it back when offline.
        echoMenuPresenter = new EchoMenuPresenter();
        echoMenuPresenter.create(null);
        echoMenuPresenter.rxData()
                .subscribe(list -> {
                    doWhenUseView(fragment -> {
                        fragment.setMenuData(list);
                        EchoDataCacheManager.getInstance().add(getMenuCacheKey(), list);
                    });
                });
    }

    @Override
    public void takeView(EchoMyCenterFragment echoMyCenterFragment) {
        super.takeView(echoMyCenterFragment);
        // The nested presenter gets the same fragment, so its own view callbacks reach this
        // screen. dropView mirrors this so that both release the fragment.
        echoMenuPresenter.takeView(echoMyCenterFragment);
    }

    @Override
    public void dropView() {
        super.dropView();
        echoMenuPresenter.dropView();
    }

    public void loadData() {
        // The menu refresh starts first. When the device is offline, the cached menu is shown at
        // once. Because the key includes the user id, another account's menu is never shown. A
        // cached value that is not a List is ignored.
        echoMenuPresenter.onRefresh();

        if (!NetworkUtils.isNetworkAvailable()) {
            Object object = EchoDataCacheManager.getInstance().get(getMenuCacheKey());
            if (object instanceof List) {
                view().subscribe(fragment -> fragment.setMenuData((List) object));
            }
        }

        // On success the info is shown and cached. On failure the cached MineInfoModel is shown
        // instead, or, if none exists, refreshFinish is called so the fragment can leave its
        // refresh state.
        RetrofitApi.create2(ApiMine.class).getMineInfo()
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(respMineInfo -> {
                    doWhenUseView(fragment -> {
                        fragment.setData(respMineInfo.getResult());
                        EchoDataCacheManager.getInstance().add(getCacheKey(), respMineInfo.getResult());
                    });
                }, throwable -> {
                    doWhenUseView(fragment -> {
                        //这里出错加载缓存中的数据
                        Object object = EchoDataCacheManager.getInstance().get(getCacheKey());
                        if (object instanceof MineInfoModel) {
                            fragment.setData((MineInfoModel) object);
                        } else {
                            fragment.refreshFinish();
                        }
                    });
                });

        // map unwraps the response, so the success callback receives the ad itself rather than the
        // BaseResponse.
        RetrofitApi.create2(ApiMusicCoin.class).getAd().compose(RxFunctions.applyNetSchedulers())
                .map(BaseResponse::getResult)
                .subscribe(ad -> {
                    doWhenUseView(fragment -> {
                        fragment.setAd(ad);
                    });
                }, throwable -> {
                    // The ad is optional; a failed request leaves it unset.
                });
    }

    public void refresh() {
        echoMenuPresenter.refresh();
    }

    public MEchoMall getEchoMall() {
        return echoMenuPresenter.getEchoMall();
    }

    public void refreshEchoMallRightNow() {
        echoMenuPresenter.refreshEchoMallRightNow();
    }

    /**
     * The bonus dialog appears only when all of these hold: the host is EchoMainActivity, the
     * account is famous, can_earn_money is "1" and has_not_read_bonus_system is "1". This
     * presenter is passed as the listener, so its iSee sends updateStatus(null, 0).
     */
    public void checkUpdateStatus(LibFragment fragment) {
        if (fragment.getActivity() instanceof EchoMainActivity) {
            MAccount account = EchoUtils.getCurrentAccount();
            if (account != null && account.isFamous() &&
                    "1".equals(account.getCan_earn_money())
                    && "1".equals(((EchoMainActivity) fragment.getActivity())
                    .getHas_not_read_bonus_system())) {
                OpenBonusDialog.show9(fragment, this);
            }
        }
    }

    @Override
    public void iSee() {
        new FamousApi(mVolleyTag).updateStatus(null, 0);
    }

    public void checkWallet() {
        echoMenuPresenter.checkWallet();
    }

    public void checkOrder() {
        echoMenuPresenter.checkOrder();
    }

    public void checkLink(String url) {
        echoMenuPresenter.checkLink(url);
    }

    public void addBottomButton(ArrayList<BottomButtonModel> bottom_buttons) {
        echoMenuPresenter.addBottomButton(bottom_buttons);
    }

    /**
     * The two keys share the tag and user id, and the menu key adds "_menu" so the two entries
     * never overwrite each other. With tag T and user 42 they are "T42" and "T42_menu".
     */
    public String getCacheKey() {
        return mVolleyTag + AccountManager.getUserId();
    }

    public String getMenuCacheKey() {
        return mVolleyTag + AccountManager.getUserId() + "_menu";
    }
}
