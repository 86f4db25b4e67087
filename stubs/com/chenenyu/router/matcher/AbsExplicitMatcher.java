// Stand-in for the router library com.chenenyu.router (matcher.AbsExplicitMatcher), which no
// registry serves. An explicit matcher is asked once for each route of the route table (the
// @Route URLs of the app's classes) and gets the route's class to generate from.
package com.chenenyu.router.matcher;

public abstract class AbsExplicitMatcher extends AbsMatcher {
    public AbsExplicitMatcher(int priority) {
        super(priority);
    }
}
