/*
 * Implicit matcher that accepts any URI some installed app can open with ACTION_VIEW, copying its
 * query parameters into the request.
 */
package com.ixronix.echo.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.matcher.AbsImplicitMatcher;
import com.ixronix.android.data.model.IKeepProguard;

public class EchoImplicitMatcher extends AbsImplicitMatcher implements IKeepProguard {
    public EchoImplicitMatcher(int priority) {
        super(priority);
    }

    @Override
    public boolean match(Context context, Uri uri, @Nullable String matched, RouteRequest request) {
        // 如果是http/https请求，不处理
        if (uri.toString().toLowerCase().startsWith("http://") ||
                uri.toString().toLowerCase().startsWith("https://") ||
                uri.toString().toLowerCase().startsWith("/go/to/") ||
                uri.toString().toLowerCase().startsWith("echoapp://")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category. For example,
        // "geo:0,0" matches only if such a handler is installed.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            if (uri.getQuery() != null) {
                parseParams(uri, request);
            }
            return true;
        }
        return false;
    }
}
