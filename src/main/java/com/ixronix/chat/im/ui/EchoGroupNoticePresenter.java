/*
 * Saves an edited group notice: builds a GroupNotice from the content and link, splits the image
 * list into local files and remote urls, uploads the local files first and then sends the notice
 * as JSON. Progress is shown once at the start and hidden on upload failure or when the update
 * request ends. On success it toasts and finishes the view 500 ms later on the main thread.
 */
package com.ixronix.chat.im.ui;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.group.GroupNotice;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class EchoGroupNoticePresenter extends BasePresenter<EchoGroupNoticeActivity> {



    /**
     * The progress shown here is hidden in uploadNotice's success and error callbacks,
     * or when the image upload fails.
     */
    public void uploadImage(String group_id, String content, List<String> strings, String link) {
        // Images are set only when some exist, so with an empty or null list they stay unset.
        GroupNotice groupNotice = new GroupNotice();
        groupNotice.setContent(content);
        groupNotice.setLink(link);
        showProgress("");
        if (strings == null || strings.size() == 0) {
            uploadNotice(group_id, JsonUtils.jsonFromObject(groupNotice));
            return;
        }
        // Local files must be uploaded first; remote urls are kept as they are
        final List<String> localImgs = new ArrayList<>();
        final List<String> remoteImgs = new ArrayList<>();
        for (String path : strings) {
            if (FileHelper.isLocalFile(path)) {
                localImgs.add(path);
            } else {
                remoteImgs.add(path);
            }
        }

        // Every image is already remote, so nothing is uploaded and the notice is sent directly.
        if (localImgs.size() == 0) {
            groupNotice.setImages(remoteImgs);
            uploadNotice(group_id, JsonUtils.jsonFromObject(groupNotice));
            return;
        }
        UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_image, localImgs).compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<List<String>>() {
                    @Override
                    public void deliverResponse(List<String> result) {
                        // Uploaded urls are appended after the remote ones, so [local1, remote1]
                        // is sent as [remote1, uploaded1]; the stored order can differ from the
                        // grid order.
                        remoteImgs.addAll(result);
                        groupNotice.setImages(remoteImgs);
                        uploadNotice(group_id, JsonUtils.jsonFromObject(groupNotice));
                    }

                    @Override
                    public void onErrorResponse(ApiException ex) {
                        // On upload failure the notice is never sent; only the progress is hidden.
                        super.onErrorResponse(ex);
                        hideProgress();
                    }
                });
    }

    private void uploadNotice(String group_id, String notice) {
        ApiGroup apiGroup = RetrofitApi.create2(ApiGroup.class);
        apiGroup.updateGroupNotice(group_id, notice).compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespGroupInfo>() {
                    @Override
                    public void deliverResponse(RespGroupInfo result) {
                        hideProgress();
                        toast(R.string.update_notice_success);
                        // Finishes the view 500 ms after the toast, scheduled on the main thread.
                        AndroidSchedulers.mainThread().createWorker().schedule(() -> finish(), 500, TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public void onErrorResponse(ApiException ex) {
                        super.onErrorResponse(ex);
                        hideProgress();
                    }
                });
    }
}
