// Stand-in for the router library com.chenenyu.router (annotation.Interceptor), which no registry
// serves. Gives a RouteInterceptor the name that @Route(interceptors = ...) refers to.
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Interceptor {
    String value();
}
