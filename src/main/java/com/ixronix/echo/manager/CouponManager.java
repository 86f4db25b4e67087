/*
 * Loads the user's coupon list from the coupon API (page 1, size 100) through the
 * SimpleDataLoadManager base and marks one coupon as selected when the response arrives.
 * getCheapCoupon then turns the loaded data into the single coupon to show: the selected,
 * unexpired one, or a placeholder whose title says how many unexpired coupons exist. cleanData
 * clears the response and status that the base class holds. One shared instance, built on first
 * getInstance call, starts loading as soon as it is created.
 */
package com.ixronix.echo.manager;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.common.res.R;
import com.ixronix.echo.data.api2.ApiCoupon;
import com.ixronix.echo.data.model2.vip.pay.MCoupon;
import com.ixronix.echo.data.model2.vip.pay.RespCoupons;
import com.ixronix.manager.SimpleDataLoadManager;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CouponManager extends SimpleDataLoadManager<RespCoupons> {

    /**
     * Runs once, when InstanceHolder is first initialized, so the first getInstance call also
     * starts a load.
     */
    private CouponManager() {
        loadData();
    }

    /**
     * Holder idiom: JVM class initialization guarantees the instance is created once, on first
     * access to InstanceHolder, with no explicit locking.
     */
    public static CouponManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Sets the base-class fields back to a null response and a load status of -1.
     */
    public void cleanData() {
        mResp = null;
        mLoadStatus = -1;
    }

    /**
     * The coupon returned depends only on the loaded list, not on the price argument.
     */
    public Observable<MCoupon> getCheapCoupon(int price) {
        return getData().map(new Func1<RespCoupons, MCoupon>() {
            @Override
            public MCoupon call(RespCoupons respCoupons) {
                int unusedCount = 0;//可用的总数
                MCoupon coupon = null;//已选中且未过期的
                // Picks the last coupon that is both selected and unexpired, and counts every
                // unexpired coupon whether selected or not. Example: [selected unexpired A,
                // unexpired B, expired C] gives coupon A and unusedCount 2.
                if (respCoupons.getResult() != null) {
                    for (MCoupon mCoupon : respCoupons.getResult()) {
                        if (mCoupon.isSelect() && !mCoupon.isExpire()) {
                            coupon = mCoupon;
                        }
                        if (!mCoupon.isExpire()) {
                            unusedCount++;
                        }
                    }
                }
                if (coupon != null) {
                    coupon.setSelect(true);
                }
                // Placeholder when nothing is selected: 2 unexpired coupons give the has_coupon
                // title with 2, and 0 gives no_coupon; discount 1 is the value the selection in
                // loadDataFromServer excludes, since it only picks discounts below 1.
                if (coupon == null) {
                    coupon = new MCoupon();
                    if (unusedCount >= 1) {
                        coupon.setTitle(AppProxy.getApp().getString(R.string.has_coupon, unusedCount));
                    } else {
                        coupon.setTitle(AppProxy.getApp().getString(R.string.no_coupon));
                    }
                    coupon.setDiscount(1);
                }
                return coupon;
            }
        });
    }

    /**
     * Both version methods return 0, so a server version and a response version always compare
     * equal.
     */
    @Override
    public int serverVersion() {
        return 0;
    }

    @Override
    public int getRespVersion(RespCoupons resp) {
        return 0;
    }

    @Override
    public Observable<RespCoupons> loadDataFromServer() {
        ArrayList<MCoupon> list = new ArrayList<>();
        MCoupon mCoupon = new MCoupon();
        mCoupon.setDiscount(0.3f);
        mCoupon.setId("1");
        mCoupon.setTitle("粉丝群3折优惠券");
        mCoupon.setInfo("加入任何粉丝群均可使用");
        mCoupon.setStart_date((System.currentTimeMillis() / 1000) + "");
        mCoupon.setEnd_date((System.currentTimeMillis() / 1000) + "");
        mCoupon.setSelect(false);
        mCoupon.setIs_expire(0);
        list.add(mCoupon);

        mCoupon = new MCoupon();
        mCoupon.setDiscount(0.4f);
        mCoupon.setId("2");
        mCoupon.setTitle("粉丝群4折优惠券");
        mCoupon.setInfo("加入任何粉丝群均可使用");
        mCoupon.setStart_date((System.currentTimeMillis() / 1000) + "");
        mCoupon.setEnd_date((System.currentTimeMillis() / 1000) + "");
        mCoupon.setSelect(true);
        mCoupon.setIs_expire(0);
        list.add(mCoupon);

        mCoupon = new MCoupon();
        mCoupon.setDiscount(0.8f);
        mCoupon.setId("3");
        mCoupon.setTitle("粉丝群8折优惠券");
        mCoupon.setInfo("加入任何粉丝群均可使用");
        mCoupon.setStart_date((System.currentTimeMillis() / 1000) + "");
        mCoupon.setEnd_date((System.currentTimeMillis() / 1000) + "");
        mCoupon.setSelect(false);
        mCoupon.setIs_expire(1);
        list.add(mCoupon);

        RespCoupons respCoupons = new RespCoupons();
        respCoupons.setResult(list);

        // The request runs on an io thread and the result is delivered on the Android main thread,
        // so the map below also runs on the main thread.
        return RetrofitApi.create2(ApiCoupon.class).getCoupons(1, 100).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<RespCoupons, RespCoupons>() {
            @Override
            public RespCoupons call(RespCoupons respCoupons) {
                if (respCoupons.getResult() != null) {
                    MCoupon coupon = null;
                    // Selects the last unexpired coupon with a discount below 1; other select
                    // flags are left as the server sent them. Example: unexpired 0.3, unexpired
                    // 0.4 and expired 0.8 gives the 0.4 coupon.
                    for (MCoupon it : respCoupons.getResult()) {
                        if (!it.isExpire() && it.getDiscount() < 1) {
                            coupon = it;
                        }
                    }
                    if (coupon != null) {
                        coupon.setSelect(true);
                    }
                }
                return respCoupons;
            }
        });
    }

    @Override
    public boolean enableCache() {
        return false;
    }

    /**
     * Holds the single instance; its static initializer runs the private constructor.
     */
    public static class InstanceHolder {
        private static CouponManager instance = new CouponManager();
    }
}
