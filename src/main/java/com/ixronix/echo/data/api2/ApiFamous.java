/*
 * Builds and queues the network requests for the calls under /echofamous (user applications,
 * listings, gifts, withdrawal, bonus settings, tv screens and their bullet comments), plus the
 * 24-hour hot list under /recommend. Each method joins serverUrlApi() with a fixed path and
 * creates a BaseRequest that carries the caller's callback and the class the response is parsed
 * into. It then attaches parameters, hands the request to RequestUtils.add with the tag from
 * EchoApi2, and returns the same object to the caller. Requests built with 0 as the first
 * BaseRequest argument carry their parameters through setGetParams or the URL itself, and requests
 * built with 1 carry them through addStringParam. The class keeps no fields of its own; ParentType
 * and the scope constants supply the coded values some methods send.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.account.RespUsersList;
import com.ixronix.echo.data.model2.famous.RespCountry;
import com.ixronix.echo.data.model2.famous.RespFamousInfo;
import com.ixronix.echo.data.model2.famous.RespFamousList;
import com.ixronix.echo.data.model2.famous.RespFamousType;
import com.ixronix.echo.data.modle2.famous.RespFindFamous;
import com.ixronix.echo.data.model2.famous.RespFriendFollow;
import com.ixronix.echo.data.model2.famous.RespGiftsAndLives;
import com.ixronix.echo.data.model2.famous.RespMoreGifts;
import com.ixronix.echo.data.model2.famous.RespUpdateStatus;
import com.ixronix.echo.data.model2.famous.RespUploadToken;
import com.ixronix.echo.data.model2.famous.RespWithdrawalCheck;
import com.ixronix.echo.data.modle2.tv.RespBulletSent;
import com.ixronix.echo.data.modle2.tv.RespDanmuOnTv;
import com.ixronix.echo.data.model2.tv.RespResend;
import com.ixronix.echo.data.model2.tv.RespTvInfo;
import com.ixronix.echo.data.model2.tv.RespTvs;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.net.respone.BaseRespone2;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.RequestUtils;

import java.util.ArrayList;

/**
 * Each method builds one request against a path under serverUrlApi(), passes it to RequestUtils.add with
 * getTag(), and returns that same request to the caller.
 */
public class ApiFamous extends EchoApi2 {

    /**
     * pReqId is passed unchanged to EchoApi2, and nothing else in this class reads it.
     */
    public ApiFamous(String pReqId) {
        super(pReqId);
    }

    /********************** 名人 **********************/

    /**
     * 校验手机验证码
     */
    public BaseRequest<RespFamousInfo> verifyPhone(EchoBaeApiCallback<RespFamousInfo> pCallback, String phone,
                                                   String code) {
        // Phone and code both go out through addStringParam, and the reply is parsed into
        // RespFamousInfo, the same type that apply and applyEnterprise return.
        String url = serverUrlApi() + "/echofamous/user/verify-phone";
        BaseRequest<RespFamousInfo> request = new BaseRequest<RespFamousInfo>(1, url,
                pCallback, RespFamousInfo.class);
        request.addStringParam("phone", phone);
        request.addStringParam("code", code);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 得到名人类型
     */
    public BaseRequest<RespFamousType> getFamousType(EchoBaeApiCallback<RespFamousType> pCallback, int re) {
        // re is the only parameter, and it is passed through setGetParams as an int under the name
        // "re" with no checks on its range.
        RequestParams params = RequestParams.create();
        params.put("re", re);
        String url = serverUrlApi() + "/echofamous/user/famous-types";
        BaseRequest<RespFamousType> request = new BaseRequest<RespFamousType>(0, url,
                pCallback, RespFamousType.class);
        RequestUtils.add(request, getTag());
        request.setGetParams(params);
        return request;
    }

    /**
     * 得到国家列表
     */
    public BaseRequest<RespCountry> getCountry(EchoBaeApiCallback<RespCountry> pCallback, int country_cities_version) {
        RequestParams params = RequestParams.create();
        params.put("country_cities_version", country_cities_version);
        // The caller's country_cities_version goes out unchanged under that same name, so the
        // caller decides which version number it reports.
        String url = serverUrlApi() + "/echofamous/user/country-cities";
        BaseRequest<RespCountry> request = new BaseRequest<RespCountry>(0, url,
                pCallback, RespCountry.class);
        RequestUtils.add(request, getTag());
        request.setGetParams(params);
        return request;
    }

    /**
     * 申请
     */
    public BaseRequest<RespFamousInfo> apply(EchoBaeApiCallback<RespFamousInfo> pCallback,
                                             int famous_type,//名人类型
                                             String real_name,//真实姓名(个人：真实姓名，企业，法人姓名)
                                             String id_image_url1,//身份证照片(个人：身份证照片，企业，营业执照照片)
                                             String stage_name,//宣传名称
                                             String job_title,//'职业(个人：职业名称，企业：公司名称)',
                                             String job_title_img,//'职业凭证照片(个人：职业凭证照片，企业:空)',
                                             String country,//国
                                             String prov,//省
                                             String city,//城市
                                             String address,//详细地址
                                             String remark,//'业绩及代表作品，如有多个，请用顿号隔开 ',
                                             int request_id,//是否是重新申请 1/0
                                             int famous_sub_type   //名人子类型id
    ) {
        // All thirteen arguments are sent, and int arguments such as famous_type, request_id and
        // famous_sub_type go through the same addStringParam call as the strings, so every field
        // reaches the request under its own parameter name.
        String url = serverUrlApi() + "/echofamous/user/apply";
        BaseRequest<RespFamousInfo> request = new BaseRequest<RespFamousInfo>(1, url,
                pCallback, RespFamousInfo.class);
        request.addStringParam("famous_type", famous_type);
        request.addStringParam("real_name", real_name);
        request.addStringParam("id_image_url1", id_image_url1);
        request.addStringParam("stage_name", stage_name);
        request.addStringParam("job_title", job_title);
        request.addStringParam("job_title_img", job_title_img);
        request.addStringParam("country", country);
        request.addStringParam("prov", prov);
        request.addStringParam("city", city);
        request.addStringParam("address", address);
        request.addStringParam("remark", remark);
        request.addStringParam("request_id", request_id);
        request.addStringParam("famous_sub_type", famous_sub_type);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 申请  企业认证 不需要填写 公司名称 使用默认值
     */
    public BaseRequest<RespFamousInfo> applyEnterprise(EchoBaeApiCallback<RespFamousInfo> pCallback,
                                                       int famous_type,//名人类型
                                                       String real_name,//法人代表姓名
                                                       String id_image_url1,//法人代表身份证照片
                                                       String stage_name,//宣传名称
                                                       String job_title_img,//执照照片
                                                       String country,//国
                                                       String prov,//省
                                                       String city,//城市
                                                       String address,//详细地址
                                                       String remark,//'公司简介,表单中的业绩及代表作品',
                                                       int request_id,//是否是重新申请 1/0
                                                       int famous_sub_type   //名人子类型id
    ) {
        // Posts to the same /echofamous/user/apply path as apply with the same field names, so the
        // two methods differ only in where job_title comes from.
        String url = serverUrlApi() + "/echofamous/user/apply";
        BaseRequest<RespFamousInfo> request = new BaseRequest<RespFamousInfo>(1, url,
                pCallback, RespFamousInfo.class);
        request.addStringParam("famous_type", famous_type);
        request.addStringParam("real_name", real_name);
        request.addStringParam("id_image_url1", id_image_url1);
        request.addStringParam("stage_name", stage_name);
        request.addStringParam("job_title_img", job_title_img);
        request.addStringParam("country", country);
        request.addStringParam("prov", prov);
        request.addStringParam("city", city);
        request.addStringParam("address", address);
        request.addStringParam("remark", remark);
        request.addStringParam("request_id", request_id);
        request.addStringParam("famous_sub_type", famous_sub_type);
        // 公司名称使用默认值
        request.addStringParam("job_title", "_");
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 获取上传资质照片的 token。参数 scope：1-资质相关图片，2-录音文件，3-图片
     */
    public BaseRequest<RespUploadToken> getUploadToken(EchoBaeApiCallback<RespUploadToken> pCallback, int scope) {

        // scope is sent exactly as given with no range check; scope_cer, scope_sound and
        // scope_image, declared below as 1, 2 and 3, are the named values for it.
        RequestParams params = RequestParams.create();
        params.put("scope", scope);
        String url = serverUrlApi() + "/echofamous/user/get-upload-token";
        BaseRequest<RespUploadToken> request = new BaseRequest<RespUploadToken>(0, url,
                pCallback, RespUploadToken.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 得到 发现大咖列表 数据
     */
    public BaseRequest<RespFindFamous> getFindFamous(EchoBaeApiCallback<RespFindFamous> pCallback) {

        // No parameters are attached, so each call asks the same URL and only the callback tells
        // callers apart.
        String url = serverUrlApi() + "/echofamous/user/list";
        BaseRequest<RespFindFamous> request = new BaseRequest<RespFindFamous>(0, url,
                pCallback, RespFindFamous.class);
        RequestUtils.add(request, getTag());
        return request;
    }


    /**
     * 按类型获取大咖列表；famous_type 为 15、-1、5、6 时使用 top-item 接口
     */
    public BaseRequest<RespFamousList> getFamousByType(EchoBaeApiCallback<RespFamousList> pCallback, int page, int famous_type, int limit) {
        // The path depends only on famous_type: 15, -1, 5 and 6 switch to top-item, and any other
        // value stays on list-by-type. For example, famous_type 5 requests
        // /echofamous/user/top-item and famous_type 3 requests /echofamous/user/list-by-type.
        String urlPath = "/echofamous/user/list-by-type";//名人列表
        if (famous_type == 15 || famous_type == -1 || famous_type == 5 || famous_type == 6) {
            urlPath = "/echofamous/user/top-item";
        }
        // Four name and value pairs are sent: page, famous_type, version fixed at 1 whatever the
        // caller passes, and limit; the same set goes to both paths.
        RequestParams params = RequestParams.create("page", page, "famous_type", famous_type, "version", 1, "limit", limit);
        String url = serverUrlApi() + urlPath;
        BaseRequest<RespFamousList> request = new BaseRequest<RespFamousList>(0, url,
                pCallback, RespFamousList.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 24小时热门
     */
    public BaseRequest<RespUsersList> get24HHotUsers(EchoBaeApiCallback<RespUsersList> pCallback, int page, int limit) {
        // This one path lives under /recommend rather than /echofamous, and its reply is parsed
        // into RespUsersList from the account models, not a famous model.
        RequestParams params = RequestParams.create("page", page, "limit", limit);
        String url = serverUrlApi() + "/recommend/24h-hot";
        BaseRequest<RespUsersList> request = new BaseRequest<RespUsersList>(0, url,
                pCallback, RespUsersList.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 获取大咖的礼物和直播数据
     */
    public BaseRequest<RespGiftsAndLives> getGiftsAndLives(EchoBaeApiCallback<RespGiftsAndLives> pCallback, String user_id) {

        // user_id is the only query parameter, passed as the string the caller holds.
        RequestParams params = RequestParams.create("user_id", user_id);
        String url = serverUrlApi() + "/echofamous/user/gifts-and-lives";
        BaseRequest<RespGiftsAndLives> request = new BaseRequest<RespGiftsAndLives>(0, url,
                pCallback, RespGiftsAndLives.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 提现
     */
    public BaseRequest<BaseResponse<ArrayList>> withdrawal(EchoBaeApiCallback<BaseResponse<ArrayList>> pCallback, String money) {

        // money is sent as a string, so any formatting of the amount is up to the caller.
        String url = serverUrlApi() + "/echofamous/user/withdrawal";
        // The raw (Class) cast lets BaseRespone2.class be passed where the generic signature
        // expects the class of BaseResponse<ArrayList>, so the declared type and the parsed class
        // differ and the cast is unchecked.
        BaseRequest<BaseResponse<ArrayList>> request = new BaseRequest<BaseResponse<ArrayList>>(1, url,
                pCallback, (Class) BaseRespone2.class);
        request.addStringParam("money", money);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 判断用户是否可以进行申请提现
     */
    public BaseRequest<RespWithdrawalCheck> getWithdrawalCheck(EchoBaeApiCallback<RespWithdrawalCheck> pCallback) {

        // Takes no parameters; it is the read-only counterpart of withdrawal, which posts the
        // amount.
        String url = serverUrlApi() + "/echofamous/user/withdrawal-check";
        BaseRequest<RespWithdrawalCheck> request = new BaseRequest<RespWithdrawalCheck>(0, url,
                pCallback, RespWithdrawalCheck.class);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 赠送礼物
     */
    public BaseRequest<BaseResponse> giveGift(EchoBaeApiCallback<BaseResponse> pCallback, String user_id, String gift_id) {
        // Declared with BaseResponse but parsed with BaseRespone2.class, the same pairing used by
        // the like and unlike methods and by withdrawal.
        String url = serverUrlApi() + "/echofamous/user/give-gift";
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, url,
                pCallback, BaseRespone2.class);
        request.addStringParam("user_id", user_id);
        request.addStringParam("gift_id", gift_id);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 显示所有的礼物列表。
     */
    public BaseRequest<RespMoreGifts> getMoreGifts(EchoBaeApiCallback<RespMoreGifts> pCallback, String user_id) {

        // user_id is sent as a query parameter; compare getGiftsAndLives, which sends the same
        // user_id to a different path.
        RequestParams params = RequestParams.create();
        params.put("user_id", user_id);
        String url = serverUrlApi() + "/echofamous/user/gifts";
        BaseRequest<RespMoreGifts> request = new BaseRequest<RespMoreGifts>(0, url,
                pCallback, RespMoreGifts.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /****************************** tv模块 ******************************/
    /**
     * tv列表
     */
    public BaseRequest<RespTvs> getTvs(EchoBaeApiCallback<RespTvs> pCallback) {
        // No parameters are attached; the request asks for the whole tv list at once.
        String url = serverUrlApi() + "/echofamous/tv/tvs";
        BaseRequest<RespTvs> request = new BaseRequest<RespTvs>(0, url,
                pCallback, RespTvs.class);
        // This is the only request in the class given its own tag, "tvs", and it is set before RequestUtils.add
        // receives the request.
        request.setTag("tvs");
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * tv关联信息
     */
    public BaseRequest<RespTvInfo> getTvInfo(EchoBaeApiCallback<RespTvInfo> pCallback, String tv_id) {

        // The caller's tv_id is sent under the name "id" as a string, whereas getDanmuOnTv and
        // getOfflineTvInfo send an int under that same name.
        RequestParams params = RequestParams.create();
        params.put("id", tv_id);
        String url = serverUrlApi() + "/echofamous/tv/info";
        BaseRequest<RespTvInfo> request = new BaseRequest<RespTvInfo>(0, url,
                pCallback, RespTvInfo.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 得到 tv 上发表弹幕列表
     */
    public BaseRequest<RespDanmuOnTv> getDanmuOnTv(EchoBaeApiCallback<RespDanmuOnTv> pCallback, int tv_id, int page) {

        // Both the tv id, sent as "id", and the page number go as query parameters, so the bullet
        // list is fetched one page at a time.
        RequestParams params = RequestParams.create();
        params.put("id", tv_id);
        params.put("page", page);
        String url = serverUrlApi() + "/echofamous/tv/tv-bullets";
        BaseRequest<RespDanmuOnTv> request = new BaseRequest<RespDanmuOnTv>(0, url,
                pCallback, RespDanmuOnTv.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 发送文字弹幕 parent_type             0/1
     * parent_type 0 是直播页面的发送
     * 1 是tv页面的发送
     */
    public BaseRequest<RespBulletSent> getBulletSent(EchoBaeApiCallback<RespBulletSent> pCallback, ParentType parent_type, int parent_id, int page, int pagesize) {

        // Despite the get prefix, this request is built with 1 and sends its fields through
        // addStringParam. parent_type.value gives the numeric code: ParentType.live sends 0 and
        // ParentType.tv sends 1.
        String url = serverUrlApi() + "/echofamous/bullet/sent";
        BaseRequest<RespBulletSent> request = new BaseRequest<RespBulletSent>(1, url,
                pCallback, RespBulletSent.class);
        request.addStringParam("parent_type", parent_type.value);
        request.addStringParam("parent_id", parent_id);
        request.addStringParam("page", page);
        request.addStringParam("pagesize", pagesize);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 发送弹幕点赞操作
     */
    public BaseRequest<BaseResponse> likeBullet(EchoBaeApiCallback<BaseResponse> pCallback, ParentType parent_type, int parent_id, String bullet_id, boolean isLike) {

        // Only isLike picks the target: true goes to likeBullet and false to unlikeBullet, both
        // the int parent_id overloads, and the request that method built is returned unchanged.
        if (isLike) {
            return likeBullet(pCallback, parent_type, parent_id, bullet_id);
        } else {
            return unlikeBullet(pCallback, parent_type, parent_id, bullet_id);
        }
    }

    /**
     * 对当前弹幕 点赞
     */
    public BaseRequest<BaseResponse> likeBullet(EchoBaeApiCallback<BaseResponse> pCallback, ParentType parent_type, String parent_id, String bullet_id) {
        // Identical to the int overload below except that parent_id arrives as a String; both send
        // parent_type, parent_id and bullet_id to /echofamous/bullet/like.
        String url = serverUrlApi() + "/echofamous/bullet/like";
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, url,
                pCallback, BaseRespone2.class);
        request.addStringParam("parent_type", parent_type.value);
        request.addStringParam("parent_id", parent_id);
        request.addStringParam("bullet_id", bullet_id);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 对当前弹幕 点赞
     */
    public BaseRequest<BaseResponse> likeBullet(EchoBaeApiCallback<BaseResponse> pCallback, ParentType parent_type, int parent_id, String bullet_id) {
        // The overload that the boolean likeBullet calls when isLike is true.
        String url = serverUrlApi() + "/echofamous/bullet/like";
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, url,
                pCallback, BaseRespone2.class);
        request.addStringParam("parent_type", parent_type.value);
        request.addStringParam("parent_id", parent_id);
        request.addStringParam("bullet_id", bullet_id);
        RequestUtils.add(request, getTag());
        return request;
    }


    /**
     * 取消当前弹幕的点赞
     */
    public BaseRequest<BaseResponse> unlikeBullet(EchoBaeApiCallback<BaseResponse> pCallback, ParentType parent_type, String parent_id, String bullet_id) {
        // Same three fields as likeBullet but sent to /echofamous/bullet/unlike; this overload
        // takes parent_id as a String.
        String url = serverUrlApi() + "/echofamous/bullet/unlike";
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, url,
                pCallback, BaseRespone2.class);
        request.addStringParam("parent_type", parent_type.value);
        request.addStringParam("parent_id", parent_id);
        request.addStringParam("bullet_id", bullet_id);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 取消当前弹幕的点赞
     */
    public BaseRequest<BaseResponse> unlikeBullet(EchoBaeApiCallback<BaseResponse> pCallback, ParentType parent_type, int parent_id, String bullet_id) {
        // The overload that the boolean likeBullet calls when isLike is false.
        String url = serverUrlApi() + "/echofamous/bullet/unlike";
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, url,
                pCallback, BaseRespone2.class);
        request.addStringParam("parent_type", parent_type.value);
        request.addStringParam("parent_id", parent_id);
        request.addStringParam("bullet_id", bullet_id);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 得到tv 的离线弹幕
     */
    public BaseRequest<RespTvInfo> getOfflineTvInfo(EchoBaeApiCallback<RespTvInfo> pCallback, int id) {
        // Uses the same response class, RespTvInfo, as getTvInfo, but a different path and an int
        // id.
        RequestParams params = RequestParams.create();
        params.put("id", id);
        String url = serverUrlApi() + "/echofamous/tv/offline-info";
        BaseRequest<RespTvInfo> request = new BaseRequest<RespTvInfo>(0, url,
                pCallback, RespTvInfo.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 重发弹幕
     */
    public BaseRequest<RespResend> bulletResend(EchoBaeApiCallback<RespResend> pCallback, ParentType parent_type, int parent_id, int bullet_id) {
        // Unlike the like and unlike methods, bullet_id is an int here, and the reply is parsed
        // into RespResend.
        String url = serverUrlApi() + "/echofamous/bullet/resend";
        BaseRequest<RespResend> request = new BaseRequest<RespResend>(1, url,
                pCallback, RespResend.class);
        request.addStringParam("parent_type", parent_type.value);
        request.addStringParam("parent_id", parent_id);
        request.addStringParam("bullet_id", bullet_id);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * Posts the three caller values under the names alipay, alipay_real_name and sign_image_url to
     * /echofamous/user/open-bonus-system, and expects a RespFamousInfo reply like the apply
     * methods.
     */
    public BaseRequest<RespFamousInfo> openBonusSystem(EchoBaeApiCallback<RespFamousInfo> pCallback, String alipay, String alipay_real_name, String sign_image_url) {
        String url = serverUrlApi() + "/echofamous/user/open-bonus-system";
        BaseRequest<RespFamousInfo> request = new BaseRequest<RespFamousInfo>(1, url,
                pCallback, RespFamousInfo.class);
        request.addStringParam("alipay", alipay);
        request.addStringParam("alipay_real_name", alipay_real_name);
        request.addStringParam("sign_image_url", sign_image_url);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * Sends the caller's int unchanged as has_not_read_bonus_system and parses the reply into
     * RespUpdateStatus; the method adds no meaning to the number.
     */
    public BaseRequest<RespUpdateStatus> updateStatus(EchoBaeApiCallback<RespUpdateStatus> pCallback, int hasNotReadBonusSystem) {
        String url = serverUrlApi() + "/echofamous/user/update-status";
        BaseRequest<RespUpdateStatus> request = new BaseRequest<RespUpdateStatus>(1, url,
                pCallback, RespUpdateStatus.class);
        request.addStringParam("has_not_read_bonus_system", hasNotReadBonusSystem);
        RequestUtils.add(request, getTag());
        return request;
    }


    /**
     * Supplies the parent_type code sent by the bullet methods: live maps to 0 and tv maps to 1.
     */
    public enum ParentType {
        live(0), tv(1);
        /**
         * Package-private and read directly as parent_type.value by the bullet methods; it is set
         * only in the constructor.
         */
        int value;

        ParentType(int value) {
            this.value = value;
        }

    }

    /**
     * The named values for the scope argument of getUploadToken: 1, 2 and 3.
     */
    public static final int scope_cer = 1, scope_sound = 2, scope_image = 3;

    /**
     * 关注的直播大咖
     */
    public BaseRequest<RespFriendFollow> getFriendFollow(EchoBaeApiCallback<RespFriendFollow> pCallback, int page) {
        RequestParams params = RequestParams.create();
        params.put("page", page);
        // limit is fixed at 10 here, so callers choose only the page.
        params.put("limit", 10);
        // The result of params.toQueryString() follows the "?" in the URL itself. This request never calls
        // setGetParams.
        String url = serverUrlApi() + "/echofamous/user/friend-follow?" + params.toQueryString();
        BaseRequest<RespFriendFollow> request = new BaseRequest<RespFriendFollow>(0, url,
                pCallback, RespFriendFollow.class);
        RequestUtils.add(request, getTag());
        return request;
    }


}
