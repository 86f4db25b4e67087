/*
 * Unchecked exception that only carries a detail message.
 */
package com.lambdaworks.exception;

public class CodecException extends RuntimeException {

    public CodecException(String detailMsg) {
        super(detailMsg);
    }
}
