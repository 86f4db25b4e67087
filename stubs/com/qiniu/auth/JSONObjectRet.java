// Stand-in for the Qiniu cloud-storage Android upload SDK of the 6.x line (com.qiniu.auth.JSONObjectRet),
// which no registry serves. The callback of an upload: the storage service's JSON answer on success,
// the failure otherwise, and the bytes sent so far.
package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public abstract class JSONObjectRet {
    public abstract void onSuccess(JSONObject obj);

    public abstract void onFailure(QiniuException ex);

    public void onProcess(long current, long total) {
    }
}
