/*
 * Matches a route only when the request URI's full string equals the registered route string
 * exactly, query and case included. An empty route never matches.
 */
package com.ixronix.echo.router;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.chenenyu.router.RouteRequest;
import com.ixronix.android.data.model.IKeepProguard;

public class EchoDirectMatcher extends EchoAbsExplicitMatcher implements IKeepProguard {
    public EchoDirectMatcher(int priority) {
        super(priority);
    }

    @Override
    public boolean match(Context context, Uri uri, @Nullable String matched, RouteRequest request) {
        if (!isEmpty(matched)) {
            return uri.toString().equals(matched);
        }
        return false;
    }
}
