/*
 * Saves a group's welcome message as text, image, voice or video content. Media is uploaded first,
 * its remote URL is stored on the content and the local paths are blanked. uploadGroupInfo then
 * either returns the content to the caller in an Intent or sends it as JSON to the server for the
 * group given by setGroupInfo. setIsCreateGreet has to be called before any update, since
 * uploadGroupInfo branches on that flag.
 */
package com.ixronix.chat.im.ui;

import android.content.Intent;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.im.data.ImChatAudio;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.im.data.ImChatImage;
import com.ixronix.im.data.ImChatVideo;
import com.ixronix.proxy.upload.UploadProxy;

import rx.Observable;

public class CreateWelcomePresenter extends BasePresenter<CreateWelcomeFragment> {

    private GroupInfo mGroupInfo;
    /**
     * True while a group is being created; the content then goes back to the caller instead of to
     * the server.
     */
    private Boolean isCreateGreet;

    public ApiGroup getApi() {
        return RetrofitApi.create2(ApiGroup.class);
    }

    /**
     * A null image saves an empty content. Otherwise the image is uploaded, its URL is set and its
     * local URI blanked before saving. Upload errors are only printed, and nothing is saved in
     * that case.
     */
    public void updateWelcomeImage(ImChatImage imChatImage) {
        ImChatContent content = new ImChatContent();
        if (imChatImage==null){
            uploadGroupInfo(content);
            return;
        }
        upLoadImage(imChatImage.getLocalUri()).compose(RxFunctions.<String>applyNetSchedulers())
                .compose(RxFunctions.<String>addProgressBar(this))
                .subscribe(s -> {
                    imChatImage.setUrl(s);
                    content.setImage(imChatImage);
                    imChatImage.setLocalUri("");
                    uploadGroupInfo(content);
                }, Throwable::printStackTrace);
    }


    /**
     * Same flow as updateWelcomeImage, for a voice clip uploaded with the sound file type.
     */
    public void updateWelcomeVoice(ImChatAudio imChatAudio) {
        ImChatContent content = new ImChatContent();
        if (imChatAudio==null){
            uploadGroupInfo(content);
            return;
        }
        uploadVoice(imChatAudio.getLocalUri()).compose(RxFunctions.<String>applyNetSchedulers())
                .compose(RxFunctions.<String>addProgressBar(this))
                .subscribe(s -> {
                    imChatAudio.setUrl(s);
                    content.setAudio(imChatAudio);
                    imChatAudio.setLocalUri("");
                    uploadGroupInfo(content);
                }, Throwable::printStackTrace);
    }

    public void updateWelcomeVideo(ImChatVideo imChatVideo) {
        ImChatContent content = new ImChatContent();
        if (imChatVideo==null){
            uploadGroupInfo(content);
            return;
        }
        // combineLatest emits once both uploads have produced a URL, giving [videoUrl,
        // previewUrl]. An error in either upload ends the chain with only a printed stack trace.
        Observable.combineLatest(
                upLoadVideo(imChatVideo.getLocalUri()),
                upLoadImage(imChatVideo.getLocal_pre_uri()), (url, preUrl) -> new String[]{url, preUrl})
                .compose(RxFunctions.<String[]>applyNetSchedulers())
                .compose(RxFunctions.<String[]>addProgressBar(CreateWelcomePresenter.this))
                .subscribe(s -> {
                    imChatVideo.setUrl(s[0]);
                    imChatVideo.setPre_url(s[1]);
                    content.setVideo(imChatVideo);
                    imChatVideo.setLocalUri("");
                    imChatVideo.setLocal_pre_uri("");
                    uploadGroupInfo(content);
                }, Throwable::printStackTrace);
    }

    public void updateWelcomeText(String text) {
        ImChatContent content = new ImChatContent();
        content.setText(text);
        uploadGroupInfo(content);
    }

    public void uploadGroupInfo(ImChatContent content){
        // In create mode the content is returned under "EXTRA_DATA", which CreateGroupFragment
        // reads as its greeting.
        if (isCreateGreet) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_DATA", content);
            getView().finish(intent);
        }else {
            // This path needs mGroupInfo to be set already. The content is serialized to JSON, and
            // the screen closes only after the server call delivers a response.
            getApi().updateGroupGreet(mGroupInfo.getId(), JsonUtils.jsonFromObject(content))
                    .compose(RxFunctions.<RespGroupInfo>applyNetSchedulers())
                    .compose(RxFunctions.<RespGroupInfo>addProgressBar(CreateWelcomePresenter.this))
                    .subscribe(new HttpSubscriber<RespGroupInfo>() {
                        @Override
                        public void deliverResponse(RespGroupInfo response) {
                            finish();
                        }
                    });
        }
    }


    /**
     * A null or empty upload result maps to "", so the saved content then carries a blank URL.
     */
    private Observable<String> upLoadImage(String imgUrl){
        return UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_image, imgUrl)
                .map(strings -> {
                    if (strings == null || strings.size() == 0) {
                        return "";
                    }
                    return strings.get(0);
                });
    }


    /**
     * Same mapping as upLoadImage, using the video file type.
     */
    private Observable<String> upLoadVideo(String video){
        return UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_video, video)
                .map(strings -> {
                    if (strings == null || strings.size() == 0) {
                        return "";
                    }
                    return strings.get(0);
                });
    }


    /**
     * Same mapping as upLoadImage, using the sound file type.
     */
    private Observable<String> uploadVoice(String voice){
        return UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_sound, voice)
                .map(strings -> {
                    if (strings == null || strings.size() == 0) {
                        return "";
                    }
                    return strings.get(0);
                });
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    public void setIsCreateGreet(boolean isCreateGreet){
        this.isCreateGreet = isCreateGreet;
    }
}
