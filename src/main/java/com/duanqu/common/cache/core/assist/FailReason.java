package com.duanqu.common.cache.core.assist;

/**
 * Why a download failed: the network or file error, or the post-processing of the file.
 */
public class FailReason {
    public enum FailType {
        IO_ERROR,
        NETWORK_DENIED,
        PROCESSING_FAILED
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
