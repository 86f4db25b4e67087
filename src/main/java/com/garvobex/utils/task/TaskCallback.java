/*
 * Work and result hooks that TaskRunner calls, each tagged with a request id.
 */
package com.garvobex.utils.task;

public interface TaskCallback {

    public void onError(int requestId, String msg);

    public void onProgress(int requestId, Object... params);

    public Object executeRequest(int requestId, Object... params)
        throws Exception;

}
