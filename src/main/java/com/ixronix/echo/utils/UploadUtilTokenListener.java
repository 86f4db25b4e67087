/*
 * Receives the upload-token response for one file and starts the transfer with it. handleToken
 * builds an UploadUtilCompletionHandler that reads this listener's type and IUploadFinishListener,
 * then calls the storage upload that matches the file type. A failed token request goes straight
 * to the listener's onFailure.
 */
package com.ixronix.echo.utils;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.record.RespQiniuToken;
import com.ixronix.proxy.upload.UploadProxy;

import org.json.JSONException;

final class UploadUtilTokenListener implements ResponseListener {
    final UploadProxy.IUploadFinishListener listener;
    final UploadProxy.FileType type;
    final String path;

    UploadUtilTokenListener(UploadProxy.IUploadFinishListener listener, UploadProxy.FileType type, String path) {
        this.listener = listener;
        this.type = type;
        this.path = path;
    }

    @Override
    public void deliverResponse(BaseResponse response) {
        // The response is cast to RespQiniuToken, so this listener only fits the token request
        // made in UploadUtil.
        handleToken((RespQiniuToken) response);
    }

    public void handleToken(RespQiniuToken response) {
        UploadUtilCompletionHandler pl = new UploadUtilCompletionHandler(this);
        // The storage key comes from the server response; it is not derived from the file path.
        String key = response.getResult().getData().getKey();
        String token = response.getResult().getData().getToken();
        try {
            Uri uri = Uri.parse(path);
            // audio, video and all other files each use their own upload entry point
            if (type == UploadProxy.FileType.scope_sound || type == UploadProxy.FileType.scope_ringtone) {
                com.qiniu.io.IO.putSound(uri, UploadUtil.getApp(), pl, key, token);
            } else if (type == UploadProxy.FileType.scope_video) {
                com.qiniu.io.IO.putVideo(uri, UploadUtil.getApp(), pl, key, token);
            } else {
                com.qiniu.io.IO.putImage(uri, UploadUtil.getApp(), pl, key, token);
            }
        } catch (com.qiniu.utils.QiniuException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With no token the upload cannot start, so the listener is told it failed.
        if (listener != null) listener.onFailure();
    }
}
