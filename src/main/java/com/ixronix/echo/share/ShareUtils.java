package com.ixronix.echo.share;

import android.support.v4.app.FragmentActivity;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;

/**
 * Share constants and helpers: the WeChat app id, the content-type code of each kind of shared
 * item, and the share links of sounds and channels.
 */
public class ShareUtils {

    /**
     * The app's id at WeChat, for the WeChat SDK (sign-in, pay, share).
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Page a shared sound or channel links to; the id is appended.
     */
    private static final String SOUND_SHARE_URL = "https://www.app.example/sound/info-mobile?sound_id=";
    private static final String CHANNEL_SHARE_URL = "https://www.app.example/channel/info-mobile?channel_id=";

    /**
     * Content-type code of a kind of shared item, as the share sheets use it (0 sound, 1 channel,
     * 5 MV, 12 live, 18 fans group, 20 album); -1 for a kind that has no code.
     */
    public static int getShareTypeCode(String type) {
        if (type == null) {
            return -1;
        }
        switch (type) {
            case "echoSound":
                return 0;
            case "echoChannel":
                return 1;
            case "echoMv":
                return 5;
            case "echoLive":
            case "echoLiveNew":
                return 12;
            case "echoGroup":
                return 18;
            case "echoSitcomAlbum":
                return 20;
            default:
                return -1;
        }
    }

    /**
     * Link of a shared sound (type 0) or channel (type 1); null for another type.
     */
    public static String buildShareUrl(int type, String id) {
        switch (type) {
            case 0:
                return SOUND_SHARE_URL + id;
            case 1:
                return CHANNEL_SHARE_URL + id;
            default:
                return null;
        }
    }

    public static ShareHelper showDefaultShareDialog(FragmentActivity activity, String title, String content,
                                                     String url, Object pic, String id, String type) {
        return ShareManager.showDefaultShareDialog(activity, title, content, url, pic, id, type);
    }

    public static void showVoiceShareDialog(FragmentActivity activity, MVoiceDetails voice,
                                            ShareHelper.ShareSuccessCallback callback, int shareWhere) {
        ShareManager.showVoiceShareDialog(activity, voice, callback, shareWhere);
    }
}
