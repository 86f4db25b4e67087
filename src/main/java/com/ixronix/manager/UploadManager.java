/*
 * A single shared instance that passes every UploadProxy call, list, varargs or listener form,
 * straight through to the proxy that PluginInvocationHandler binds to the UploadProxy interface.
 */
package com.ixronix.manager;

import com.ixronix.lib.PluginInvocationHandler;
import com.ixronix.proxy.upload.UploadProxy;

import java.util.List;

import rx.Observable;

public class UploadManager implements UploadProxy {
    private UploadProxy mUploadProxy;

    private UploadManager() {
        mUploadProxy = (UploadProxy) new PluginInvocationHandler().bind(UploadProxy.class);
    }

    @Override
    public Observable<List<String>> upload(FileType type, List<String> filepaths) {
        return mUploadProxy.upload(type,filepaths);
    }

    @Override
    public Observable<List<String>> upload(FileType type, String... filepaths){
        return mUploadProxy.upload(type,filepaths);
    }

    @Override
    public void upload(FileType type, String filepath, IUploadFinishListener listener){
        mUploadProxy.upload(type,filepath,listener);
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is built
     * lazily and exactly once under JVM class-initialization rules.
     */
    private static class InstanceHolder {
        static UploadManager instance = new UploadManager();
    }

    public static UploadManager getInstance() {
        return InstanceHolder.instance;
    }

}
