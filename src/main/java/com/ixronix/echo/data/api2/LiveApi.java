/*
 * Builds client requests for live shows, gifts, shop goods, delivery addresses, goods orders and
 * limited member orders. Most methods fill a SignedParams with request fields and pass it, with a
 * path and a response class, to the inherited get, getWithFlag or post helpers. Two methods
 * instead build a POST BaseRequest by hand on getBaseUrl() and queue it with RequestManager under
 * getTag(). Order creation starts from a base parameter set taken from a ParamsSupplier or a
 * DeliveryInfo, adds order fields from OrderParams and posts to the pay buy path. The goods-order
 * queries choose between the live goods paths and the sound-goods paths by an int order type.
 * Sending a bullet comment wraps the caller's listener so that a success also posts a local copy
 * on the event bus.
 */
package com.ixronix.echo.data.api2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ConfigStore;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.RespList;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.echotv.RespEchoTvList;
import com.ixronix.echo.data.model2.echotv.RespEchoTvMvHomeList;
import com.ixronix.echo.data.model2.leancloud.LeanData;
import com.ixronix.echo.data.model2.leancloud.LeanMessage;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.live.MMallUnreadNum;
import com.ixronix.echo.data.model2.live.RespAddAddress;
import com.ixronix.echo.data.model2.live.RespAddressInfo;
import com.ixronix.echo.data.model2.live.RespAddressList;
import com.ixronix.echo.data.model2.live.RespEchoTvTrailerList;
import com.ixronix.echo.data.model2.live.RespGiftList;
import com.ixronix.echo.data.model2.live.RespGoodSorderInfo;
import com.ixronix.echo.data.model2.live.RespGoodSorderList;
import com.ixronix.echo.data.model2.live.RespGoodsCountry;
import com.ixronix.echo.data.model2.live.RespGoodsInfo;
import com.ixronix.echo.data.model2.live.RespGoodsInfoProperty;
import com.ixronix.echo.data.model2.live.RespGoodsList;
import com.ixronix.echo.data.model2.live.RespGoodsOrder;
import com.ixronix.echo.data.model2.live.RespLiveGift;
import com.ixronix.echo.data.model2.live.RespLiveInfo;
import com.ixronix.echo.data.model2.live.RespLiveTabAll;
import com.ixronix.echo.data.model2.live.RespLiveVirtureGift;
import com.ixronix.echo.data.model2.live.RespRank;
import com.ixronix.echo.data.model2.vip.RespLimitPackageOrderInfo;
import com.ixronix.echo.data.model2.vip.RespLimitPackageOrderList;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

import java.util.ArrayList;

public class LiveApi extends SoundApi {

    /**
     * Most paths below are LIVE_PATH plus a suffix; the sound-goods order paths stand on their
     * own, and the limit-member order paths build on PAY_PATH instead.
     */
    private static final String LIVE_PATH = "/echolive";
    private static final String PAY_PATH = "/pay";
    private static final String GIFT_LIST_PATH =LIVE_PATH + "/gift/list";
    private static final String GIVE_GIFT_PATH =LIVE_PATH + "/gift/give-gift";
    private static final String GIVE_GIFT_LIST_PATH =LIVE_PATH + "/gift/give-gift-list";
    private static final String CHANNEL_INFO_PATH =LIVE_PATH + "/live/channel-info";
    private static final String LIVE_INFO_PATH =LIVE_PATH + "/live/info";
    private static final String GOODS_INFO_PATH =LIVE_PATH + "/goods/info";
    private static final String GOODS_LIST_PATH =LIVE_PATH + "/goods/list";
    private static final String GOODS_INFO_PROPERTY_PATH =LIVE_PATH + "/goods/info-property";
    private static final String ADDRESS_LIST_PATH =LIVE_PATH + "/user-address/list";
    private static final String DEFAULT_ADDRESS_PATH =LIVE_PATH + "/user-address/default-address";
    private static final String ADDRESS_INFO_PATH =LIVE_PATH + "/user-address/info";
    private static final String ADDRESS_ADD_PATH =LIVE_PATH + "/user-address/add";
    private static final String ADDRESS_UPDATE_PATH =LIVE_PATH + "/user-address/update";
    private static final String ADDRESS_DELETE_PATH =LIVE_PATH + "/user-address/delete";
    private static final String ORDER_CREATE_PATH =LIVE_PATH + "/goods/order-create";
    private static final String LIVE_HOME_PATH =LIVE_PATH + "/live/home";
    private static final String NOTIFICATION_PATH =LIVE_PATH + "/live/notification";
    private static final String GIFT_RANK_PATH =LIVE_PATH + "/live/gift-rank";
    private static final String GIFT_FEED_LIST_PATH =LIVE_PATH + "/gift/feed-list";
    private static final String ORDER_SEE_NUM_PATH =LIVE_PATH + "/goods/order-see-num";
    private static final String ORDER_LIST_PATH =LIVE_PATH + "/goods/order-list";
    private static final String SOUND_ORDER_LIST_PATH="/sound-goods/order-list";
    private static final String ORDER_INFO_PATH =LIVE_PATH + "/goods/order-info";
    public static final int TYPE_TEN = 10;
    private static final String SOUND_ORDER_INFO_PATH="/sound-goods/order-info";
    private static final String ORDER_CONFIRM_PATH =LIVE_PATH + "/goods/order-confirm";
    private static final String SOUND_ORDER_CONFIRM_PATH="/sound-goods/order-confirm";
    private static final String ORDER_REFUND_PATH =LIVE_PATH + "/goods/order-refund";
    private static final String SOUND_ORDER_REFUND_PATH="/sound-goods/order-refund";
    private static final String ORDER_CANCEL_PATH =LIVE_PATH + "/goods/order-cancel";
    private static final String SOUND_ORDER_CANCEL_PATH="/sound-goods/order-cancel";
    public static final int TYPE_TWENTY = 20;
    public static final int TYPE_THIRTY = 30;
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_FORTY = 40;
    public static final int TYPE_FORTY_ONE = 41;
    public static final int TYPE_FORTY_TWO = 42;
    public static final int TYPE_FORTY_THREE = 43;
    public static final int TYPE_FORTY_FOUR = 44;
    public static final int TYPE_FIFTY = 50;
    public static final String VALUE_ONE="1";
    public static final String VALUE_TWO="2";
    private static final String LIVE_MV_HOME_PATH = LIVE_PATH + "/live/live-mv-home";
    private static final String LIMIT_ORDER_LIST_PATH = PAY_PATH + "/limit-member-order";
    private static final String LIMIT_ORDER_INFO_PATH = PAY_PATH + "/limit-member-order-info";
    private static final String TRAILER_LIST_PATH = LIVE_PATH + "/live/trailer-list";
    /**
     * 订单类型
     * <p/>
     * 0:  商品订单
     * <p/>
     * 1:  音购订单
     */
    public static int GOODS_ORDER_TYPE = 0;
    /**
     * The order list, info, confirm, refund and cancel methods compare their type argument with
     * these two fields to choose between the live goods paths and the sound-goods paths.
     */
    public static int SOUND_GOODS_ORDER_TYPE = 1;

    /**
     * The base URL goes to SoundApi; the paths here are relative, and the two hand-built requests
     * prepend getBaseUrl() themselves.
     */
    public LiveApi(String base_url) {
        super(base_url);
    }

    /**
     * 获取直播间信息
     */
    public BaseRequest<RespLiveInfo> getChannelInfo(ResponseListener<RespLiveInfo> listener, String id) {
        SignedParams params = new SignedParams();
        params.add("id", id);
        return get(listener, RespLiveInfo.class, CHANNEL_INFO_PATH, params);
    }

    /**
     * Takes the same id parameter and response type as getChannelInfo, but sends them to the live
     * info path instead of the channel info path.
     */
    public BaseRequest getLiveInfo(ResponseListener<RespLiveInfo> listener, String id) {
        SignedParams params = new SignedParams();
        params.add("id", id);
        return get(listener, RespLiveInfo.class, LIVE_INFO_PATH, params);
    }

    public BaseRequest getGiftList(ResponseListener<RespGiftList> listener) {
        SignedParams params = new SignedParams();
        return get(listener, RespGiftList.class, GIFT_LIST_PATH, params);
    }

    public BaseRequest getGoodsInfo(ResponseListener<RespGoodsInfo> listener, String goods_id) {
        SignedParams params = new SignedParams();
        params.add("goods_id", goods_id);
        return get(listener, RespGoodsInfo.class, GOODS_INFO_PATH, params);
    }

    /**
     * Passes null for both paging values, so getGoodsListPage adds neither pagesize nor last_id.
     */
    public BaseRequest getGoodsList(ResponseListener<RespGoodsList> listener, boolean isLive) {
        return getGoodsListPage(listener, null, null, isLive);
    }

    /**
     * Paging values that are null or empty are left out, so a caller can ask for the first page by
     * passing nulls; isLive is handed to getWithFlag unchanged.
     */
    public BaseRequest getGoodsListPage(ResponseListener<RespGoodsList> listener, String pagesize,
            String last_id, boolean isLive) {
        SignedParams params = new SignedParams();
        if (!TextUtils.isEmpty(pagesize)) {
            params.add("pagesize", pagesize);
        }
        if (!TextUtils.isEmpty(last_id)) {
            params.add("last_id", last_id);
        }
        return getWithFlag(listener, RespGoodsList.class, GOODS_LIST_PATH, params, isLive);
    }

    /**
     * Unlike getGoodsListPage, every field is added even when last_id or type is null or empty,
     * and pagesize is sent as an int.
     */
    public BaseRequest<RespGoodsList> getGoodsListByType(ResponseListener<RespGoodsList> listener,
            int pagesize, String last_id, String type, boolean isLive) {
        SignedParams params = new SignedParams();
        params.add("pagesize", pagesize);
        params.add("last_id", last_id);
        params.add("type", type);
        return getWithFlag(listener, RespGoodsList.class, GOODS_LIST_PATH, params, isLive);
    }

    public BaseRequest getGoodsInfoProperty(ResponseListener<RespGoodsInfoProperty> listener,
            String goods_id) {
        SignedParams params = new SignedParams();
        // A null or empty goods_id is omitted rather than sent.
        if (!TextUtils.isEmpty(goods_id)) {
            params.add("goods_id", goods_id);
        }
        return get(listener, RespGoodsInfoProperty.class, GOODS_INFO_PROPERTY_PATH, params);
    }

    /**
     * Shares its path with getMvHome; only the response class differs.
     */
    public BaseRequest getLiveHome(ResponseListener<RespEchoTvList> listener) {
        SignedParams params = new SignedParams();
        return get(listener, RespEchoTvList.class, LIVE_HOME_PATH, params);
    }

    /**
     * Built by hand as a POST whose id and value go straight in as form fields rather than through
     * SignedParams; the reply is parsed as RespList and the request is queued under this client's
     * tag.
     */
    public BaseRequest sendLiveNotification(ResponseListener listener, String id, String value) {
        String url = getBaseUrl() + NOTIFICATION_PATH;
        // method 1: POST
        BaseRequest req = new BaseRequest<>(1, url, listener, RespList.class);
        req.addFormParam("id", id);
        req.addFormParam("value", value);
        RequestManager.addRequest(req, getTag());
        return req;
    }

    public BaseRequest giveGift(ResponseListener<RespLiveVirtureGift> listener, String receiver_id,
            String live_id, String gift_id, int amount) {
        // Delegates with a null channel_id.
        return giveGiftWithChannel(listener, receiver_id, live_id, gift_id, amount, null);
    }

    public BaseRequest giveGiftWithChannel(ResponseListener<RespLiveVirtureGift> listener,
            String receiver_id, String live_id, String gift_id, int amount, String channel_id) {
        SignedParams params = new SignedParams();
        params.add("receiver_id", receiver_id);
        params.add("live_id", live_id);
        // A missing gift id is sent as the string -1, so the field is always present; for example,
        // giveGift(l, r, live, null, 3) posts gift_id=-1 with amount=3.
        params.add("gift_id", gift_id == null ? "-1" : gift_id);
        params.add("amount", amount);
        // channel_id is added even when it is null, as it is when the call comes from giveGift.
        params.add("channel_id", channel_id);
        return post(listener, RespLiveVirtureGift.class, GIVE_GIFT_PATH, params);
    }

    public BaseRequest getGiftRank(ResponseListener<RespRank> listener, String liveId,
            String receiverId, int page) {
        SignedParams params = new SignedParams();
        params.add("live_id", liveId);
        // Only a non-empty receiverId switches the ranking to type 1 and names the receiver; with
        // a null or empty one, neither field is added and only live_id and page go out.
        if (!TextUtils.isEmpty(receiverId)) {
            params.add("type", 1);
            params.add("receiver_id", receiverId);
        }
        params.add("page", page);
        return get(listener, RespRank.class, GIFT_RANK_PATH, params);
    }

    public BaseRequest getGiftFeedList(ResponseListener<RespLiveTabAll> listener,
            @NonNull String liveId, @NonNull String channelId, String last_id, int limit) {
        SignedParams p = new SignedParams();
        p.add("live_id", liveId);
        p.add("channel_id", channelId);
        // last_id is omitted when it is empty, and limit when it is zero or negative, so a call
        // with limit 0 sends no limit field at all.
        if (!TextUtils.isEmpty(last_id)) {
            p.add("last_id", last_id);
        }
        if (limit > 0) {
            p.add("limit", limit);
        }
        return get(listener, RespLiveTabAll.class, GIFT_FEED_LIST_PATH, p);
    }

    /**
     * Posts with null params rather than an empty SignedParams; getDefaultAddress does the same
     * over GET.
     */
    public BaseRequest getAddressList(ResponseListener<RespAddressList> listener) {
        return post(listener, RespAddressList.class, ADDRESS_LIST_PATH, null);
    }

    public BaseRequest getDefaultAddress(ResponseListener<RespAddAddress> listener) {
        return get(listener, RespAddAddress.class, DEFAULT_ADDRESS_PATH, null);
    }

    /**
     * Every field of info is sent as it is, empty or not; info must not be null, because each
     * getter is called on it.
     */
    public BaseRequest addAddress(ResponseListener<RespAddAddress> listener, MAddressInfo info) {
        SignedParams params = new SignedParams();
        params.add("consignee", info.getConsignee());
        params.add("country", info.getCountry());
        params.add("province", info.getProvince());
        params.add("city", info.getCity());
        params.add("address", info.getAddress());
        params.add("phone", info.getPhone());
        params.add("type", info.getType());
        return post(listener, RespAddAddress.class, ADDRESS_ADD_PATH, params);
    }

    public BaseRequest deleteAddress(ResponseListener<BaseResponse> listener, String id) {
        SignedParams params = new SignedParams();
        params.add("id", id);
        return post(listener, BaseResponse.class, ADDRESS_DELETE_PATH, params);
    }

    /**
     * Only non-empty string fields are sent, so an MAddressInfo carrying just an id and a phone
     * posts id, phone and type; type is an int and is always included.
     */
    public BaseRequest updateAddress(ResponseListener<BaseResponse> listener, MAddressInfo info) {
        SignedParams params = new SignedParams();
        if (!TextUtils.isEmpty(info.getId())) {
            params.add("id", info.getId());
        }
        if (!TextUtils.isEmpty(info.getConsignee())) {
            params.add("consignee", info.getConsignee());
        }
        if (!TextUtils.isEmpty(info.getCountry())) {
            params.add("country", info.getCountry());
        }
        if (!TextUtils.isEmpty(info.getProvince())) {
            params.add("province", info.getProvince());
        }
        if (!TextUtils.isEmpty(info.getCity())) {
            params.add("city", info.getCity());
        }
        if (!TextUtils.isEmpty(info.getAddress())) {
            params.add("address", info.getAddress());
        }
        if (!TextUtils.isEmpty(info.getPhone())) {
            params.add("phone", info.getPhone());
        }
        params.add("type", info.getType());
        return post(listener, BaseResponse.class, ADDRESS_UPDATE_PATH, params);
    }

    /**
     * supplier.getParams() supplies the base fields, such as the goods and delivery data from
     * GoodsOrderParams, and the overload below adds the order fields onto that same object.
     */
    public BaseRequest createOrder(ResponseListener<RespOrder> listener, OrderParams params,
            ParamsSupplier supplier) {
        return createOrder(listener, params, supplier.getParams());
    }

    public BaseRequest createOrder(ResponseListener<RespOrder> listener, OrderParams p,
            SignedParams params) {
        // Adds to the caller's SignedParams in place, so the object passed in is changed.
        params.add("channel_id", p.channelId);
        params.add("product_id", p.productId);
        params.add("type", p.type);
        params.add("famous_user_id", p.famousUserId);
        params.add("sound_id", p.soundId);
        params.add("from", p.from);
        params.add("src", p.src);
        // event defaults to -1 in OrderParams, so event and event_id are sent only when a caller
        // sets a positive event; a value of 0 is also skipped.
        if (p.event > 0) {
            params.add("event", p.event);
            params.add("event_id", p.eventId);
        }
        return postOrder(listener, params);
    }

    /**
     * Orders a physical gift of a live show: the order fields of p and where to send the goods.
     */
    public BaseRequest createEntityShowOrder(ResponseListener<RespOrder> listener, OrderParams p,
            DeliveryInfo delivery) {
        // Starts from the delivery fields (live_id, actor_id, goods_id, property_id, consignee,
        // phone, address, buy_num) and adds only four OrderParams fields; the channel, product and
        // event fields of p are not sent here.
        SignedParams params = delivery.getParams();
        params.add("order_type", p.orderType);
        params.add("goods_type", p.goodsType);
        params.add("user_state", p.userState);
        params.add("scene", p.scene);
        return postOrder(listener, params);
    }

    /**
     * Both order-creation routes end here, posting to PAY_PATH plus /buy and parsing the reply as
     * RespOrder.
     */
    private BaseRequest postOrder(ResponseListener<RespOrder> listener, SignedParams params) {
        return post(listener, RespOrder.class, PAY_PATH + "/buy", params);
    }

    /**
     * live_id and actor_id are optional and dropped when empty, while goods_id, property_id and
     * buy_num are always sent; the address field comes from info.convertAddress() rather than
     * info.getAddress(), and info must not be null.
     */
    public BaseRequest createGoodsOrder(ResponseListener<RespGoodsOrder> listener, String live_id,
            String actor_id, String goods_id, String property_id, MAddressInfo info, int buy_num) {
        SignedParams params = new SignedParams();
        if (!TextUtils.isEmpty(live_id)) {
            params.add("live_id", live_id);
        }
        if (!TextUtils.isEmpty(actor_id)) {
            params.add("actor_id", actor_id);
        }
        params.add("goods_id", goods_id);
        params.add("property_id", property_id);
        params.add("consignee", info.getConsignee());
        params.add("phone", info.getPhone());
        params.add("address", info.convertAddress());
        params.add("buy_num", buy_num);
        return post(listener, RespGoodsOrder.class, ORDER_CREATE_PATH, params);
    }

    public BaseRequest getAddressInfo(ResponseListener<RespAddressInfo> listener, String id) {
        SignedParams params = new SignedParams();
        params.add("id", id);
        return post(listener, RespAddressInfo.class, ADDRESS_INFO_PATH, params);
    }

    /**
     * Built by hand as a POST on the user-address country-cities path, with the signed
     * country_cities_version set as its form params, then queued under this client's tag.
     */
    public BaseRequest<RespGoodsCountry> getCountryCities(
            ResponseListener<RespGoodsCountry> listener, int version) {
        SignedParams params = SignedParams.of();
        params.add("country_cities_version", version);
        String url = getBaseUrl() + "/echolive/user-address/country-cities";
        // method 1: POST
        BaseRequest req = new BaseRequest<>(1, url, listener, RespGoodsCountry.class);
        req.setFormParams(params);
        RequestManager.addRequest(req, getTag());
        return req;
    }

    public BaseRequest getGiveGiftList(ResponseListener<RespLiveGift> listener,
            @NonNull String liveId, String last_id, int limit) {
        // Follows the same paging rules as getGiftFeedList, with last_id only when non-empty and
        // limit only when positive, but sends no channel_id.
        SignedParams p = new SignedParams();
        p.add("live_id", liveId);
        if (!TextUtils.isEmpty(last_id)) {
            p.add("last_id", last_id);
        }
        if (limit > 0) {
            p.add("limit", limit);
        }
        return get(listener, RespLiveGift.class, GIVE_GIFT_LIST_PATH, p);
    }

    /**
     * 获取未读消息数
     */
    public BaseRequest getUnreadNum(ResponseListener<MMallUnreadNum> listener) {
        // Reads from the goods order-see-num path with an empty parameter set.
        return get(listener, MMallUnreadNum.class, ORDER_SEE_NUM_PATH, new SignedParams());
    }

    /**
     * Type 0 (GOODS_ORDER_TYPE) lists through the live goods path and type 1
     * (SOUND_GOODS_ORDER_TYPE) through the sound-goods path; any other value builds no request and
     * returns null, so callers must check the result.
     */
    public BaseRequest<RespGoodSorderList> getGoodsOrderList(
            ResponseListener<RespGoodSorderList> listener, int status, int page, int limit, int type) {
        SignedParams params = new SignedParams();
        params.add("status", status);
        params.add("page", page);
        params.add("limit", limit);
        if (type == GOODS_ORDER_TYPE) {
            return get(listener, RespGoodSorderList.class, ORDER_LIST_PATH, params);
        } else if (type==SOUND_GOODS_ORDER_TYPE) {
            return get(listener, RespGoodSorderList.class, SOUND_ORDER_LIST_PATH, params);
        }
        return null;
    }

    /**
     * Uses the same type dispatch as getGoodsOrderList, but as a POST; an unknown type returns
     * null.
     */
    public BaseRequest<RespGoodSorderInfo> getGoodsOrderInfo(
            ResponseListener<RespGoodSorderInfo> listener, String orderId, int type) {
        SignedParams signedParams = new SignedParams();
        signedParams.add("order_id", orderId);
        if (type==GOODS_ORDER_TYPE){
            return post(listener, RespGoodSorderInfo.class, ORDER_INFO_PATH, signedParams);
        }else if (type==SOUND_GOODS_ORDER_TYPE){
            return post(listener, RespGoodSorderInfo.class, SOUND_ORDER_INFO_PATH, signedParams);
        }
        return null;
    }

    /**
     * Posts order_id to the confirm path that matches the type, parses the reply as BaseResponse,
     * and returns null for an unknown type.
     */
    public BaseRequest confirmGoodsOrder(ResponseListener listener, String orderId, int type) {
        SignedParams params = SignedParams.of();
        params.add("order_id", orderId);
        if (type==GOODS_ORDER_TYPE){
            return post(listener, BaseResponse.class, ORDER_CONFIRM_PATH, params);
        }else if (type==SOUND_GOODS_ORDER_TYPE){
            return post(listener, BaseResponse.class, SOUND_ORDER_CONFIRM_PATH, params);
        }
        return null;
    }

    /**
     * Sends order_id and reason to the refund path chosen by type, and returns null for any type
     * other than 0 or 1.
     */
    public BaseRequest refundGoodsOrder(ResponseListener listener, String order_id,
            String reason, int type) {
        SignedParams params = SignedParams.of();
        params.add("order_id", order_id);
        params.add("reason", reason);
        if (type==GOODS_ORDER_TYPE){
            return post(listener, BaseResponse.class, ORDER_REFUND_PATH, params);
        }else if (type==SOUND_GOODS_ORDER_TYPE){
            return post(listener, BaseResponse.class, SOUND_ORDER_REFUND_PATH, params);
        }
        return null;
    }

    /**
     * Sends order_id and cancel_reason to the cancel path chosen by type, and returns null for any
     * type other than 0 or 1.
     */
    public BaseRequest cancelGoodsOrder(ResponseListener listener, String orderId, String cancelReason, int type) {
        SignedParams params = SignedParams.of();
        params.add("order_id", orderId);
        params.add("cancel_reason", cancelReason);
        if (type==GOODS_ORDER_TYPE) {
            return post(listener, BaseResponse.class, ORDER_CANCEL_PATH, params);
        }else if (type==SOUND_GOODS_ORDER_TYPE){
            return post(listener, BaseResponse.class, SOUND_ORDER_CANCEL_PATH, params);
        }
        return null;
    }

    /**
     * isJoin only picks the path; both the join call and the quit call post the same channel_id
     * field.
     */
    public BaseRequest joinOrQuitChannel(ResponseListener listener, String id, boolean isJoin) {
        String url;
        if (isJoin) {
            url = LIVE_PATH + "/live/join-channel";
        } else {
            url = LIVE_PATH + "/live/quit-channel";
        }
        SignedParams params = SignedParams.of();
        params.add("channel_id", id);
        return post(listener, BaseResponse.class, url, params);

    }

    /**
     * Forwards to addBulletWithLive with a null live_id, so the event-bus copy below is also
     * posted for plain bullets.
     */
    @Override
    public BaseRequest<RespComment> addBullet(ResponseListener<RespComment> listener, String id,
            String content, int top, int color, final int type, String msg_id) {
        return addBulletWithLive(listener, id, content, top, color, type, msg_id, null);
    }

    /**
     * The caller's listener is wrapped rather than passed on, so SoundApi's request reports to the
     * wrapper, which forwards both outcomes.
     */
    @Override
    public BaseRequest<RespComment> addBulletWithLive(final ResponseListener<RespComment> listener,
            String id, final String content, int top, int color, final int type, String msg_id,
            String live_id) {
        return super.addBulletWithLive(new ResponseListener<RespComment>() {
            @Override
            public void deliverResponse(RespComment rs) {
                // The caller is notified first; only afterwards is the local copy built and
                // posted.
                listener.deliverResponse(rs);
                LeanData leanData = new LeanData();
                LeanMessage leanMessage = new LeanMessage();
                ArrayList<MComment> list = new ArrayList<>();
                // The copy carries only the type and content captured from this call, plus the
                // account read from ConfigStore and cast to MAccount; it takes no fields from the
                // server reply.
                MComment c = new MComment();
                c.setType(type);
                c.setContent(content);
                c.setUser((MAccount) ConfigStore.getInstance().getValue());
                list.add(c);
                leanMessage.setBullets(list);
                leanData.setMessage(leanMessage);
                leanData.setType(1003);
                // Posted as a push message, so subscribers to TYPE_PUSH_MESSAGE receive the new
                // bullet.
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_PUSH_MESSAGE,leanData);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only forwarded; no local copy is posted when sending fails.
                listener.onErrorResponse(error);

            }
        }, id, content, top, color, type, msg_id, live_id);
    }

    /**
     * Supplies the base parameter set that createOrder extends with order fields.
     */
    public static interface ParamsSupplier {
        SignedParams getParams();
    }

    public static class GoodsOrderParams implements ParamsSupplier {
        public String soundId;
        public String authorId;
        public String goodsId;
        public String propertyId;
        public String consignee;
        public String phone;
        public String address;
        public int buyNum;

        /**
         * Builds a fresh SignedParams on each call and calls add for every field without checking
         * for null; buyNum is sent as buy_num.
         */
        @Override
        public SignedParams getParams() {
            SignedParams params = new SignedParams();
            params.add("sound_id", soundId);
            params.add("author_id", authorId);
            params.add("goods_id", goodsId);
            params.add("property_id", propertyId);
            params.add("consignee", consignee);
            params.add("phone", phone);
            params.add("address", address);
            params.add("buy_num", buyNum);
            return params;
        }
    }

    /**
     * Plain holder read by createOrder and createEntityShowOrder; each of these methods sends only
     * its own subset of these fields.
     */
    public static class OrderParams {
        public int channelId;
        public String productId;
        public int type;
        public String famousUserId;
        public String soundId;
        public int from;
        public int src;
        /**
         * A value of -1 marks no event; createOrder sends the event fields only for a value above
         * zero.
         */
        public int event = -1;
        public String eventId;
        /** Fields of an order for live-show goods (createEntityShowOrder). */
        public int orderType;
        public String goodsId;
        public int goodsType;
        public String liveId;
        public int userState;
        public int scene;
    }

    /**
     * The goods of a live-show order and where they go; count is how many.
     */
    public static class DeliveryInfo implements ParamsSupplier {
        public String liveId;
        public String actorUserId;
        public String goodsId;
        public String propertyId;
        public String consignee;
        public String phone;
        public String address;
        public int count;

        /**
         * Has the same shape as GoodsOrderParams.getParams, but sends live_id, and actor_id taken
         * from actorUserId, in place of sound_id and author_id, and sends count as buy_num.
         */
        @Override
        public SignedParams getParams() {
            SignedParams params = new SignedParams();
            params.add("live_id", liveId);
            params.add("actor_id", actorUserId);
            params.add("goods_id", goodsId);
            params.add("property_id", propertyId);
            params.add("consignee", consignee);
            params.add("phone", phone);
            params.add("address", address);
            params.add("buy_num", count);
            return params;
        }
    }

    /**
     * Requests the same live home path as getLiveHome and parses the reply as RespEchoTvMvHomeList
     * instead of RespEchoTvList.
     */
    public BaseRequest<RespEchoTvMvHomeList> getMvHome(ResponseListener<RespEchoTvMvHomeList> listener) {
        SignedParams params = new SignedParams();
        return get(listener, RespEchoTvMvHomeList.class, LIVE_HOME_PATH, params);
    }

    /**
     * page and limit are passed as strings, exactly as given, to the limit-member order list on
     * the pay path.
     */
    public BaseRequest getLimitOrderList(ResponseListener<RespLimitPackageOrderList> listener,
            String page, String limit) {
        SignedParams params = new SignedParams();
        params.add("page", page);
        params.add("limit", limit);
        return get(listener, RespLimitPackageOrderList.class, LIMIT_ORDER_LIST_PATH, params);
    }

    /**
     * Unlike the list call, this takes an int order id and uses POST.
     */
    public BaseRequest getLimitOrderInfo(ResponseListener<RespLimitPackageOrderInfo> listener,
            int id) {
        SignedParams params = new SignedParams();
        params.add("order_id",id);
        return post(listener, RespLimitPackageOrderInfo.class, LIMIT_ORDER_INFO_PATH, params);
    }

    /**
     * Fetches one page of live trailers; page is sent as given.
     */
    public BaseRequest getTrailerList(ResponseListener<RespEchoTvTrailerList> listener, String page) {
        SignedParams params = new SignedParams();
        params.add("page",page);
        return get(listener, RespEchoTvTrailerList.class, TRAILER_LIST_PATH, params);
    }
}
