/*
 * Checked exception for a failed request, carrying either a message and cause or, through the
 * BaseResponse constructor only, the server response in the public response field.
 */
package com.garvobex.utils.task;

import com.ixronix.android.data.model.BaseResponse;

public class RequestException extends Exception {

    private static final long serialVersionUID = 1L;
    public BaseResponse response;
    public RequestException() {
    }

    public RequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RequestException(String detailMessage) {
        super(detailMessage);
    }

    public RequestException(Throwable throwable) {
        super(throwable);
    }

	public RequestException(BaseResponse response) {
        this.response = response;
	}


}
