package com.garvobex.utils.net;

import com.garvobex.utils.net.respone.BaseResponse;

/**
 * Thrown where the old framework stops a flow: a response whose state is not "1" (or whose message
 * is "Not Login!"), or a page that refuses to go back. Unchecked, so doCanBack overrides may
 * declare it.
 */
public class BackPressException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private BaseResponse response;

    public BackPressException() {
    }

    public BackPressException(String message) {
        super(message);
    }

    /**
     * For a rejected response; its server message becomes the exception's message.
     */
    public BackPressException(BaseResponse response) {
        super(response == null ? null : response.getMessage());
        this.response = response;
    }

    public BaseResponse getResponse() {
        return response;
    }
}
