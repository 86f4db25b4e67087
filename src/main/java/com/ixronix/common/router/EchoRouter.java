/*
 * Static helpers that turn app actions into navigation requests. Most build a map of named extras
 * and hand it with a "/go/to/..." path to RouterConstants.openRouter, while openJson hands a
 * parsed JSONObject to RouterConstants.open. Other helpers call classes by reflection and print
 * and swallow any failure they catch, so callers never learn whether anything opened. The voice
 * helpers ask APPConfig for the PlayManagerProxy on each call and delegate to it. The nested
 * abstract classes are callback types that callers implement.
 */
package com.ixronix.common.router;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.Model;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.data.model2.MShareInfo;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.soundrecord.MBackgroundSound;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.im.data.ImChatVideo;
import com.ixronix.proxy.player.PlayManagerProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * echo 自己的路由
 */
public class EchoRouter {
    /**
     * Public, mutable static holding a package name; resolveEchoPackageName below derives its name
     * from APPConfig and does not read this field.
     */
    public static String echoPackageName = "com.ixronix.echo";

    /**
     * Parses json and hands the object to RouterConstants.open; malformed JSON or any exception
     * from open is printed inside the catch, so nothing opens and the caller gets no signal.
     */
    public static void openJson(IContext context, String json) {
        try {
            RouterConstants.open(context, new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The openBannerType wrappers fix the numeric type and pass either an id or a url to
     * openBanner, filling the unused slot with "".
     */
    public static void openBannerType3(Context context, String id) {
        openBanner(context, 3, id, "");
    }

    public static void openBannerType8(Context context,String soundId) {
        openBanner(context, 8, soundId, "");
    }

    public static void openBannerType2(Context context, String id) {
        openBanner(context, 2, id, "");
    }


    public static void openBannerType12(Context context, String id) {
        openBanner(context, 12, id, "");
    }

    /**
     * Type 22 carries a URL instead of an id, so id is "" and url is the argument.
     */
    public static void openBannerType22(Context context, String url) {
        openBanner(context, 22, "", url);
    }

    /**
     * Type 24 carries neither an id nor a url; both go as "".
     */
    public static void openBannerType24(Context context) {
        openBanner(context, 24, "", "");
    }

    public static void openBannerType9(Context context, String id) {
        openBanner(context, 9, id, "");
    }

    public static void openBannerType5(Context context, String id) {
        openBanner(context, 5, id, "");
    }

    public static void openUserUri(Context context, String userId, boolean isFamous) {
        Uri.Builder builder = Uri.parse("echoapp://echo.com").buildUpon();
        builder.appendQueryParameter("type", "200");
        builder.appendQueryParameter("id", userId);
        builder.appendQueryParameter("is_famous", isFamous ? "1" : "0");
        openBanner(context, 0, null, builder.build().toString());
    }

    /**
     * A null account is ignored; otherwise its id and famous flag go to openUserUri.
     */
    public static void openAccount(Context context, MAccount account) {
        if (account != null) {
            openUserUri(context, account.getId(), account.isFamous());
        }
    }

    /**
     * Every banner route gets these same three keys; type is a boxed Integer, and id and url may
     * be null or "" depending on the caller.
     */
    public static void openBanner(Context context, int type, String bannerId, String url) {
        Map<String, Object> args = new HashMap<>();
        args.put("type", type);
        args.put("id", bannerId);
        args.put("url", url);

        RouterConstants.openRouter(context, "/go/to/banner", args);
    }

    /**
     * The "is_origin" key carries isEdit. request_data is fixed at 1384 here, while takePhoto and
     * openChat use 1383.
     */
    public static void openPhotoAlbum(IContext context, boolean isMulti, boolean isSupportVideo, boolean isEdit) {
        Map<String, Object> args = new HashMap<>();
        args.put("is_multi", isMulti);
        args.put("has_video", isSupportVideo);
        args.put("is_origin", isEdit);
        args.put("request_data", 1384);

        RouterConstants.openRouter(context, "/go/to/open_photo_album", args);
    }
    /**
     * Turns off video and editing and passes isMulti through unchanged.
     */
    public static void openPhotoAlbumSingle(IContext context, boolean isMulti) {
        openPhotoAlbum(context, isMulti, false, false);
    }

    public static void openPhotoAlbumWithVideo(IContext context, boolean isMulti, boolean isEdit) {
        openPhotoAlbum(context, isMulti, true, isEdit);
    }

    public static void takePhoto(IContext context,boolean isEdit) {
        Map<String, Object> args = new HashMap<>();
        args.put("request_data", 1383);
        args.put("is_origin",isEdit);

        RouterConstants.openRouter(context, "/go/to/take_photo", args);
    }

    /**
     * A null varargs array returns without opening anything. Otherwise the urls are copied in
     * order, null elements included, and no video list is sent.
     */
    public static void openImageGalleryUrls(Context context, int currentPosition, String... urls) {
        if (urls == null) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        for (int j = 0; j < urls.length; j++) {
            images.add(urls[j]);
        }
        openImageGalleryLists(context, currentPosition, images, null);
    }

    /**
     * Only a null image list is rejected, so an empty list still opens the gallery. Both lists are
     * sent as JSON strings, and currentPosition is passed unchecked, leaving any range check to
     * the gallery.
     */
    public static void openImageGalleryLists(Context context, int currentPosition, List<String> images, List<String> videos) {
        if (images == null) {
            return;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("image_list", JsonUtils.jsonFromObject(images));
        args.put("video_list", JsonUtils.jsonFromObject(videos));
        args.put("current_index", currentPosition);
        RouterConstants.openRouter(context, "/go/to/image_gallery", args);
    }

    /**
     * 打开聊天图片列表
     */
    public static void openImageGalleryMessages(Context context, int currentPosition, List<IMMessage> messageList) {
        // Uses the same gallery route as openImageGalleryLists, but sends a message_list key
        // instead of image_list; messageList is not null-checked here.
        Map<String, Object> args = new HashMap<>();
        args.put("message_list", JsonUtils.jsonFromObject(messageList));
        args.put("current_index", currentPosition);
        RouterConstants.openRouter(context, "/go/to/image_gallery", args);
    }

    /**
     * 打开聊天页面
     */
    public static void openChat(Context context, String to_id, int category, Model shareModel, MShareInfo shareInfo, String shareContent, GroupInfo groupDefaultModel) {
        // category is sent as a String, so 3 becomes "3". The share objects go in as objects, not
        // JSON, and may all be null, as openChatCategory passes them.
        Map<String, Object> args = new HashMap();
        args.put("request_data", 1383);
        args.put("category", "" + category);
        args.put("to_id", to_id);
        // The target package depends on RateSourceItem.useEchoPackage; otherwise "com.ixronix.chat"
        // is used.
        args.put("package_name", RateSourceItem.useEchoPackage ? resolveEchoPackageName() : "com.ixronix.chat");
        args.put("KEY_CHAT_SHARE_MODEL", shareModel);
        args.put("KEY_CHAT_SHARE_INFO", shareInfo);
        args.put("KEY_CHAT_SHARE_CONTENT", shareContent);
        args.put("KEY_CHAT_FROM_GROUP", groupDefaultModel);

        RouterConstants.openRouter(context, "/go/to/chat", args);
    }

    /**
     * 处理echo的包名
     */
    public static String resolveEchoPackageName(){
        // Requires a non-null name from APPConfig, since contains is called on it directly.
        String pkName = APPConfig.getPackageName();
        // "plus" is checked before "global", so a name holding both maps to the plus package; for
        // example "com.ixronix.echo.plus.debug" becomes "com.ixronix.echo.plus". Any other name is
        // returned unchanged.
        if (pkName.contains("plus")) {
            pkName = "com.ixronix.echo.plus";
        } else if (pkName.contains("global")) {
            pkName = "com.ixronix.echo.global";
        }
        return pkName;
    }

    /**
     * Opens a plain chat: all four share and group extras are null.
     */
    public static void openChatCategory(Context context, String to_id, int category) {
        openChat(context, to_id, category,null,null,null,null);
    }

    /**
     * Both values are passed as given, with no null checks.
     */
    public static void openAddFriendDialog(Context context, String friend_uid, String requestMessage) {
        Map<String, Object> args = new HashMap<>();
        args.put("friend_uid", friend_uid);
        args.put("request_message", requestMessage);
        RouterConstants.openRouter(context, "/go/to/add_friend_dialog", args);
    }

    /**
     * getDeclaredMethod also finds a non-public method, but invoke with a null receiver needs it
     * to be static. Every failure is caught by the broad catch and printed, including a missing
     * class, a missing method, and an exception thrown inside initIMSystem.
     */
    public static void initChatSystem(Context context) {
        try {
            Class clazz = Class.forName("com.ixronix.chat.im.util.ChatUtils");
            Method method = clazz.getDeclaredMethod("initIMSystem", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data goes in as the object itself, unlike openVideoPlayer, which serializes its payload to
     * JSON.
     */
    public static void openShortVideoBgMusic(Context context, MBackgroundSound data) {
        Map<String, Object> args = new HashMap<>();
        args.put("EXTRA_DATA", data);
        RouterConstants.openRouter(context, "/go/to/short_video_bg_music", args);
    }

    /**
     * This route is opened with an empty extras map.
     */
    public static void openShortVideoRecorder(Context context) {
        Map<String, Object> args = new HashMap<>();
        RouterConstants.openRouter(context, "/go/to/short_video_recorder", args);
    }

    /**
     * type travels under the generic EXTRA_INT key, so its meaning is fixed by the receiving page.
     */
    public static void openMyEchoList(Context context, int type) {
        Map<String, Object> args = new HashMap<>();
        args.put("EXTRA_INT", type);
        RouterConstants.openRouter(context, "/go/to/my_echo_list", args);
    }

    /**
     * Uses request_data 1385, the same code openWebView sends.
     */
    public static void openSearch(IContext ctx, String text, boolean isSuggestSearch) {
        Map<String, Object> args = new HashMap<>();
        args.put("EXTRA_STRING", text);
        args.put("EXTRA_BOOLEAN", isSuggestSearch);
        args.put("request_data", 1385);

        RouterConstants.openRouter(ctx, "/go/to/search", args);
    }

    public static void openMusicAlbum(Context context, String albumId) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", albumId);
        RouterConstants.openRouter(context, "/go/to/music_album", args);
    }

   /**
     * 打开web页面
     */
    public static void openWebView(Context context, String url,Boolean showTopBar,Map<String, Object> params) {
        // The url is wrapped in a fresh Banner that has only its url set.
        Map<String, Object> args = new HashMap<>();
        Banner banner = new Banner();
        banner.setUrl(url);

        args.put("BUNDLE_KEY_BANNER", banner);
        // showTopBar is a boxed Boolean and may be null.
        args.put("KEY_SHOW_TOP_BAR",showTopBar);
        // params are merged after the banner and top-bar keys, so entries with those names replace
        // them. request_data is put afterwards, so it always ends up as 1385.
        if (params != null){
            args.putAll(params);
        }
        args.put("request_data", 1385);
        RouterConstants.openRouter(context, "/go/to/webview", args);
    }

    public static void openRedPacket(IContext ctx, String toId) {
        Map<String, Object> args = new HashMap<>();
        args.put("to_id", toId);

        RouterConstants.openRouter(ctx, "/go/to/red_packet", args);
    }

    /**
     * 打开echo主页面
     */
    public static void openEchoMain(Context activity) {
        // getMethod finds only public methods, and the null receiver needs open to be static. Only
        // these four checked reflection exceptions are caught, so an unchecked exception from the
        // reflection calls themselves escapes to the caller.
        try {
            Class clazz = Class.forName("com.ixronix.echo.ui.index.EchoMainActivity");
            Method method = clazz.getMethod("open", Context.class);
            method.invoke(null, activity);
        } catch ( ClassNotFoundException e ) {
            e.printStackTrace();
        } catch ( NoSuchMethodException e ) {
            e.printStackTrace();
        } catch ( IllegalAccessException e ) {
            e.printStackTrace();
        } catch ( InvocationTargetException e ) {
            e.printStackTrace();
        }
    }

    /**
     * The lookup needs exactly FragmentActivity followed by five Strings. Arguments are passed by
     * position, so swapping two of the strings goes unnoticed.
     */
    public static void openGroupShareDialog(FragmentActivity activity, String img, String userName, String groupName, String gid, String uid) {
        try {
            Class clazz = Class.forName("com.ixronix.echo.share.ShareManager");
            Method method = clazz.getMethod("showGroupShareDialog", FragmentActivity.class, String.class, String.class, String.class, String.class, String.class);
            method.invoke(null, activity, img, userName, groupName, gid, uid);
        } catch ( ClassNotFoundException e ) {
            e.printStackTrace();
        } catch ( NoSuchMethodException e ) {
            e.printStackTrace();
        } catch ( IllegalAccessException e ) {
            e.printStackTrace();
        } catch ( InvocationTargetException e ) {
            e.printStackTrace();
        }
    }

    /**
     * The instance comes from the static getInstance, and add is then invoked on that instance
     * rather than statically.
     */
    public static void addGaussianBlur(View contentView, String url) {
        try {
            Class clazz = Class.forName("com.garvobex.utils.bitmaputils.GaussianBlurUtil");
            Object o = clazz.getMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("add", View.class, String.class);
            method.invoke(o, contentView, url);
        } catch ( ClassNotFoundException e ) {
            e.printStackTrace();
        } catch ( NoSuchMethodException e ) {
            e.printStackTrace();
        } catch ( IllegalAccessException e ) {
            e.printStackTrace();
        } catch ( InvocationTargetException e ) {
            e.printStackTrace();
        }
    }

    /**
     * The content is serialized to a JSON string under EXTRA_DATA, with request_data 1393.
     */
    public static void openVideoPlayer(IContext context, ImChatContent data) {
        Map<String, Object> args = new HashMap<>();
        args.put("request_data", 1393);
        args.put("EXTRA_DATA", JsonUtils.jsonFromObject(data));
        RouterConstants.openRouter(context, "/go/to/video_player", args);
    }

    /**
     * Builds content that holds only a video with this url; every other field keeps its default.
     */
    public static void openVideoUrl(IContext context, String url) {
        ImChatContent data = new ImChatContent();
        ImChatVideo video = new ImChatVideo();
        video.setUrl(url);
        data.setVideo(video);
        openVideoPlayer(context, data);
    }

    /**
     * video is set as given and may be null.
     */
    public static void openVideo(IContext context, ImChatVideo video) {
        ImChatContent data = new ImChatContent();
        data.setVideo(video);
        openVideoPlayer(context, data);
    }

    /**
     * data is forwarded as an unparsed string, with request_data 1394.
     */
    public static void openPictureView(IContext context, String data) {
        Map<String, Object> args = new HashMap<>();
        args.put("request_data", 1394);
        args.put("EXTRA_DATA", data);
        RouterConstants.openRouter(context, "/go/to/picture_view", args);
    }

    /**
     * Reflection works the same as in openEchoMain: a public static method, and the same four
     * checked exceptions caught.
     */
    public static void openMusicFromPlayManager(Context context){
        try {
            Class clazz = Class.forName("com.ixronix.echo.ui2.play.EchoPlayActivity");
            Method method = clazz.getMethod("openMusicFromPlayManager", Context.class);
            method.invoke(null, context);
        } catch ( ClassNotFoundException e ) {
            e.printStackTrace();
        } catch ( NoSuchMethodException e ) {
            e.printStackTrace();
        } catch ( IllegalAccessException e ) {
            e.printStackTrace();
        } catch ( InvocationTargetException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Each voice helper fetches PlayManagerProxy from APPConfig on every call instead of keeping a
     * reference.
     */
    public static boolean isVoicePlaying(SoundItem voice){
        return APPConfig.getObject(PlayManagerProxy.class).isPlaying(voice);
    }

    public static void startVoice(SoundItem voice){
        APPConfig.getObject(PlayManagerProxy.class).start(voice);
    }

    public static void pauseVoice() {
        APPConfig.getObject(PlayManagerProxy.class).pause();
    }

    public static void stopVoice() {
        APPConfig.getObject(PlayManagerProxy.class).stop();
    }

    /**
     * True when voice is the sound the player holds now (playing or paused).
     */
    public static boolean isCurrentVoice(SoundItem voice) {
        // Returns false when voice is null or nothing is current; otherwise the answer depends on
        // how SoundItem.equals compares the two.
        SoundItem current = getCurrentVoice();
        return voice != null && current != null && current.equals(voice);
    }

    /**
     * Opens url the way the app's router does: a page of the app for its route, any other web
     * address in the app's web view.
     */
    public static void openUrl(IContext context, String url) {
        // A null context, a context without an activity, or a null url returns silently; an empty
        // url is not rejected here, unlike in openPage.
        if (context == null || context.getActivity() == null || url == null) {
            return;
        }
        Router.build(url).go(context.getActivity());
    }

    /**
     * Opens the page a route names (an app route or a web address) from activity, through the
     * app's router like openUrl; nothing opens without an activity or a route.
     */
    public static void openPage(Context activity, String route) {
        // An empty route is rejected too, in addition to null.
        if (activity == null || route == null || route.length() == 0) {
            return;
        }
        Router.build(route).go(activity);
    }

    public static SoundItem getCurrentVoice(){
        // The result of getCurrentPlay is cast, so a current item that is not a SoundItem throws
        // ClassCastException; a null result passes through.
        return (SoundItem) APPConfig.getObject(PlayManagerProxy.class).getCurrentPlay();
    }

    /**
     * Callers implement these abstract callback types; no method in this class invokes them.
     */
    public static abstract class AccountViewBinder {
        public abstract void bindAccount(MAccount account, ImageView avatarImgIv, ImageView avatarFrameImgIv, TextView usernameTv);
    }

    public static abstract class Action3 {
        public abstract void execute();
    }

    public static abstract class ActionChecker {
        public abstract boolean canOpen(Context activity);
    }

    /**
     * onAction receives a plain Context and text data, while onMessage receives an IContext and
     * the whole IMMessage.
     */
    public static abstract class ChatCallback {
        public abstract void onAction(Context context, String actionText, String actionData);
        public abstract void onMessage(IContext context, IMMessage message);
    }
}
