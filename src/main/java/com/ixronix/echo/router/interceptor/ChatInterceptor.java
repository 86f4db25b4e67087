/*
 * Route interceptor registered as "EchoChatInterceptor" that reads the request URI and always
 * returns false, so every route it guards proceeds unchanged.
 */
package com.ixronix.echo.router.interceptor;

import com.chenenyu.router.RouteInterceptor;
import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.annotation.Interceptor;

@Interceptor("EchoChatInterceptor")
public class ChatInterceptor implements RouteInterceptor {
    @Override
    public boolean intercept(Object origin, RouteRequest request) {
        request.getUri();
        return false;
    }


}
