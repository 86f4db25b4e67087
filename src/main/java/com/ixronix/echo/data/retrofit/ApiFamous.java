/*
 * Celebrity, photo album, discovery ranking, purchased-album and bonus-signup endpoints for
 * Retrofit, each returning an RxJava 1 Observable that sends its request on subscription. Photo
 * management and bonus signup are form-encoded POSTs; everything else is GET with query
 * parameters. The photo list pages by last_score and last_id values rather than by a page number.
 * The three ranking calls each take the same int period argument on different paths. Some methods
 * repeat endpoints declared in other interfaces of this package.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.account.RespUsersList;
import com.ixronix.echo.data.model2.discovery.RespDiscoveryRank;
import com.ixronix.echo.data.model2.discovery.RespTabDiscovery;
import com.ixronix.echo.data.model2.famous.RespBankList;
import com.ixronix.echo.data.model2.famous.RespCelebrityInfo;
import com.ixronix.echo.data.model2.famous.RespDiscoveryLive;
import com.ixronix.echo.data.model2.famous.RespFamousAlbum;
import com.ixronix.echo.data.model2.famous.RespFamousType;
import com.ixronix.echo.data.model2.famous.RespMusicAlbum;
import com.ixronix.echo.data.model2.famous.RespMusicAlbumOrderList;
import com.ixronix.echo.data.model2.live.RespLive;
import com.ixronix.echo.data.model2.live.RespTabFamous;
import com.ixronix.echo.data.model2.vip.RespOldProduct;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * real_name 真实姓名 card_number 卡号 id_card 身份证号 bank_id 银行id sign_image_url 身份证图片url alipay_real_name 支付宝真实姓名 alipay 支付宝 type 用户信息类型
 */
public interface ApiFamous {
	/**
	 * Adds a photo to a celebrity's album. famous_id and pic go in the form body, and Retrofit
	 * leaves out whichever of them is null.
	 */
	@FormUrlEncoded
	@POST("/echofamous/user-info/add-famous-photo")
	Observable<BaseResponse> addFamousPhoto(@Field("famous_id") String famous_id, @Field("pic") String pic);

	/**
	 * Keys the cover by photo_id, the same key delFamousPhoto uses, whereas adding a photo uses
	 * famous_id. Callers therefore need the photo's own id here, not the owner's.
	 */
	@FormUrlEncoded
	@POST("/echofamous/user-info/set-cover")
	Observable<BaseResponse> setFamousCover(@Field("photo_id") String id, @Field("pic") String pic);

	@FormUrlEncoded
	@POST("/echofamous/user-info/delete-famous-photo")
	Observable<BaseResponse> delFamousPhoto(@Field("photo_id") String id);

	/**
	 * 获取明星大全
	 */
	@GET("/echofamous/user/famous-types")
	Observable<RespFamousType> getFamousType(@Query("re") int re);

	/**
	 * 明星详情信息
	 */
	@GET("/echofamous/user-info/user-data")
	Observable<RespCelebrityInfo> getInfo(@Query("user_id") String userId);

	/**
	 * Single GET by id; a null id drops the parameter and sends the bare path.
	 */
	@GET("/echofamous/music-video/info")
	Observable<RespLive> getMvInfo(@Query("id") String id);

	/**
	 * 发现首页接口
	 */
	@GET("/exploration/index")
	Observable<RespTabDiscovery> getDiscoveryIndex(@Query("with_starsinger") int with_starsinger);

	/**
	 * 发现首页直播
	 */
	@GET("/exploration/get-living")
	Observable<RespDiscoveryLive> getDiscoveryLive();

	/**
	 * 发现首页热门排行
	 */
	@GET("/exploration/top-hot")
	Observable<RespDiscoveryRank> getDiscoveryRankHot(@Query("period") int period);

	/**
	 * 发现首页原创排行
	 */
	@GET("/exploration/top-original")
	Observable<RespDiscoveryRank> getDiscoveryRankOrigin(@Query("period") int period);

	/**
	 * 发现首页视频排行
	 */
	@GET("/exploration/top-mv")
	Observable<RespDiscoveryRank> getDiscoveryRankMv(@Query("period") int period);

	/**
	 * 获取银行列表
	 */
	@GET("/echofamous/bank/list")
	Observable<RespBankList> getBankList();

	/**
	 * 开通分成系统
	 */
	@FormUrlEncoded
	@POST("/echofamous/user/open-bonus-system")
	Observable<BaseResponse> openBonusSystem(@Field("type") int type, @Field("alipay") String alipay, @Field("alipay_real_name") String
	alipay_real_name, @Field("sign_image_url") String sign_image_url, @Field("bank_id") String bank_id, @Field("id_card") String id_card, @Field
	("card_number") String card_number, @Field("real_name") String real_name);

	/**
	 * 获取明星相册
	 */
	@GET("/echofamous/user-info/get-famous-photos")
	Observable<RespFamousAlbum> getEchoFamousPic(@Query("famous_id") String famous_id, @Query("last_score") String last_score,
	@Query("last_id") String last_id);

	/**
	 * 获取单个专辑信息
	 */
	@GET("/echofamous/user-info/special")
	Observable<RespMusicAlbum> getMusicAlbum(@Query("sid") String sid);

	/**
	 * 获取单个专辑购买信息
	 */
	@GET("/echofamous/user-info/special-pay")
	Observable<RespOldProduct> getAlbumPayInfo(@Query("special_id") String specialId);

	/**
	 * 已购买专辑列表
	 */
	@GET("/echofamous/user-info/special-by-user-id")
	Observable<RespMusicAlbumOrderList> getMusicAlbumOrders(@Query("page") int page, @Query("limit") int limit);

	/**
	 * 热门明星列表
	 */
	@GET("/index/hot-famous")
	Observable<RespUsersList> getHotFamous();

	/**
	 * Same path and response model as ApiChannel.getFamousHome, so either interface can load this
	 * page, and changing the endpoint means changing both declarations. getAlbumPayInfo above
	 * likewise mirrors ApiAlbum.getAlbumPayInfo.
	 */
	@GET("/echofamous/music-video/users6")
	Observable<RespTabFamous> getFamousHome();
}
