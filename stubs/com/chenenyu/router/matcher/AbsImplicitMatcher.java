// Stand-in for the router library com.chenenyu.router (matcher.AbsImplicitMatcher), which no
// registry serves. An implicit matcher is asked once per request, with no route table entry; by
// default it opens the URL with an ACTION_VIEW intent.
package com.chenenyu.router.matcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class AbsImplicitMatcher extends AbsMatcher {
    public AbsImplicitMatcher(int priority) {
        super(priority);
    }

    @Override
    public Object generate(Context context, Uri uri, Class<?> target, boolean fragmentCompat) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
