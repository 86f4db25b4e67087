// Stand-in for the router library com.chenenyu.router (matcher.AbsMatcher), which no registry
// serves. Base of the matchers: a priority (higher is asked first) and small helpers.
package com.chenenyu.router.matcher;

import android.net.Uri;
import android.os.Bundle;

import com.chenenyu.router.RouteRequest;

public abstract class AbsMatcher implements Matcher {
    private final int priority;

    public AbsMatcher(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    protected boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Puts each query parameter of uri into the request's extras as a string (the first value of
     * a repeated name).
     */
    protected void parseParams(Uri uri, RouteRequest request) {
        if (uri.getQuery() == null) return;
        Bundle extras = request.getExtras();
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (value != null) {
                extras.putString(name, value);
            }
        }
    }

    /** Sorts by descending priority; equal priorities keep their registration order. */
    @Override
    public int compareTo(Matcher other) {
        return Integer.compare(other.getPriority(), getPriority());
    }
}
