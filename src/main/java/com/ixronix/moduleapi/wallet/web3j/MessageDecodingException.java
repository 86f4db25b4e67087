/*
 * An unchecked exception for a failed message decode, carrying a message and optionally the
 * underlying cause.
 */
package com.ixronix.moduleapi.wallet.web3j;

public class MessageDecodingException extends RuntimeException {
    public MessageDecodingException(String message) {
        super(message);
    }

    public MessageDecodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
