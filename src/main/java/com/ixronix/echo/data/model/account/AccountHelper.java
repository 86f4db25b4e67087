package com.ixronix.echo.data.model.account;

import com.ixronix.echo.data.model2.account.MAccount;
import android.text.TextUtils;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;

/**
 * Texts about the uploader of a sound for the older item views.
 */
public class AccountHelper {

    /**
     * The uploader's title (their famous person title, or their name when they have none); with
     * withName the name is put before the title.
     */
    public static String getAuthorTitle(MVoiceDetails voice, boolean withName) {
        MAccount user = voice == null ? null : voice.getUser();
        if (user == null) {
            return "";
        }
        String name = user.getName() == null ? "" : user.getName();
        String title = user.getFamous_type_title();
        if (TextUtils.isEmpty(title)) {
            return name;
        }
        return withName ? name + " " + title : title;
    }
}
