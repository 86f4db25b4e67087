/*
 * An unchecked exception for a failed message encode, carrying a message and optionally the
 * underlying cause.
 */
package com.ixronix.moduleapi.wallet.web3j;

public class MessageEncodingException extends RuntimeException {
    public MessageEncodingException(String message) {
        super(message);
    }

    public MessageEncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
