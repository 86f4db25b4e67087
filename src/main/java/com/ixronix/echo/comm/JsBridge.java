/*
 * Static helpers that turn JSON payloads from web pages into native actions: progress dialogs,
 * toasts, share dialogs and the title bar of a ReactWebViewFragment. Each helper reads its fields
 * straight from the payload and calls into the given context, fragment or ShareManager. Navigation
 * and RightButton are the bound model for the title-bar payload. The string constants are the
 * dotted names of the bridge calls, grouped under hybrid and app prefixes.
 */
package com.ixronix.echo.comm;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.index.ReactWebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    public static void toggleProgress(IContext fg, Object data) {
        JSONObject obj;
        // The defaults mean that a payload which cannot be read at all, for example one that is
        // not a JSONObject, ends up showing the default loading text.
        int hidden = 0;
        String message = null;
        try {
            obj = (JSONObject) data;
            // Fields are read in order, so a payload of {"hidden":1} with no message still keeps
            // hidden as 1 and hides the progress.
            hidden = obj.getInt("hidden");
            message = obj.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (1 == hidden) {
            fg.hideProgress();
        }else{
            // An empty or missing message falls back to the standard loading string.
            if (TextUtils.isEmpty(message)) {
                fg.showProgress(R.string.loading);
            }else{
                fg.showProgress(message);
            }
        }
    }

    public static void showToast(IContext fg, Object data) {
        JSONObject obj;
        String message = null;
        try {
            obj = (JSONObject) data;
            message = obj.getString("message");
            // The toast is shown only if a message was read; a missing key throws first and
            // nothing is shown.
            fg.toast(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showShareDialog(FragmentActivity fg, JSONObject o){
        // optString yields an empty string for any missing key, so the dialog always opens,
        // possibly with empty fields.
        ShareManager.showDefaultShareDialog(fg,
                o.optString("title"),
                o.optString("info"),
                o.optString("url"),
                o.optString("pic"),
                o.optString("resource_id"),
                o.optString("resource_type"));
    }

    public static void showPublishShareDialog(FragmentActivity fg, JSONObject jsonObject){
        try {
            String title = jsonObject.optString("title");
            String subtitle = jsonObject.optString("subtitle");
            String button  = jsonObject.optString("button");
            // share_info is required: if it is absent, getJSONObject throws, the catch logs it and
            // no dialog is shown, while the top-level fields are all optional.
            JSONObject json = jsonObject.getJSONObject("share_info");
            String json_title = json.optString("title");
            String json_info = json.optString("info");
            String url = json.optString("url");
            String pic = json.optString("pic");
            ShareManager.showPublishShareDialog(fg, json_title, json_info, url, pic,
                    title,subtitle,button,
                    jsonObject.optString("resource_id"),
                    jsonObject.optString("resource_type"), null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Navigation applyNavigation(ReactWebViewFragment fg,Object data){
        // The payload text is bound by field name onto Navigation, so JSON keys must match title,
        // hidden and right_buttons.
        Navigation navigation = JsonUtils.objectFromJson(data.toString(), Navigation.class);
        TitleBarHolder topBar = fg.getTopBar();
        // When hidden is true, the title and buttons are not applied at all.
        if (navigation.hidden){
            topBar.hideRoot();
        }else {
            topBar.showRoot();
            topBar.setTitle(navigation.title);
            Navigation.RightButton[] buttons = navigation.right_buttons;
            // Existing menu items are cleared only when new buttons arrive, so a payload with no
            // buttons leaves the previous items in place.
            if (buttons != null && buttons.length > 0){
                fg.clearMenuItems();
                // Buttons are walked from last to first, so with three buttons the third is added
                // first and the first is added last.
                for (int i = buttons.length -1; i >= 0; i--){
                    Navigation.RightButton rightButton = buttons[i];
                    switch (rightButton.type){
                        case "player":
                            // A player button shows the disk instead of adding a menu item; types
                            // other than the three listed are ignored.
                            fg.showDisk();
                            break;
                        case "share":
                            fg.addMenuItem(rightButton);
                            break;
                        case "custom":
                            fg.addMenuItem(rightButton);
                            break;
                    }
                }
            }
        }
        // The parsed model is returned so the caller can keep it, for example to read the buttons'
        // actions later.
        return navigation;
    }

    /**
     * A missing hidden key binds to false, so the bar is shown by default.
     */
    public static class Navigation implements IKeepProguard{
        public String title;
        public boolean hidden;
        public RightButton[] right_buttons;

        public static class RightButton implements IKeepProguard{
            public String type;
            public String title;
            public String icon;
            public String action;
        }
    }

    /**
     * Names of the calls a page can make across the bridge; most use the hybrid prefix, while a
     * few such as API, ROUTER_GOTO_APP and FANS_GROUP_PAY_V2 use the app prefix.
     */
    public static final String ROUTER_GOTO_WEB_PAGE = "hybrid.router.gotoWebPage";
    public static final String ROUTER_INIT_DATA = "hybrid.router.initData";
    public static final String ROUTER_GET_INIT_DATA = "hybrid.router.getInitData";
    public static final String SOUND_SHOW_DETAIL = "hybrid.sound.showDetail";

    public static final String SOUND_PLAY = "hybrid.sound.play";
    public static final String SOUND_PLAY_LIST = "hybrid.sound.playList";
    public static final String SOUND_PAUSE = "hybrid.sound.pause";
    public static final String SOUND_TOGGLE = "hybrid.sound.toggle";
    public static final String SOUND_CHANGE_PLAY_STATUS = "hybrid.sound.changePlayStatus";
    public static final String SOUND_GET_STATUS = "hybrid.sound.getStatus";

    public static final String USER_SHOW_CENTER = "hybrid.user.showUserCenter";
    public static final String FEED_SHOW_DETAIL = "hybrid.feed.showDetail";
    public static final String TIP_SHOW_ERROR = "hybrid.tip.showError";
    public static final String TIP_SHOW_MESSAGE = "hybrid.tip.showMessage";
    public static final String UGC_SHOW_RECORDER = "hybrid.ugc.showRecorder";
    public static final String FEED_TOPIC_FEEDS = "hybrid.feed.topicFeeds";
    public static final String WEBVIEW_APPEAR = "hybrid.webview.appear";
    public static final String PAGE_REFRESH = "hybrid.page.refresh";

    public static final String EVENT_PUBLISH = "hybrid.event.publish";
    public static final String EVENT_RECEIVER = "hybrid.event.receiver";
    public static final String ACTION_SAVE_PICTURE = "hybrid.action.savePicture";
    public static final String ACTION_SELECT_CITY = "hybrid.action.selectCity";
    public static final String WEBVIEW_DISABLE_SCROLL = "hybrid.webview.disableScroll";
    public static final String ACTION_APPSTORE = "hybrid.action.appstore";
    public static final String ACTION_INVITE_FRIEND = "hybrid.action.inviteFriend";
    public static final String FANS_GROUP_PAY_V2 = "app.fans.group.pay.v2";
    public static final String VIP_SHOW_HISTORY = "hybrid.vip.showHistory";
    public static final String VIP_BUY = "hybrid.vip.buyVip";
    public static final String VIP_BUY_GIFT = "hybrid.vip.buyGift";
    public static final String VIP_BUY_GIFT_SUCCEED = "hybrid.vip.buyGiftSucceed";
    public static final String PAYMENT_WECHAT = "hybrid.payment.wechat";
    public static final String PAYMENT_ALIPAY = "hybrid.payment.alipay";
    public static final String PAYMENT_PAY_ORDER = "hybrid.payment.payOrder";
    public static final String WIDGET_AUDIO = "hybrid.widget.audio";
    public static final String WIDGET_VIDEO = "hybrid.widget.video";
    public static final String WIDGET_PHOTO = "hybrid.widget.photo";
    public static final String WIDGET_PAY = "hybrid.widget.pay";
    public static final String SHARE_TO_SNS = "hybrid.share.toSNS";
    public static final String SHARE_SHOW_VIEW = "hybrid.share.showView";
    public static final String SHARE_SHOW_VIEW2 = "hybrid.share.showView2";
    public static final String SHARE_TAP_BUTTON = "hybrid.share.tapButton";
    public static final String BANNER_CLICK = "hybrid.banner.click";
    public static final String VIP_GET_USER = "hybrid.vip.getUser";
    public static final String API = "app.hybrid.api";

    public static final String NAVIGATION_BAR = "hybrid.navigation.bar";
    public static final String DIALOG_LOADING = "hybrid.dialog.loading";
    public static final String NAVIGATION_BACK = "hybrid.navigation.back";
    public static final String APP_SYS_INFO = "hybrid.app.sysInfo";
    public static final String APP_SYSTEM_SETTING = "hybrid.app.systemSetting";
    public static final String ROUTER_GOTO_APP = "app.hybrid.router.goto";
    public static final String ROUTER_GOTO = "hybrid.router.goto";
    public static final String ROUTER_GOTO_NATIVE = "hybrid.router.gotoNative";

}
