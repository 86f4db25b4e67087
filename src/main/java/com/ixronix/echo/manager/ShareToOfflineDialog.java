package com.ixronix.echo.manager;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.data.model2.vip.MVipOffline;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.share.DownloadShareDialog;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareUtils;

/**
 * The share sheet shown when a sound may be taken offline only after sharing it: it shares the
 * sound, and the callback set on it hears how the share ended.
 */
public class ShareToOfflineDialog extends DownloadShareDialog {

    private static final String TAG = "ShareToOfflineDialog";

    /**
     * Builds the sheet for the sound and shows it on the current screen. offline is the answer
     * that asked for the share.
     */
    public static ShareToOfflineDialog newInstance(MVoiceDetails voice, MVipOffline offline) {
        ShareToOfflineDialog dialog = new ShareToOfflineDialog();
        Activity activity = APPConfig.getFirstActivity();
        if (activity instanceof FragmentActivity) {
            dialog.attachActivity((FragmentActivity) activity);
        }
        dialog.setLiveInfo(voice);
        dialog.setContentType(0);
        dialog.setExtraId(voice.getId());
        dialog.setShareData(voice.getName(), voice.getDes(), ShareUtils.buildShareUrl(0, voice.getId()),
                voice.getPic_500());
        if (activity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
        }
        return dialog;
    }

    public ShareToOfflineDialog setCallback(ShareHelper.ShareCallback callback) {
        setCallback2(callback);
        return this;
    }
}
