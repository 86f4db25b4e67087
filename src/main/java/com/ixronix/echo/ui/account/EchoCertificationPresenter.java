/*
 * Uploads the three certification photos, then submits the user's details together with the upload
 * results. submit starts one upload per photo and uses combineLatest to wait until each has
 * produced a value. It packs the values in hand, frontend, back order and passes them to addAuth.
 * A successful addAuth posts a REFRESH_CERTIFICATION_STATUS event whose tag is the response's
 * result. Both requests go through the same RxFunctions scheduler and progress-bar transformers.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.user.RespAuthInfo;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func3;

public class EchoCertificationPresenter extends BasePresenter<EchoCertificationFragment>{
    public void submit(String name, String credit, String hand, String frontend, String back){
        // combineLatest emits only after all three uploads have each produced a value. Any later
        // value from one upload would produce another list.
        Observable.combineLatest(
                upLoadImage(hand),
                upLoadImage(frontend),
                upLoadImage(back),
                new Func3<String, String, String, List<String>>() {
                    @Override
                    public List<String> call(String s, String s2, String s3) {
                        List<String> result = new ArrayList<>();
                        result.add(s);
                        result.add(s2);
                        result.add(s3);
                        return result;
                    }
                })
                .compose(RxFunctions.applyNetSchedulers())
                .compose(RxFunctions.addProgressBar(this))
                .subscribe(new HttpSubscriber<List<String>>() {
                    @Override
                    public void deliverResponse(List<String> strings) {
                        // This second request is built only inside the combined upload
                        // subscriber's deliverResponse, so it waits for the uploaded results.
                        RetrofitApi.create2(ApiUser.class)
                                .addAuth(name, credit, strings.get(0), strings.get(1), strings.get(2))
                                .compose(RxFunctions.applyNetSchedulers())
                                .compose(RxFunctions.<RespAuthInfo>addProgressBar(EchoCertificationPresenter.this))
                                .subscribe(new HttpSubscriber<RespAuthInfo>() {
                                    @Override
                                    public void deliverResponse(RespAuthInfo info) {
                                        new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.REFRESH_CERTIFICATION_STATUS).setTag(info.getResult()).post();
                                    }
                                });
                    }
                });
    }
    private Observable<String> upLoadImage(String path){
        // Keeps only the first uploaded result. For example, ["a", "b"] gives "a", while null or
        // an empty list gives "", and that value is passed on to addAuth unchanged.
        return UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_image, path).map(new Func1<List<String>, String>() {
            @Override
            public String call(List<String> strings) {
                if(strings != null && strings.size() != 0){
                    return strings.get(0);
                }
                return "";
            }
        });
    }
}
