package com.ixronix.android.ui.widget.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * Serves the hybrid pages' resources from the copy kept on the device: a request whose path has a
 * file under {@link #getResourceDir(Context)} (the same path below it) is answered from that file,
 * any other request goes to the network as usual.
 */
public class WebResourceInterceptor {

    private static final String DIR_NAME = "react_bundle";

    private WebResourceInterceptor() {
    }

    /**
     * Directory holding the local copy of the hybrid resources.
     */
    public static File getResourceDir(Context context) {
        return new File(context.getFilesDir(), DIR_NAME);
    }

    /**
     * The local copy of {@code url}, or null when there is none.
     */
    public static WebResourceResponse intercept(WebView view, String url) {
        if (view == null || url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (scheme == null || !scheme.startsWith("http") || path == null || path.isEmpty() || path.contains("..")) {
            return null;
        }
        File dir = getResourceDir(view.getContext());
        File file = new File(dir, path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new WebResourceResponse(mimeType(file.getName()), "UTF-8", new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        if ("js".equals(ext)) {
            return "application/javascript";
        }
        if ("css".equals(ext)) {
            return "text/css";
        }
        if ("html".equals(ext) || "htm".equals(ext)) {
            return "text/html";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "application/octet-stream";
    }
}
