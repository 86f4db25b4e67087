package com.ixronix.android.data.model;

/**
 * Envelope of every API response: {"status":200,"result":...} on success, and on failure an
 * "error" object carrying one of the codes of {@link ResultCodes} and its message. Gson fills the
 * fields; subclasses fix T so the result type survives erasure. The request tag is not part of the
 * JSON: the request sets it so a receiver can match the response to the request that asked for it.
 */
public class BaseResponse<T> implements IKeepProguard {

    private static final long serialVersionUID = 1L;

    protected int status;

    public T result;

    protected BaseError error;

    private transient Object requestTag;

    public BaseResponse() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * The error the server sent, or {@code null} for a successful response.
     */
    public BaseError getError() {
        return error;
    }

    public void setError(BaseError error) {
        this.error = error;
    }

    public Object getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(Object requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * True when the server sent no error and a status of 200 (or none at all).
     */
    public boolean isSuccess() {
        return error == null && (status == 0 || status == ResultCodes.CODE_200);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status=" + status + ", result=" + result + ", error=" + error + "}";
    }

    /**
     * Error part of a failed response. The URL is filled in after parsing from the request that
     * failed, and the tag is free for the receiver (the request tag, or a dialog shown for it).
     */
    public static class BaseError implements IKeepProguard {

        private static final long serialVersionUID = 1L;

        private int code;

        private String message;

        private transient String url;

        private transient Object tag;

        public BaseError() {
        }

        public BaseError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Whether the message is for the user as it is: true for the plain codes, false for the
         * ones the app answers itself (login expired, payment, ... see ResultCodes.isPlainCode).
         */
        public boolean needToToast() {
            return ResultCodes.isPlainCode(code);
        }

        /**
         * Never null, so callers can test it with contains().
         */
        public String getUrl() {
            return url == null ? "" : url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "BaseError{code=" + code + ", message=" + message + ", url=" + url + "}";
        }
    }
}
