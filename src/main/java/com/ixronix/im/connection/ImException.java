/*
 * Wraps an IM reply carrying an error so it travels as an Exception. Its text shows the body's
 * err_code, or null when the message or body is missing.
 */
package com.ixronix.im.connection;

import com.ixronix.im.data.EchoBaseImMessage;

public class ImException extends Exception {

    public EchoBaseImMessage message;

    public ImException(EchoBaseImMessage msg) {
        message = msg;
    }


    @Override
    public String toString() {
        return "ImException{" +
                "error_code=" + (message == null || message.getBody() == null ? "null" : message.getBody().getErr_code()) +
                '}';
    }
}
