package com.garvobex.utils.net;

import com.garvobex.utils.task.TaskCallback;

/**
 * A task for the framework's runners (TaskRunner, PopupManager) written in the connection terms:
 * doDataConnection runs in the background, then doProcessData gets its result on the main thread
 * (params[1]; params[0] is the runner's success code), or doProcessError gets the failure message.
 */
public abstract class ConnectionCallback implements TaskCallback {

    public abstract Object doDataConnection(int what, Object... params) throws Exception;

    public abstract void doProcessData(int what, Object... params);

    public abstract void doProcessError(int what, String msg);

    @Override
    public Object executeRequest(int requestId, Object... params) throws Exception {
        return doDataConnection(requestId, params);
    }

    @Override
    public void onProgress(int requestId, Object... params) {
        doProcessData(requestId, params);
    }

    @Override
    public void onError(int requestId, String msg) {
        doProcessError(requestId, msg);
    }
}
