/*
 * Opens the album screen for an MV whose app URL carries type "8" and an id, and returns whether
 * it did so.
 */
package com.ixronix.echo.manager;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui2.mv.EchoAlbumActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MvLinkHandler {
    private static final String TYPE_PATTERN = "//type/(.*?)/";
    private static final String ID_PATTERN = "/id/(.*)";
    private static final String ALBUM_TYPE = "8";

    public static boolean openAlbum(IContext context, MMv selected) {
        if (TextUtils.isEmpty(selected.getEcho_app_url())) {
            return false;
        }
        String type = extractLastGroup(TYPE_PATTERN, selected.getEcho_app_url());
        String id = extractLastGroup(ID_PATTERN, selected.getEcho_app_url());

        if (type.equals(ALBUM_TYPE) && !TextUtils.isEmpty(id)) {
            EchoAlbumActivity.open(context.getActivity(), id);
            return true;
        }
        return false;
    }

    /**
     * Keeps the group of the last match when a pattern occurs more than once. Returns "" when
     * there is no match or matching throws, and openAlbum treats that as not an album.
     */
    private static String extractLastGroup(String regex, String url) {
        String id = "";
        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url.trim());
            while (matcher.find()) {
                id = matcher.group(1);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return id;
    }
}
