// Stand-in for the router library com.chenenyu.router (annotation.InjectParam), which no registry
// serves. Marks a field that the class's $$Router$$ParamInjector fills from the route's extras.
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface InjectParam {
    /** The extra's key; empty means the field's name. */
    String key() default "";
}
