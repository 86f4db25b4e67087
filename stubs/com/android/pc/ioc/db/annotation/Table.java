// Stand-in for the @Table annotation of the LoonAndroid ioc library (com.android.pc.ioc), which no
// registry serves; written from the app's uses. It names the table a model class is kept in by
// LoonAndroid's DbUtils.
package com.android.pc.ioc.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
