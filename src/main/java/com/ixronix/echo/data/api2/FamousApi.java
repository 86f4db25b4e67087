/*
 * Builds the requests behind the famous-user features: phone verification and applications, income
 * and withdrawals, gifts, ranked user lists, TV info, and the bullets posted on live and TV pages.
 * Each method makes one BaseRequest for a path under the base URL. It fills the request with form
 * fields when it uses method code 1, or with a SignedParams query when it uses method code 0, then
 * queues it with RequestManager under this client's tag. ParentType turns live or tv into the
 * numeric parent_type field shared by the bullet calls. A few methods use the inherited get helper
 * instead.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespUsersList;
import com.ixronix.echo.data.model2.famous.RespCountry;
import com.ixronix.echo.data.model2.famous.RespFamousIncome;
import com.ixronix.echo.data.model2.famous.RespFamousInfo;
import com.ixronix.echo.data.model2.famous.RespFamousList;
import com.ixronix.echo.data.model2.famous.RespFamousType;
import com.ixronix.echo.data.model2.famous.RespFriendFollow;
import com.ixronix.echo.data.model2.famous.RespGiftsAndLives;
import com.ixronix.echo.data.model2.famous.RespMoreGifts;
import com.ixronix.echo.data.model2.famous.RespUpdateStatus;
import com.ixronix.echo.data.model2.famous.RespUploadToken;
import com.ixronix.echo.data.model2.famous.RespWithdrawalCheck;
import com.ixronix.echo.data.model2.live.RespTabFamous;
import com.ixronix.echo.data.model2.tv.RespResend;
import com.ixronix.echo.data.modle2.tv.RespBulletSent;
import com.ixronix.echo.data.modle2.tv.RespDanmuOnTv;
import com.ixronix.echo.data.model2.tv.RespTvInfo;
import com.ixronix.echo.data.model2.tv.RespTvs;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

import java.util.ArrayList;

public class FamousApi extends ApiClient {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    public FamousApi(String url) {
        super(url);
    }

    /**
     * Verifies a phone number with the code sent to it.
     */

    public BaseRequest<RespFamousInfo> verifyPhone(ResponseListener<RespFamousInfo> listener, String phone,
                                                   String code) {

        // Both values go out as form fields. The reply is parsed as RespFamousInfo, the same type
        // that the apply and bonus calls return.
        String url = getBaseUrl() + "/echofamous/user/verify-phone";
        BaseRequest<RespFamousInfo> request = new BaseRequest<>(1, url,
                listener, RespFamousInfo.class);

        request.addFormParam("phone", phone);
        request.addFormParam("code", code);

        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespFamousType> getFamousTypes(ResponseListener<RespFamousType> listener, int version) {

        // The version argument is sent under the short key re.
        SignedParams params = SignedParams.of();
        params.add("re", version);

        String url = getBaseUrl() + "/echofamous/user/famous-types";
        BaseRequest<RespFamousType> request = new BaseRequest<>(0, url,
                listener, RespFamousType.class);

        RequestManager.addRequest(request, getTag());
        request.setQueryParams(params);
        return request;
    }

    public BaseRequest<RespFamousIncome> getIncome(ResponseListener<RespFamousIncome> listener) {

        // Sends no parameters, so the path and method code 0 alone identify the call.
        String url = getBaseUrl() + "/echofamous/user/get-income";
        BaseRequest<RespFamousIncome> request = new BaseRequest<>(0, url,
                listener, RespFamousIncome.class);

        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespCountry> getCountryCities(ResponseListener<RespCountry> listener, int lastVersion) {

        SignedParams params = SignedParams.of();
        // lastVersion is sent under country_cities_version.
        params.add("country_cities_version", lastVersion);
        String url = getBaseUrl() + "/echofamous/user/country-cities";
        BaseRequest<RespCountry> request = new BaseRequest<>(0, url,
                listener, RespCountry.class);

        RequestManager.addRequest(request, getTag());
        request.setQueryParams(params);
        return request;
    }

    /**
     * This is the fuller of the two overloads. Besides the shared fields, it sends a
     * caller-supplied job_title plus qq and wechat.
     */
    public BaseRequest<RespFamousInfo> applyAsFamous(ResponseListener<RespFamousInfo> listener, int famousType,
                                                     String realName, String idCardFrontUrl, String stageName,
                                                     String jobTitle, String businessCardUrl, String country,
                                                     String province, String city, String address,
                                                     String apply_remark, int residence_type, int famous_sub_type,
                                                     String qqNumber, String wechatNumber) {

        String url = getBaseUrl() + "/echofamous/user/apply";
        BaseRequest<RespFamousInfo> request = new BaseRequest<>(1, url,
                listener, RespFamousInfo.class);

        request.addFormParam("famous_type", famousType);
        request.addFormParam("real_name", realName);
        // Only one id image is sent, under id_image_url1.
        request.addFormParam("id_image_url1", idCardFrontUrl);
        request.addFormParam("stage_name", stageName);
        request.addFormParam("job_title", jobTitle);
        // businessCardUrl goes out under job_title_img, separate from the job_title text above.
        request.addFormParam("job_title_img", businessCardUrl);
        request.addFormParam("country", country);
        request.addFormParam("prov", province);
        request.addFormParam("city", city);
        request.addFormParam("address", address);
        request.addFormParam("remark", apply_remark);
        // residence_type is sent under the key request_id.
        request.addFormParam("request_id", residence_type);
        request.addFormParam("famous_sub_type", famous_sub_type);
        request.addFormParam("qq", qqNumber);
        request.addFormParam("wechat", wechatNumber);

        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * This shorter overload has no job title text, qq or wechat. Note that job_title is still
     * always sent, filled with the fixed string "_".
     */
    public BaseRequest<RespFamousInfo> applyAsFamous(ResponseListener<RespFamousInfo> listener, int famousType,
                                                     String realName, String idCardFrontUrl, String stageName,
                                                     String businessCardUrl, String country,
                                                     String province, String city, String address,
                                                     String apply_remark, int residence_type, int famous_sub_type) {

        String url = getBaseUrl() + "/echofamous/user/apply";
        BaseRequest<RespFamousInfo> request = new BaseRequest<>(1, url,
                listener, RespFamousInfo.class);

        request.addFormParam("famous_type", famousType);
        request.addFormParam("real_name", realName);
        request.addFormParam("id_image_url1", idCardFrontUrl);
        request.addFormParam("stage_name", stageName);
        request.addFormParam("job_title_img", businessCardUrl);
        request.addFormParam("country", country);
        request.addFormParam("prov", province);
        request.addFormParam("city", city);
        request.addFormParam("address", address);
        request.addFormParam("remark", apply_remark);
        request.addFormParam("request_id", residence_type);
        request.addFormParam("famous_sub_type", famous_sub_type);
        request.addFormParam("job_title", "_");


        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespUploadToken> getUploadToken(ResponseListener<RespUploadToken> listener, int lastVersion) {

        SignedParams params = SignedParams.of();
        // The int argument is sent under the key scope.
        params.add("scope", lastVersion);
        String url = getBaseUrl() + "/echofamous/user/get-upload-token";
        BaseRequest<RespUploadToken> request = new BaseRequest<>(0, url,
                listener, RespUploadToken.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Picks an endpoint from famousType. Types 15, -1, 5 and 6 switch the path to
     * /echofamous/user/top-item but keep the list-by-type params. Types 17 and 18 switch to
     * /sign/list and rebuild the params, which drops version and famous_sub_type. Any other value
     * stays on /echofamous/user/list-by-type. For example, famousType 18 with page 3 and limit 20
     * ends as /sign/list with page=3, limit=20 and type=2.
     */
    public BaseRequest<RespFamousList> getFamousList(ResponseListener<RespFamousList> listener,
                                                     int page, int famousType, int limit,
                                                     String famousSubType) {

        // Holds only the path until the switch has chosen one. The base URL is prepended once,
        // after the switch.
        String url = "/echofamous/user/list-by-type";
        // version is fixed at 1, and famous_sub_type is sent as the given string on both
        // list-by-type and top-item.
        SignedParams params = SignedParams.of("page", page, "famous_type", famousType, "version", 1, "limit",
                limit, "famous_sub_type", famousSubType);
        switch (famousType) {
            case 15:
                url = "/echofamous/user/top-item";
                break;
            case -1:
                url = "/echofamous/user/top-item";
                break;
            case 5:
                url = "/echofamous/user/top-item";
                break;
            case 6:
                url = "/echofamous/user/top-item";
                break;
            case 17:
            case 18:
                // sign-in lists use their own endpoint with type 1 or 2
                url = "/sign/list";
                // Reassigns the argument itself, so the params rebuilt below carry 1 or 2 instead
                // of 17 or 18.
                if (famousType == 17) {
                    famousType = 1;
                } else if (famousType == 18) {
                    famousType = 2;
                }
                params = SignedParams.of("page", page, "limit", limit, "type", famousType);
                break;
        }
        url = getBaseUrl() + url;
        BaseRequest<RespFamousList> request = new BaseRequest<>(0, url,
                listener, RespFamousList.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespUsersList> getDailyHotUsers(ResponseListener<RespUsersList> listener, int page,
                                                       int limit) {
        // Sends page and limit as query params to the 24-hour hot list. The reply is parsed as
        // RespUsersList rather than RespFamousList.
        SignedParams params = SignedParams.of("page", page, "limit", limit);
        String url = getBaseUrl() + "/recommend/24h-hot";
        BaseRequest<RespUsersList> request = new BaseRequest<>(0, url,
                listener, RespUsersList.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespGiftsAndLives> getGiftsAndLives(ResponseListener<RespGiftsAndLives> listener,
                                                           String userId) {
        // The user id is the only query param, and one reply carries both gifts and lives.
        SignedParams params = SignedParams.of("user_id", userId);
        String url = getBaseUrl() + "/echofamous/user/gifts-and-lives";
        BaseRequest<RespGiftsAndLives> request = new BaseRequest<>(0, url,
                listener, RespGiftsAndLives.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * The amount string goes out unchanged under the key money. No format or range check happens
     * here, so the caller must validate it first.
     */
    public BaseRequest<BaseResponse<ArrayList>> withdraw(ResponseListener<BaseResponse<ArrayList>> listener, String amount) {

        String url = getBaseUrl() + "/echofamous/user/withdrawal";
        BaseRequest request = new BaseRequest(1, url,
                listener, BaseResponse.class);

        request.addFormParam("money", amount);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespWithdrawalCheck> checkWithdrawal(ResponseListener<RespWithdrawalCheck> listener) {

        // Takes no parameters, and the reply is parsed as RespWithdrawalCheck.
        String url = getBaseUrl() + "/echofamous/user/withdrawal-check";
        BaseRequest<RespWithdrawalCheck> request = new BaseRequest<>(0, url,
                listener, RespWithdrawalCheck.class);

        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<BaseResponse> giveGift(ResponseListener<BaseResponse> listener, String userId,
                                              String giftId) {

        // Sends the receiver under user_id and the gift under gift_id as form fields, and gets
        // back a plain BaseResponse.
        String url = getBaseUrl() + "/echofamous/user/give-gift";
        BaseRequest<BaseResponse> request = new BaseRequest<>(1, url,
                listener, BaseResponse.class);

        request.addFormParam("user_id", userId);
        request.addFormParam("gift_id", giftId);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespMoreGifts> getGifts(ResponseListener<RespMoreGifts> listener, String userId) {

        // Uses the same user_id query as getGiftsAndLives, but with the gifts path and the
        // RespMoreGifts reply.
        SignedParams params = SignedParams.of();
        params.add("user_id", userId);

        String url = getBaseUrl() + "/echofamous/user/gifts";
        BaseRequest<RespMoreGifts> request = new BaseRequest<>(0, url,
                listener, RespMoreGifts.class);

        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Maps the kind of page a bullet belongs to onto the number sent as parent_type: live is 0 and
     * tv is 1. The bullet methods read the package-visible type field directly.
     */
    public enum ParentType {
        live(0), tv(1);
        int type;

        ParentType(int type) {
            this.type = type;
        }
    }

    public BaseRequest<RespTvs> getTvs(ResponseListener<RespTvs> listener) {

        String url = getBaseUrl() + "/echofamous/tv/tvs";
        BaseRequest<RespTvs> request = new BaseRequest<>(0, url,
                listener, RespTvs.class);

        // Besides the client tag, this request gets the second tag "tvs", set before it is queued.
        request.setRequestTag2("tvs");
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespTvInfo> getTvInfo(ResponseListener<RespTvInfo> listener, String tvId) {
        SignedParams params = SignedParams.of();
        // tvId is sent under the key id.
        params.add("id", tvId);
        String url = getBaseUrl() + "/echofamous/tv/info";
        BaseRequest<RespTvInfo> request = new BaseRequest<>(0, url,
                listener, RespTvInfo.class);

        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * parent_type comes from the enum, so ParentType.tv sends 1. parent_id is sent as an int in
     * this overload.
     */
    public BaseRequest<BaseResponse> likeBullet(ResponseListener<BaseResponse> listener, ParentType parentType,
                                                int parentId, String bulletId) {
        String url = getBaseUrl() + "/echofamous/bullet/like";
        BaseRequest<BaseResponse> request = new BaseRequest<>(1, url,
                listener, BaseResponse.class);
        request.addFormParam("parent_type", parentType.type);
        request.addFormParam("parent_id", parentId);
        request.addFormParam("bullet_id", bulletId);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Like likeBullet above, for a String parent id.
     */
    public BaseRequest<BaseResponse> likeBullet(ResponseListener<BaseResponse> listener, ParentType parentType,
                                                String parentId, String bulletId) {
        // Builds the same form on the same path as the int overload. Only the Java type of
        // parent_id differs.
        String url = getBaseUrl() + "/echofamous/bullet/like";
        BaseRequest<BaseResponse> request = new BaseRequest<>(1, url,
                listener, BaseResponse.class);
        request.addFormParam("parent_type", parentType.type);
        request.addFormParam("parent_id", parentId);
        request.addFormParam("bullet_id", bulletId);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * The bullets the user sent on a live (parent type live) or TV (tv) page, one page of them.
     */
    public BaseRequest<RespBulletSent> getBulletSent(ResponseListener<RespBulletSent> listener, ParentType parentType,
                                                     int parentId, int page, int pageSize) {
        String url = getBaseUrl() + "/echofamous/bullet/sent";
        // Uses method code 1, so paging goes in form fields. The page size is sent under pagesize,
        // unlike the query-based list calls that use limit.
        BaseRequest<RespBulletSent> request = new BaseRequest<>(1, url,
                listener, RespBulletSent.class);
        request.addFormParam("parent_type", parentType.type);
        request.addFormParam("parent_id", parentId);
        request.addFormParam("page", page);
        request.addFormParam("pagesize", pageSize);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * The bullets shown on a TV, one page of them.
     */
    public BaseRequest<RespDanmuOnTv> getDanmuOnTv(ResponseListener<RespDanmuOnTv> listener, int tvId, int page) {
        SignedParams params = SignedParams.of();
        params.add("id", tvId);
        params.add("page", page);
        // Sends only the TV id and the page number; no page size is sent.
        String url = getBaseUrl() + "/echofamous/tv/tv-bullets";
        BaseRequest<RespDanmuOnTv> request = new BaseRequest<>(0, url,
                listener, RespDanmuOnTv.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Mirrors likeBullet on the unlike path, with the same three form fields and a plain
     * BaseResponse reply.
     */
    public BaseRequest<BaseResponse> unlikeBullet(ResponseListener<BaseResponse> listener, ParentType parentType,
                                                  String parentId, String bulletId) {
        String url = getBaseUrl() + "/echofamous/bullet/unlike";
        BaseRequest<BaseResponse> request = new BaseRequest<>(1, url,
                listener, BaseResponse.class);
        request.addFormParam("parent_type", parentType.type);
        request.addFormParam("parent_id", parentId);
        request.addFormParam("bullet_id", bulletId);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Same as the String overload above, except that parent_id is an int.
     */
    public BaseRequest<BaseResponse> unlikeBullet(ResponseListener<BaseResponse> listener,
                                                  ParentType parentType, int parentId, String bulletId) {
        String url = getBaseUrl() + "/echofamous/bullet/unlike";
        BaseRequest<BaseResponse> request = new BaseRequest<>(1, url,
                listener, BaseResponse.class);
        request.addFormParam("parent_type", parentType.type);
        request.addFormParam("parent_id", parentId);
        request.addFormParam("bullet_id", bulletId);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Uses the same id query and RespTvInfo reply as getTvInfo, but on the offline-info path.
     */
    public BaseRequest<RespTvInfo> getOfflineTvInfo(ResponseListener<RespTvInfo> listener, int tvId) {
        SignedParams params = SignedParams.of();
        params.add("id", tvId);
        String url = getBaseUrl() + "/echofamous/tv/offline-info";
        BaseRequest<RespTvInfo> request = new BaseRequest<>(0, url,
                listener, RespTvInfo.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Unlike like and unlike, the bullet id here is an int and the reply is parsed as RespResend.
     */
    public BaseRequest<RespResend> resendBullet(ResponseListener<RespResend> listener,
                                                ParentType parentType, int parentId, int bulletId) {
        String url = getBaseUrl() + "/echofamous/bullet/resend";
        BaseRequest<RespResend> request = new BaseRequest<>(1, url,
                listener, RespResend.class);
        request.addFormParam("parent_type", parentType.type);
        request.addFormParam("parent_id", parentId);
        request.addFormParam("bullet_id", bulletId);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    // /echofamous/user/open-bonus-system
    public BaseRequest<RespFamousInfo> openBonusSystem(ResponseListener<RespFamousInfo> listener, String apliayNum,
                                                       String userName, String signImg) {
        // Sends three form fields: apliayNum under alipay, userName under alipay_real_name and
        // signImg under sign_image_url.
        String url = getBaseUrl() + "/echofamous/user/open-bonus-system";
        BaseRequest<RespFamousInfo> request = new BaseRequest<>(1, url,
                listener, RespFamousInfo.class);
        request.addFormParam("alipay", apliayNum);
        request.addFormParam("alipay_real_name", userName);
        request.addFormParam("sign_image_url", signImg);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    // {"has_not_read_bonus_system": 0}
    public BaseRequest<RespUpdateStatus> updateStatus(ResponseListener<RespUpdateStatus> listener, int status) {
        String url = getBaseUrl() + "/echofamous/user/update-status";
        BaseRequest<RespUpdateStatus> request = new BaseRequest<>(1, url,
                listener, RespUpdateStatus.class);
        // status is sent under has_not_read_bonus_system. The sample above shows it set to 0.
        request.addFormParam("has_not_read_bonus_system", status);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    // /echofamous/user/friend-follow?page=1&limit=10
    public BaseRequest<RespFriendFollow> getFriendFollow(ResponseListener<RespFriendFollow> listener, int page) {
        SignedParams params = SignedParams.of();
        params.add("page", page);
        // The limit is fixed at 10 per page, whatever the caller needs.
        params.add("limit", 10);
        // The params are rendered into the URL string with toQueryString instead of being attached
        // through setQueryParams. As a result, the query is fixed once the request is built.
        String url = getBaseUrl() + "/echofamous/user/friend-follow?" + params.toQueryString();
        BaseRequest<RespFriendFollow> request = new BaseRequest<>(0, url,
                listener, RespFriendFollow.class);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespTabFamous> getMusicVideoUsers(ResponseListener<RespTabFamous> listener) {
        // Delegates to the inherited get helper, with version 1 as the only param.
        return get(listener, RespTabFamous.class, "/echofamous/music-video/users6", SignedParams.of("version", 1));
    }

}
