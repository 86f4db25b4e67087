package com.ixronix.echo.data;

/**
 * Marks a model that the request layer hands back to its caller as the answer of a request.
 */
public interface ResponseCallback {
}
