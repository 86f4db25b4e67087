package com.ixronix.android.data.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field, or every field of a class, that Gson must neither read nor write. Flag bit 2 on a
 * class also keeps its field types from being registered.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface GsonExclude {
    int flags() default 0;
}
