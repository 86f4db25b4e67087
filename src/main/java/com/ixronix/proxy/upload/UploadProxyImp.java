/*
 * Implements UploadProxy by forwarding each overload unchanged to UploadUtil. The callback form
 * returns nothing, and the list and varargs forms both hand back UploadUtil's Observable of string
 * lists.
 */
package com.ixronix.proxy.upload;

import com.ixronix.echo.utils.UploadUtil;

import java.util.List;

import rx.Observable;

public class UploadProxyImp implements UploadProxy {

    @Override
    public void upload(FileType type, String file, IUploadFinishListener listener) {
        UploadUtil.uploadFileToQiniu(file, type, listener);
    }

    @Override
    public Observable<List<String>> upload(FileType type, List<String> file) {
       return UploadUtil.uploadFilesToQiniuRx(type, file);
    }

    @Override
    public Observable<List<String>> upload(FileType type, String... file) {
      return UploadUtil.uploadFilesToQiniuRx(type, file);
    }
}
