// Stand-in for the router library com.chenenyu.router (matcher.Matcher), which no registry serves.
package com.chenenyu.router.matcher;

import android.content.Context;
import android.net.Uri;

import com.chenenyu.router.RouteRequest;

public interface Matcher extends Comparable<Matcher> {
    /**
     * @param route a route string of the route table (explicit matchers), or null (implicit ones)
     * @return true when uri is to be opened by this matcher
     */
    boolean match(Context context, Uri uri, String route, RouteRequest request);

    /**
     * Makes what the router starts: an Intent, or (fragmentCompat false) a fragment instance.
     *
     * @param target the class the matched route belongs to (null for implicit matchers)
     * @param fragmentCompat true when a fragment target is to be wrapped in an activity Intent
     */
    Object generate(Context context, Uri uri, Class<?> target, boolean fragmentCompat);

    int getPriority();
}
