// Stand-in for the @Transient annotation of the LoonAndroid ioc library (com.android.pc.ioc),
// which no registry serves; written from the app's uses. It marks a field that LoonAndroid's
// DbUtils does not store.
package com.android.pc.ioc.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Transient {
}
