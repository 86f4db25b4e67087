/*
 * Sends the group to the server for CreateGroupFragment, first making sure the cover is a remote
 * URL. A local cover path is uploaded and replaced by the first returned URL. The group API call
 * then runs on network schedulers with a progress bar. On success the fragment's GroupInfo
 * receives the sent values, the fragment closes, and a refresh event carrying that GroupInfo is
 * posted.
 */
package com.ixronix.chat.im.ui;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * do create group
 */
public class CreateGroupPresenter extends BasePresenter<CreateGroupFragment> {


    /**
     * Resolved cover URL, set in the create step and read in the success callback to fill every
     * picture size.
     */
    String mPic;

    protected void groupCreate(final String name, final String intro,
                               final String cover, final String tags, final float fee,
                               final float renew, final String greet) {
        // Tags are read from the view when the call starts because the tags argument is already
        // joined into one string.
        final ArrayList<String> groupTags = getView().getGroupTags();

        Observable.just(cover)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String cover) {
                        return resolveCoverUrl(cover);
                    }

                    public Observable<String> resolveCoverUrl(String cover) {
                        // A cover starting with http is used unchanged; anything else is uploaded
                        // as a local image file.
                        if (cover.startsWith("http")) {
                            return Observable.just(cover);
                        } else {
                            return UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_image, cover)
                                    .flatMap(new Func1<List<String>, Observable<String>>() {
                                        @Override
                                        public Observable<String> call(List<String> strings) {
                                            return firstUploadedUrl(strings);
                                        }

                                        public Observable<String> firstUploadedUrl(List<String> strings) {
                                            // Only the first URL of the upload result is used, as
                                            // a single file is uploaded.
                                            return Observable.just(strings.get(0));
                                        }
                                    });
                        }
                    }
                }).flatMap(new Func1<String, Observable<RespGroupInfo>>() {//创建
            @Override
            public Observable<RespGroupInfo> call(String s) {
                return createGroupWithCover(s);
            }


            public Observable<RespGroupInfo> createGroupWithCover(String s) {
                mPic = s;
                // The view's group id is sent along with the fields.
                return getCreateGroupObs(name, intro, mPic, tags, fee, renew, greet);
            }
        }).compose(RxFunctions.<RespGroupInfo>applyNetSchedulers()).compose(RxFunctions.<RespGroupInfo>addProgressBar(this))
        .subscribe(new HttpSubscriber<RespGroupInfo>() {
            @Override
            public void deliverResponse(RespGroupInfo response) {
                // Every picture size points to the same cover URL. The greeting comes from the
                // server response, not from the JSON that was sent.
                getView().getGroupInfo().setName(name);
                getView().getGroupInfo().setIntro(intro);
                getView().getGroupInfo().setPic(mPic);
                getView().getGroupInfo().setPic_100(mPic);
                getView().getGroupInfo().setPic_200(mPic);
                getView().getGroupInfo().setPic_500(mPic);
                getView().getGroupInfo().setPic_640(mPic);
                getView().getGroupInfo().setPic_750(mPic);
                getView().getGroupInfo().setPic_1080(mPic);
                getView().getGroupInfo().setTags(groupTags);
                getView().getGroupInfo().setJoin_fee(fee);
                getView().getGroupInfo().setRenew_fee(renew);
                getView().getGroupInfo().setGroupGreet(response.getResult().getGroupGreet());
                getView().finish();
                // The refresh event is posted after finish and carries the same GroupInfo object
                // that was just filled in.
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_GROUP_CONVERSATION_LIST, getView().getGroupInfo());
            }
        });
    }

    private Observable<RespGroupInfo> getCreateGroupObs(final String name, String intro, String pic,
                                                        String tags, float fee, float renew,
                                                        String greet) {
        return getApi().groupCreate(getView().getGroupId(), name, intro, pic, tags, fee, renew, greet);
    }

    private ApiGroup getApi() {
        return RetrofitApi.create2(ApiGroup.class);
    }

}
