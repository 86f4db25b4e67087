// Stand-in for the Bazel/D8 desugar runtime class com.google.devtools.build.android.desugar.runtime.ThrowableExtension
// (no registry serves it). The code calls only printStackTrace(Throwable); on a JVM it is the
// Throwable's own printStackTrace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
