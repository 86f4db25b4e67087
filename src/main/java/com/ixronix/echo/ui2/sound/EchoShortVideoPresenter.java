/*
 * Loads one page of short videos for the current type from the ApiExploration service. Each
 * returned MVoiceDetails is wrapped in an MRecommend with object type 9, the element type the list
 * fragment shows. The type starts as "recommend", and the request-response manager is tagged with
 * it whenever it is set. The page number comes from that same manager.
 */
package com.ixronix.echo.ui2.sound;

import android.os.Bundle;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiExploration;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class EchoShortVideoPresenter extends ListPresenter<EchoShortVideoListFragment, ArrayList<MRecommend>> {

    /**
     * Public and mutable, but setCurrentType is the path that also retags the request manager.
     */
    public String mCurrentType = "recommend";

    protected void setCurrentType(String currentType) {
        this.mCurrentType = currentType;
        mRequestResponseManager.setTag(mCurrentType);
    }

    protected String getCurrentType() {
        return mCurrentType;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Tags the manager with the initial type, since setCurrentType may never be called.
        mRequestResponseManager.setTag(mCurrentType);
    }

    @Override
    public Observable<ArrayList<MRecommend>> loadData() {
        return getShortVideos();
    }

    Observable<ArrayList<MRecommend>> getShortVideos() {
        // Requests the manager's current page with a page size of 10.
        return
                getApi().getShortVideos(mCurrentType, mRequestResponseManager.getPage(), 10)
                        .map(new Func1<BaseResponse<ArrayList<MVoiceDetails>>, ArrayList<MVoiceDetails>>() {
                            @Override
                            public ArrayList<MVoiceDetails> call(BaseResponse<ArrayList<MVoiceDetails>> response) {
                                return extractResult(response);
                            }

                            public ArrayList<MVoiceDetails> extractResult(BaseResponse<ArrayList<MVoiceDetails>> response) {
                                // A null response or null result becomes an empty list, so the
                                // next step never sees null and the fragment receives an empty
                                // page.
                                if (response != null && response.getResult() != null) {
                                    return response.getResult();
                                }
                                return new ArrayList<>();
                            }
                        })
                        .map(new Func1<ArrayList<MVoiceDetails>, ArrayList<MRecommend>>() {
                            @Override
                            public ArrayList<MRecommend> call(ArrayList<MVoiceDetails> kkList) {
                                ArrayList<MRecommend> recommends = toRecommends(kkList);

                                return recommends;

                            }

                            // Keeps the server order: three details become three MRecommend items
                            // at the same indices, each with obj_type 9 and its detail set as the
                            // sound.
                            public ArrayList<MRecommend> toRecommends(ArrayList<MVoiceDetails> kkList) {

                                int size = kkList.size();
                                ArrayList<MRecommend> recommends = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    MRecommend recommend = new MRecommend();
                                    recommend.setObj_type(9);
                                    recommend.setSound(kkList.get(i));
                                    recommends.add(recommend);
                                }

                                return recommends;
                            }
                        })
                        .compose(RxUtils.<ArrayList<MRecommend>>observeIoToMain());
    }

    private ApiExploration getApi() {
        return RetrofitApi.create2(ApiExploration.class);
    }
}
