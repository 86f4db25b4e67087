package com.ixronix.config;

/**
 * Flags fixed when the app is built.
 */
public final class BuildFlags {

    /**
     * True for the build handed to users: developer-only samples and shortcuts stay off.
     */
    public static final boolean isRelease = true;

    private BuildFlags() {
    }
}
