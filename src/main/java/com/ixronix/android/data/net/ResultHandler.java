/*
 * Abstract callback that receives one untyped result object through handle.
 */
package com.ixronix.android.data.net;

public abstract class ResultHandler {
    public abstract  void handle(Object result);
}
