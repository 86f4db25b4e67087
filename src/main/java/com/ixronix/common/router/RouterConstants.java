/*
 * Routes a JSON request of the form {"url": ..., "data": {...}} to a screen. objectFromJson turns
 * the url into a target, swapping short "/go/to/..." paths for Activity class names through
 * URL_MAPS. It also turns data into extras and an optional package override. open first lets the
 * Router library try the target. If the Router declines, a banner path goes to the configured
 * BannerHandler, and anything else becomes an explicit Intent carrying the whole JSON. If routing
 * throws, the JSON is handed to RouterActivity instead. The openRouter overloads only build that
 * JSON from a url and a map.
 */
package com.ixronix.common.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chenenyu.router.Router;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterConstants implements IKeepProguard {

    /**
     * Maps route paths to fully qualified Activity class names. The static block below fills it,
     * and it runs after this initializer, so the map already exists. Keys absent here reach the
     * Router unchanged, such as every URL_* address and ROUTER_BANNER.
     */
    private static Map<String, String> URL_MAPS = new HashMap<>();

    static {

        // Several paths share a target; for example, ROUTER_ALBUM and ROUTER_MUSIC_ALBUM open the
        // same album screen. A later put with an existing key would replace the earlier class.
        URL_MAPS.put(RouterConstants.ROUTER_UPLOAD_LOCAL_MUSIC,
                "com.ixronix.echo.ui.record.EchoSelectSdcardMusicActivity");
        URL_MAPS.put(RouterConstants.ROUTER_MUSIC_SIGN, "com.ixronix.echo.ui2.mine.EchoMusicSignActivity");
        URL_MAPS.put(RouterConstants.ROUTER_ALBUM, "com.ixronix.echo.ui2.celebrity.MusicAlbumDetailActivity");
        URL_MAPS.put(RouterConstants.ROUTER_CHAT, "com.ixronix.chat.im.ui.ChatActivity");
        URL_MAPS.put(RouterConstants.ROUTER_SELECT_BG_MUSIC,
                "com.ixronix.echo.ui2.ugc.mv.BackgroundSoundTypeListActivity");
        URL_MAPS.put(RouterConstants.ROUTER_SHORT_VIDEO_RECORDER, "com.duanqu.demo.recorder.RecordActivity");
        URL_MAPS.put(RouterConstants.ROUTER_MY_ECHO_LIST, "com.ixronix.echo.ui2.record.echolist.EchoMyEchoListActivity");
        URL_MAPS.put(RouterConstants.ROUTER_SEARCH, "com.ixronix.echo.ui.search.v5_9_1.SearchActivity");
        URL_MAPS.put(RouterConstants.ROUTER_MUSIC_ALBUM, "com.ixronix.echo.ui2.celebrity.MusicAlbumDetailActivity");
        URL_MAPS.put(RouterConstants.ROUTER_WEBVIEW, "com.ixronix.echo.ui.index.EchoWebviewActivity");
        URL_MAPS.put(RouterConstants.ROUTER_RED_PACKET, "com.ixronix.echo.ui.vip.pay.EchoSendRedPacketActivity");
        // These four paths resolve to the same class as ROUTER_ACTIVITY. The intent that open
        // builds for them still carries the full JSON under KEY_OPEN_NATIVE_DATA, and its url
        // field keeps the original path.
        URL_MAPS.put(RouterConstants.ROUTER_OPEN_PHOTO_ALBUM, "com.ixronix.echo.ui.router.RouterActivity");
        URL_MAPS.put(RouterConstants.ROUTER_TAKE_PHOTO, "com.ixronix.echo.ui.router.RouterActivity");
        URL_MAPS.put(RouterConstants.ROUTER_IMAGE_GALLERY, "com.ixronix.echo.ui.router.RouterActivity");
        URL_MAPS.put(RouterConstants.ROUTER_ADD_FRIEND, "com.ixronix.echo.ui.router.RouterActivity");
        URL_MAPS.put(RouterConstants.ROUTER_VIDEO_PLAYER, "com.ixronix.echo.ui2.EchoVideoPlayerActivity");
        URL_MAPS.put(RouterConstants.ROUTER_PICTURE_VIEW, "com.ixronix.echo.ui2.EchoPictureActivity");
    }

    /**
     * Plugin page addresses, each a fixed query on the plugin endpoint. None is in URL_MAPS, so
     * open passes them to the Router as they are.
     */
    public static class PluginUrls {
        // 钱包插件根页面
        public static final String URL_MITC_ROOT =
                "http://musicsite.example/plugin?name=com.ixronix.plugin.mitc&page=root_class";
        // 登陆钱包
        public static final String URL_MITC_LOGIN =
                "http://musicsite.example/plugin?name=com.ixronix.plugin.mitc&page=MitcLogin";
        // 幸运音乐
        public static final String URL_LUCKY_MUSIC_MAIN =
                "http://musicsite.example/plugin?name=mitc&page=LuckyMusicMainPage";
        // 钱包界面
        public static final String URL_ECHO_WALLET = "http://musicsite.example/plugin?name=mitc&page=EchoWalletPage";
        // 创建钱包界面
        public static final String URL_CREATE_WALLET = "http://musicsite.example/plugin?name=mitc&page=CreateWalletPage";
    }

    /**
     * Fallback target for both open overloads when routing throws. It is addressed in
     * request.packageName, which may come from the route data.
     */
    private static final String ROUTER_ACTIVITY = "com.ixronix.echo.ui.router.RouterActivity";
    public static final String URL_PUSH = "push";
    public static final String URL_PUSH_ECHO = "musicsite://www.musicsite.example";
    public static final String URL_PUSH_HTTP = "http://www.musicsite.example";
    public static final String URL_PUSH_HTTPS = "https://www.musicsite.example";
    public static final String URL_TODAY_ECHO = "musicsite://www.musicsite.example/today";
    public static final String URL_TODAY_HTTP = "http://www.musicsite.example/today";
    public static final String URL_TODAY_HTTPS = "https://www.musicsite.example/today";
    public static final String URL_DAILY_RECOMMEND_ECHO = "musicsite://www.musicsite.example/daily_recommend";
    public static final String URL_DAILY_RECOMMEND_HTTPS = "https://www.musicsite.example/daily_recommend";
    public static final String URL_DAILY_RECOMMEND = "http://www.musicsite.example/daily_recommend";
    public static final String URL_DISTRICT_ECHO = "musicsite://www.musicsite.example/district";
    public static final String URL_DISTRICT_HTTPS = "https://www.musicsite.example/district";
    public static final String URL_DISTRICT_HTTP = "http://www.musicsite.example/district";
    public static final String URL_LOGIN_ECHO = "musicsite://www.musicsite.example/login";
    public static final String URL_LOGIN_HTTPS = "https://www.musicsite.example/login";
    public static final String URL_LOGIN_HTTP = "http://www.musicsite.example/login";
    public static final String URL_CHAT_ECHO = "musicsite://www.musicsite.example/chat";
    public static final String URL_CHAT_HTTPS = "https://www.musicsite.example/chat";
    public static final String URL_CHAT_HTTP = "http://www.musicsite.example/chat";
    public static final String URL_DIALOG_HTTP = "http://www.musicsite.example/dialog";
    public static final String URL_SCAN = "http://www.musicsite.example/scan";
    public static final String URL_MEDAL = "http://www.musicsite.example/medal";
    public static final String URL_MY_COINS = "http://www.musicsite.example/my_coins";
    public static final String URL_MY_ECHO_COIN_WALLET = "http://www.musicsite.example/my_echo_coin_wallet";
    public static final String URL_SEND_MUSIC_COIN = "http://www.musicsite.example/music_coin/send";
    public static final String URL_PAY_COIN = "http://musicsite.example/pay-details";
    public static final String URL_MUSIC_COIN_PAY = "http://www.musicsite.example/music_coin/pay";
    public static final String URL_MUSIC_COIN_SHARE = "http://www.musicsite.example/music_coin/share";
    public static final String URL_MUSIC_LENS_MAIN = "http://www.musicsite.example/musiclens/main";
    public static final String URL_MUSIC_LENS_DISCOVERY = "http://www.musicsite.example/musiclens/discovery";
    public static final String URL_MUSIC_LENS_MORE = "http://www.musicsite.example/musiclens/more";
    public static final String URL_MUSIC_LENS_SETTING = "http://www.musicsite.example/musiclens/setting";
    public static final String URL_MUSIC_LENS_EQUALIZER = "http://www.musicsite.example/musiclens/equalizer";
    public static final String URL_MUSIC_LENS_INSTRUCTIONS = "http://www.musicsite.example/musiclens/instructions";
    public static final String URL_MUSIC_LENS_ACTIVATE = "http://www.musicsite.example/musiclens/activate";
    public static final String URL_MUSIC_LENS_CONNECT_FAIL = "http://www.musicsite.example/musiclens/fail";
    public static final String URL_MUSIC_LENS_WARRANTY = "http://www.musicsite.example/game/warranty";
    public static final String URL_MUSIC_LENS_PRODUCT = "http://www.musicsite.example/musiclens/product";
    public static final String URL_FIRMWARE_UPDATE = "http://www.musicsite.example/musiclens/firmware/update";

    public static final String URL_PLUGIN = "http://musicsite.example/plugin";

    /**
     * Not mapped in URL_MAPS, so it stays the className. open compares against it only after the
     * Router has declined, and then hands the extras to the configured BannerHandler instead of
     * starting an Activity.
     */
    public static final String ROUTER_BANNER = "/go/to/banner";
    /**
     * 从相册选择照片
     */
    public static final String ROUTER_OPEN_PHOTO_ALBUM = "/go/to/open_photo_album";
    /**
     * 拍照
     */
    public static final String ROUTER_TAKE_PHOTO = "/go/to/take_photo";
    /**
     * 添加好友对话框
     */
    public static final String ROUTER_ADD_FRIEND = "/go/to/add_friend_dialog";
    /**
     * 图片编辑
     */
    public static final String ROUTER_IMAGE_GALLERY = "/go/to/image_gallery";

    /**
     * 照片
     */
    public static final String ROUTER_PICTURE_VIEW = "/go/to/picture_view";
    /**
     * 搜索
     */
    public static final String ROUTER_SEARCH = "/go/to/search";
    /**
     * webview
     */
    public static final String ROUTER_WEBVIEW = "/go/to/webview";
    /**
     * 标签页跳转
     */
    public static final String ROUTER_MY_ECHO_LIST = "/go/to/my_echo_list";
    /**
     * 音乐专辑
     */
    public static final String ROUTER_ALBUM = "/go/to/album";
    /**
     * 音乐专辑
     */
    public static final String ROUTER_MUSIC_ALBUM = "/go/to/music_album";
    /**
     * 聊天界面
     */
    public static final String ROUTER_CHAT = "/go/to/chat";
    /**
     * 选择背景音乐
     */
    public static final String ROUTER_SELECT_BG_MUSIC = "/go/to/short_video_bg_music";
    /**
     * 发红包
     */
    public static final String ROUTER_RED_PACKET = "/go/to/red_packet";
    /**
     * 打开视频录制控制器
     */
    public static final String ROUTER_SHORT_VIDEO_RECORDER = "/go/to/short_video_recorder";
    /**
     * 本地上传音乐
     */
    public static final String ROUTER_UPLOAD_LOCAL_MUSIC = "/go/to/uploadlocalmusic";
    /**
     * 音乐吹箎页面
     */
    public static final String ROUTER_MUSIC_SIGN = "/go/to/musicSign";

    /**
     * 视频播放
     */
    public static final String ROUTER_VIDEO_PLAYER = "/go/to/video_player";

    /***************入参参数Key******************/
    /**
     * 接受启动Activity的包名
     */
    public static final String KEY_PACKAGE_NAME = "package_name";
    /**
     * 路由统一参数,支持Bundle数据类型
     */
    public static final String KEY_OPEN_NATIVE_DATA = "router_data";
    /***************出参参数Key******************/
    /**
     * 回调图片返回的字段
     */
    public static final String KEY_PHOTO_RESULT_PATH = "image_path";
    public static final String KEY_PHOTO_RESULT_PATH_LIST = "image_path_list";
    public static final String KEY_PHOTO_RESULT_MEDIA_LIST = "media_path_list";

    public static final String KEY_CHAT_USER_ID = "to_id";
    public static final String KEY_CHAT_CATEGORY = "category";
    public static final String KEY_CHAT_SHARE_INFO = "KEY_CHAT_SHARE_INFO";
    public static final String KEY_CHAT_SHARE_MODEL = "KEY_CHAT_SHARE_MODEL";
    public static final String KEY_CHAT_SHARE_CONTENT = "KEY_CHAT_SHARE_CONTENT";
    public static final String KEY_CHAT_FROM_GROUP = "KEY_CHAT_FROM_GROUP";
    /**
     * 扫码二维码图片
     */
    public static final String KEY_IMAGE_LIST = "image_list";
    public static final String KEY_IM_MESSAGE = "message_list";
    /**
     * 好友请求验证信息
     */
    public static final String KEY_ADD_FRIEND_MESSAGE = "request_message";
    /**
     * 添加好友用户id
     */
    public static final String KEY_ADD_FRIEND_UID = "friend_uid";
    /**
     * 服务器返回结果
     */
    public static final String KEY_ROUND_SERVER = "round_server";
    /**
     * open reads this key from the data object with optInt to get the request code passed to
     * startActivityForResult. A missing or non-numeric value yields 0.
     */
    public static final String KEY_REQUEST_CODE = "request_data";

    public static final String KEY_HAS_VIDEO = "has_video";
    public static final String KEY_VIDEO_LIST = "video_list";
    public static final String KEY_IS_ORIGIN_IMAGE = "is_origin";
    public static final String KEY_IS_MULTI = "is_multi";
    public static final String KEY_CURRENT_INDEX = "current_index";
    public static final int REQUEST_CODE_TAKE_PHOTO = 1383;
    public static final int REQUEST_CODE_PHOTO_ALBUM = 1384;
    public static final int REQUEST_CODE_SEARCH = 1385;
    public static final int REQUEST_CODE_WEBVIEW = 1392;
    public static final int REQUEST_CODE_VIDEO_PLAYER = 1393;
    public static final int REQUEST_CODE_PICTURE = 1394;


    /**
     * 1. app 内使用
     * <pre>
     *     RouterHelper.openRouter(IContext.this,RouterConstants.URL_PAY_COIN,value);
     * </pre>
     * 2. 推动打开
     * <pre>
     *    {"url":"...",data:{key:value}}
     * </pre>
     */
    protected static void open(IContext mContext, org.json.JSONObject object) {
        // Two try levels. The outer one catches failures during parsing or in the fallback launch
        // and only logs them, so a bad request opens nothing and no Exception reaches the caller.
        try {
            RouteRequest2 request = objectFromJson(object);

            // Example: data {"request_data": 1392} gives a request code of 1392. Without a data
            // object or that key, the code stays 0.
            int requestCode = 0;
            if (object.optJSONObject("data") != null) {
                requestCode = object.optJSONObject("data").optInt(RouterConstants.KEY_REQUEST_CODE);
            }

            try {
                // Router.build receives className. For a mapped path this is already the Activity
                // class name; for any other url it is the url itself. A false result from go is
                // what sends the request to the branches below.
                if (!Router.build(request.className).go(mContext.getActivity())) {
                    // The banner path gets no Intent and no request code, only the extras. These
                    // are null when the JSON has no data object.
                    if (ROUTER_BANNER.equals(request.className)) {
                        APPConfig.getObject(BannerHandler.class).handleBanner(request.extras);
                    } else {
                        // The explicit Intent uses request.packageName plus className. A url that
                        // is neither mapped nor a real class in that package fails to resolve, and
                        // the launch throws into the catch below.
                        Intent intent = request.toIntent(mContext.getActivity());
                        // The whole original JSON travels as a string under router_data next to
                        // the extras, with the url still unmapped, so the target sees the original
                        // path as well as the extras.
                        intent.putExtra(KEY_OPEN_NATIVE_DATA, object.toString());
                        mContext.startActivityForResult(intent, requestCode);
                    }
                }
            } catch (Exception e) {
                // Any exception from the Router, the banner handler or the launch ends up here.
                // The JSON is then given to RouterActivity with the same request code.
                e.printStackTrace();
                // 跳转失败时交给RouterActivity处理
                Intent intent = new Intent();
                // This fallback launch is outside the inner try, so if it fails too, the outer
                // catch only logs it and nothing opens.
                intent.setClassName(request.packageName, ROUTER_ACTIVITY);
                intent.putExtra(KEY_OPEN_NATIVE_DATA, object.toString());
                mContext.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1. app 内使用
     * <pre>
     *     RouterHelper.openRouter(IContext.this,RouterConstants.URL_PAY_COIN,value);
     * </pre>
     * 2. 推动打开
     * <pre>
     *    {"url":"...",data:{key:value}}
     * </pre>
     */
    protected static void open(Context mContext, org.json.JSONObject object) {
        // Same flow as the IContext overload, but it launches with startActivity, so no request
        // code is read and no result comes back. The inner catch here also does not log the
        // exception.
        try {
            RouteRequest2 request = objectFromJson(object);
            try {
                if (!Router.build(request.className).go(mContext)) {
                    if (ROUTER_BANNER.equals(request.className)) {
                        APPConfig.getObject(BannerHandler.class).handleBanner(request.extras);
                    } else {
                        Intent intent = request.toIntent(mContext);
                        intent.putExtra(KEY_OPEN_NATIVE_DATA, object.toString());
                        mContext.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                // 跳转失败时交给RouterActivity处理
                Intent intent = new Intent();
                intent.setClassName(request.packageName, ROUTER_ACTIVITY);
                intent.putExtra(KEY_OPEN_NATIVE_DATA, object.toString());
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1. app 内使用
     * <pre>
     *     RouterHelper.openRouter(IContext.this,RouterConstants.URL_PAY_COIN,value);
     * </pre>
     * 2. 推动打开
     * <pre>
     *    {"url":"...",data:{key:value}}
     * </pre>
     */
    protected static void openRouter(IContext context, String url) {
        // Passing an empty map rather than null means the JSON always gets an empty data object.
        // Passing null to the three-argument overload instead omits data and leaves extras null.
        HashMap<String, Object> data = new HashMap<>();
        openRouter(context, url, data);
    }

    /**
     * 1. app 内使用
     * <pre>
     *     RouterHelper.openRouter(IContext.this,RouterConstants.URL_PAY_COIN,value);
     * </pre>
     * 2. 推动打开
     * <pre>
     *    {"url":"...",data:{key:value}}
     * </pre>
     */
    protected static void openRouter(IContext context, String url, Map<String, Object> data) {
        // Example: url ROUTER_CHAT with {to_id: 7} becomes
        // {"url":"/go/to/chat","data":{"to_id":7}}. objectFromJson then maps it to
        // com.ixronix.chat.im.ui.ChatActivity.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("url", url);

            // A null map omits the data key entirely, so no extras, package override or request
            // code is set.
            if (data != null) {
                JSONObject dataObj = new JSONObject();
                for (Map.Entry<String, Object> object : data.entrySet()) {
                    // JSONObject.put rejects a non-finite double with JSONException, which the
                    // catch below logs, and nothing is opened. A null value removes the key
                    // instead of storing it.
                    dataObj.put(object.getKey(), object.getValue());
                }
                jsonObject.put("data", dataObj);
            }
            // Hands off to open(IContext, JSONObject), so mapping and fallback work the same as
            // for a pushed JSON message.
            open(context, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 1. app 内使用
     * <pre>
     *     RouterHelper.openRouter(IContext.this,RouterConstants.URL_PAY_COIN,value);
     * </pre>
     * 2. 推动打开
     * <pre>
     *    {"url":"...",data:{key:value}}
     * </pre>
     */
    protected static void openRouter(Context context, String url, Map<String, Object> data) {
        // Same construction as the IContext overload, but it delegates to open(Context,
        // JSONObject), which starts the target without a request code.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("url", url);

            if (data != null) {
                JSONObject dataObj = new JSONObject();
                for (Map.Entry<String, Object> object : data.entrySet()) {
                    dataObj.put(object.getKey(), object.getValue());
                }
                jsonObject.put("data", dataObj);
            }
            open(context, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建公共跳转
     */
    private static RouteRequest2 objectFromJson(JSONObject object) {
        // 解析出来之后使用Friendly-Route 跳转,URL 到类名的映射
        String url = object.optString("url");

        // optString returns an empty string for a missing url. No key in URL_MAPS is empty, so
        // such a url reaches the Router unchanged.
        if (url != null && URL_MAPS.containsKey(url)) {
            url = URL_MAPS.get(url);
        }
        RouteRequest2 request = new RouteRequest2();
        // className holds either the mapped Activity class name or, for unmapped urls, the url
        // string itself, such as an http address or ROUTER_BANNER.
        request.className = url;
        // 设置参数
        if (object.optJSONObject("data") != null) {
            JSONObject jsonObject = object.optJSONObject("data");
            // A non-empty package_name replaces the default package. That package then addresses
            // both the explicit Intent and the RouterActivity fallback.
            String packageName = jsonObject.optString(KEY_PACKAGE_NAME);
            if (!TextUtils.isEmpty(packageName)) {
                request.packageName = packageName;
            }
            if (jsonObject != null) {
                // The whole data object goes to JsonUtils to build the extras, including
                // package_name and request_data when present.
                Bundle bundle = JsonUtils.getBundleForJson(jsonObject);
                request.extras = bundle;
            }
        }
        return request;
    }
}
