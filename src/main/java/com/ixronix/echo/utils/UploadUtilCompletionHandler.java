/*
 * Receives the storage upload result for one UploadUtilTokenListener. It forwards progress,
 * success and failure to that listener's IUploadFinishListener, checking it for null each time.
 */
package com.ixronix.echo.utils;

import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.qiniu.auth.JSONObjectRet;

import org.json.JSONObject;

class UploadUtilCompletionHandler extends JSONObjectRet {
    final UploadUtilTokenListener tokenListener;

    UploadUtilCompletionHandler(UploadUtilTokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    @Override
    public void onProcess(long s, long s2) {
        if (tokenListener.listener != null) tokenListener.listener.onProcess(s, s2);
    }

    @Override
    public void onSuccess(JSONObject o) {
        String csname = "";
        // The key from the JSON reply is appended to a host chosen by file type. That full URL is
        // what the listener receives as the file's id, and what UploadUtilCallback caches.
        String key = o.optString("key", "");
        switch (tokenListener.type) {
            case scope_video:
                csname = "http://cdn4.example/" + key;
                break;
            case scope_sound:
                csname = "http://cdn2.example/" + key;
                break;
            case scope_ringtone:
                csname = "http://cdn5.example/" + key;
                break;
            case scope_image:
                csname = "http://cdn3.example/" + key;
                break;
            case scope_cer:
                csname = "http://cdn1.example/" + key;
                break;
            default:

                if (tokenListener.listener != null) tokenListener.listener.onFailure();
                break;
        }
        if (tokenListener.listener != null) tokenListener.listener.onSuccess(csname);
    }

    @Override
    public void onFailure(com.qiniu.utils.QiniuException error) {
        // A failure also shows a toast with the error text before the listener is told.
        ToastUtils.showToast(UploadUtil.getApp(), UploadUtil.getApp().getString(R.string.upload_fail_colon) + error.toString());
        if (tokenListener.listener != null) tokenListener.listener.onFailure();
    }
}
