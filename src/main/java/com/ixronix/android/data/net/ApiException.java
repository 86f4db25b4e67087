package com.ixronix.android.data.net;

import com.ixronix.android.data.model.BaseResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Failure raised for a Retrofit call. It is built only through the three factory methods. For HTTP
 * errors it keeps the response and Retrofit so the error body can be parsed later.
 */
public class ApiException extends RuntimeException {

    /**
     * Identifies the event kind which triggered a {@link ApiException}.
     */
    public enum ErrorType {
        /**
         * An {@link IOException} occurred while communicating to the server.
         */
        NETWORK,
        /**
         * A non-200 HTTP status code was received from the server.
         */
        HTTP,
        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNEXPECTED
    }


    public static ApiException httpError(String url, Response response, Retrofit retrofit) {
        // Message is the status code and reason phrase, e.g. "404 Not Found".
        String message = response.code() + " " + response.message();
        return new ApiException(message, url, response, ErrorType.HTTP, null, retrofit);
    }

    /**
     * Network and unexpected errors carry no URL, response or Retrofit, so getUrl, getResponse and
     * getRetrofit return null for them.
     */
    public static ApiException networkError(IOException exception) {
        return new ApiException(exception.getMessage(), null, null, ErrorType.NETWORK, exception, null);
    }

    public static ApiException unexpectedError(Throwable exception) {
        return new ApiException(exception.getMessage(), null, null, ErrorType.UNEXPECTED, exception, null);
    }


    /**
     * Error carried by the parsed error body, or {@code null} if there is none.
     */
    public BaseResponse.BaseError getError() {
        return baseResponse == null ? null :baseResponse.getError();
    }

    /**
     * Set after construction, once the error body has been parsed. It stays null if parsing failed
     * or there was no body.
     */
    public void setBaseResponse(BaseResponse baseResponse) {
        this.baseResponse = baseResponse;
    }

    public BaseResponse getBaseResponse() {
        return baseResponse;
    }

    private BaseResponse baseResponse;

    private final String url;
    private final Response response;
    private final ErrorType errorType;
    private final Retrofit retrofit;

    ApiException(String message, String url, Response response,
                 ErrorType errorType, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.errorType = errorType;
        this.retrofit = retrofit;
    }

    /**
     * The request URL which produced the error.
     */
    public String getUrl() {
        return url;
    }

    /** Response object containing status code, headers, body, etc. */
    public Response getResponse() {
        return response;
    }

    /** The event kind which triggered this error. */
    public ErrorType getErrorType() {
        return errorType;
    }

    /** The Retrofit instance which performed the request. */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * HTTP response body converted to specified {@code type}. {@code null} if there is no
     * response or no error body.
     *
     * @throws IOException if unable to convert the body to the specified {@code type}.
     */
    public <T> T parseErrorBody(Type type) throws IOException {
        // retrofit is non-null whenever response is, since only httpError supplies both. So the
        // converter lookup is reached only for HTTP errors.
        if (response != null && response.errorBody() != null) {
            Converter converter = retrofit.responseBodyConverter(type, new Annotation[0]);
            // Converters of this kind get the whole Response. Any other converter sees only the
            // error body.
            if (converter instanceof IIxronixGsonResponseBodyConverter) {
                return (T) (((IIxronixGsonResponseBodyConverter)converter).convertError(response,type));
            }
            return (T) converter.convert(response.errorBody());
        }
        return null;
    }
}
