/*
 * Matches absolute URIs against a route pattern by scheme, authority and slash-trimmed path. The
 * query is ignored for matching and only copied into the request.
 */
package com.ixronix.echo.router;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.chenenyu.router.RouteRequest;
import com.ixronix.android.data.model.IKeepProguard;

public class EchoSchemeMatcher extends EchoAbsExplicitMatcher implements IKeepProguard {
    public EchoSchemeMatcher(int priority) {
        super(priority);
    }

    @Override
    public boolean match(Context context, Uri uri, @Nullable String matched, RouteRequest request) {
        if (isEmpty(matched)) return false;
        Uri uriR = Uri.parse(matched);
        if (uri.isAbsolute() && uriR.isAbsolute()) {
            if (!uri.getScheme().equals(uriR.getScheme())) {
                return false;
            } else if (isEmpty(uri.getAuthority()) && isEmpty(uriR.getAuthority())) {
                return true;
            } else if (!isEmpty(uri.getAuthority()) && !isEmpty(uriR.getAuthority())) {
                if (uri.getAuthority().equals(uriR.getAuthority())) {
                    if (!cutSlash(uri.getPath()).equals(cutSlash(uriR.getPath()))) {
                        return false;
                    }
                    if (uri.getQuery() != null) {
                        parseParams(uri, request);
                    }
                    return true;
                } else {
                    return false;
                }

            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Recursively strips every leading slash and then every trailing one, so "//a/b//" becomes
     * "a/b" and "/" becomes an empty string.
     */
    private String cutSlash(String url) {
        if (url.startsWith("/")) {
            return cutSlash(url.substring(1));
        }
        if (url.endsWith("/")) {
            return cutSlash(url.substring(0, url.length() - 1));
        }
        return url;
    }
}
