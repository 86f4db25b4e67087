/*
 * Builds the requests of the famous user's income screens, each on a fixed path: the withdrawal
 * check, the TV list and a TV's bullets are read by GET, while the sent-bullet list and a resend
 * go by POST. Each method hands the listener and the response class to read to the inherited get
 * or post helper and returns the request it gives back.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.model2.famous.RespWithdrawalCheck;
import com.ixronix.echo.data.model2.tv.RespResend;
import com.ixronix.echo.data.model2.tv.RespTvs;
import com.ixronix.echo.data.modle2.tv.RespBulletSent;
import com.ixronix.echo.data.modle2.tv.RespDanmuOnTv;
import com.ixronix.echo.utils.SignedParams;

/**
 * The famous user's income side: the withdrawal check, the TV screens and the bullets sent to them
 * (sent list, bullets shown on a TV, sending one again).
 */
public class WithdrawApi extends ApiClient {

    /**
     * What a sent bullet belongs to.
     */
    public enum ResourceType {
        live(0), tv(1);

        /**
         * The number both bullet calls send as parent_type: 0 for a live, 1 for a TV.
         */
        final int value;

        ResourceType(int value) {
            this.value = value;
        }
    }

    /**
     * What a bullet list belongs to.
     */
    public enum TargetType {
        live(0), tv(1);

        final int value;

        TargetType(int value) {
            this.value = value;
        }
    }

    public WithdrawApi(String tag) {
        super(tag);
    }

    public BaseRequest<RespWithdrawalCheck> getWithdrawalCheck(TypedResponseListener listener) {
        return get(listener, RespWithdrawalCheck.class, "/echofamous/user/withdrawal-check", null);
    }

    public BaseRequest<RespTvs> getTvs(TypedResponseListener listener) {
        return get(listener, RespTvs.class, "/echofamous/tv/tvs", null);
    }

    public BaseRequest getDanmuOnTv(TypedResponseListener listener, int tvId, int page) {
        return get(listener, RespDanmuOnTv.class, "/echofamous/tv/tv-bullets", SignedParams.of("id", tvId, "page", page));
    }

    public BaseRequest getBulletSent(TypedResponseListener listener, ResourceType type, int parentId, int page,
                                     int pageSize) {
        // The page size goes out as pagesize, beside page; parent_type is the enum's number, so
        // ResourceType.tv with parentId 5 asks for the bullets sent to TV 5.
        return post(listener, RespBulletSent.class, "/echofamous/bullet/sent",
                SignedParams.of("parent_type", type.value, "parent_id", parentId, "page", page, "pagesize", pageSize));
    }

    public BaseRequest<RespResend> bulletResend(TypedResponseListener listener, ResourceType type, int parentId,
                                                int bulletId) {
        return post(listener, RespResend.class, "/echofamous/bullet/resend",
                SignedParams.of("parent_type", type.value, "parent_id", parentId, "bullet_id", bulletId));
    }
}
