/*
 * Loads the coupon list by unwrapping the result list from CouponManager's coupon response.
 */
package com.ixronix.echo.ui.vip.pay;

import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.vip.pay.MCoupon;
import com.ixronix.echo.data.model2.vip.pay.RespCoupons;
import com.ixronix.echo.manager.CouponManager;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EchoCouponsPresenter extends ListPresenter<EchoCouponsFragment, List<MCoupon>> {

    @Override
    public Observable<List<MCoupon>> loadData() {
        return CouponManager.getInstance().getData().map(new Func1<RespCoupons, List<MCoupon>>() {
            @Override
            public List<MCoupon> call(RespCoupons coupons) {
                return coupons.getResult();
            }
        });
    }
}
