/*
 * Loads one page of recommended sounds, 10 per request, and flattens it into a single list where a
 * date label comes before the first sound of each calendar date. mLabelData maps each formatted
 * date to the sounds already placed under it, and it persists across pages. So a date that
 * continues from one page onto the next gets no second label. onRefresh empties it so a reload
 * starts labelling from scratch.
 */
package com.ixronix.echo.ui.index.home;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.retrofit.ApiSound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class EchoTodayListPresenter extends ListPresenter<EchoTodayListFragment, List> {

    /**
     * Keyed by the string from DateUtils.formatDateFromSeconds, so two sounds share a label only
     * when their formatted dates are equal; an empty map also marks that the next label is the
     * first.
     */
    Map<String, ArrayList<MRecommend>> mLabelData = new HashMap<>();

    @Override
    public void onRefresh() {
        // Cleared before the reload begins so labels from the previous load can neither suppress
        // new ones nor take the first-label flag.
        mLabelData.clear();
        super.onRefresh();
    }

    @Override
    public Observable<List> loadData() {
        return RetrofitApi.create2(ApiSound.class).getTodayList(mRequestResponseManager.getPage(), 10).compose
                (RxFunctions.applyNetSchedulers()).map(new Func1<BaseResponse<ArrayList<MRecommend>>, List>() {
            @Override
            public List call(BaseResponse<ArrayList<MRecommend>> result) {
                ArrayList<MRecommend> list = result.getResult();
                ArrayList<Object> objects = new ArrayList<>();
                // A null result yields an empty page rather than an error.
                if (list != null) {
                    for (MRecommend mRecommend : list) {
                        String date = DateUtils.formatDateFromSeconds(mRecommend.getOnline_time());
                        // Example: page 1 with dates D1, D1, D2 gives [label D1 (first), s1, s2,
                        // label D2, s3]; page 2 starting with D2 gives [s4, ...] with no new
                        // label.
                        boolean mIsFirstLabel = mLabelData.size() == 0;
                        ArrayList<MRecommend> mRecommends;
                        if (!mLabelData.containsKey(date)) {
                            mRecommends = new ArrayList<>();
                            mLabelData.put(date, mRecommends);
                            TodayLabelHolder.TodayLabelData labelData = new TodayLabelHolder.TodayLabelData();
                            labelData.setFirst(mIsFirstLabel);
                            labelData.setTime(date);
                            labelData.setTimestamp(mRecommend.getOnline_time());
                            objects.add(labelData);
                        } else {
                            mRecommends = mLabelData.get(date);
                        }
                        mRecommends.add(mRecommend);
                        objects.add(mRecommend);
                    }
                }
                return objects;
            }
        });
    }
}
