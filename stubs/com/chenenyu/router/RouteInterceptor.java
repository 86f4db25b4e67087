// Stand-in for the router library com.chenenyu.router (RouteInterceptor), which no registry serves.
package com.chenenyu.router;

public interface RouteInterceptor {
    /**
     * @param origin the Context (or fragment) the route was started from
     * @return true to stop the route
     */
    boolean intercept(Object origin, RouteRequest request);
}
