// Stand-in for the router library com.chenenyu.router (annotation.Route), which no registry serves.
// Marks an activity or fragment as the target of one or more route URLs. Kept at run time: the
// stand-in Router reads it from the classes the app declares (see Router).
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /** The route URLs that open the annotated class. */
    String[] value();

    /** Names of the interceptors (see {@link Interceptor}) asked before the class is opened. */
    String[] interceptors() default {};
}
