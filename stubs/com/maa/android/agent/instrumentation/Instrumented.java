// Stand-in for the APM (performance monitoring) agent's marker annotation
// com.maa.android.agent.instrumentation.Instrumented, which no public registry serves. It only
// marks classes and methods the agent has instrumented; it does nothing at run time.
package com.maa.android.agent.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Instrumented {
}
