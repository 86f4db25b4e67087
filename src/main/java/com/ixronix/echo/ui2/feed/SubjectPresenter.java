/*
 * Loads the feeds of one subject page by page for SubjectFragment. onCreate records the subject id
 * from the attached fragment. loadData then requests that subject's feeds for the current page on
 * the network schedulers and maps each response to its activity list, storing the subject title
 * along the way so getTitle can return it.
 */
package com.ixronix.echo.ui2.feed;

import android.os.Bundle;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.RespSubject;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.retrofit.ApiFeed;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SubjectPresenter extends ListPresenter<SubjectFragment, List<MFeed>> {
    private String mSubjectId;
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view().subscribe(new Action1<SubjectFragment>() {
            @Override
            public void call(SubjectFragment subjectFragment) {
                mSubjectId = subjectFragment.getSubject().getId();
            }
        });
    }

    @Override
    public Observable<List<MFeed>> loadData() {
        return view().flatMap(new Func1<SubjectFragment, Observable<List<MFeed>>>() {
            @Override
            public Observable<List<MFeed>> call(SubjectFragment subjectFragment) {
                // Uses the id captured in onCreate rather than reading it from the fragment passed
                // here.
                return RetrofitApi.create2(ApiFeed.class).feedSubject(mSubjectId, mRequestResponseManager.getPage()).compose(RxFunctions.<RespSubject>applyNetSchedulers()).map(new Func1<RespSubject, List<MFeed>>() {
                    @Override
                    public List<MFeed> call(RespSubject respSubject) {
                        // Set as a side effect of each loaded page, so getTitle returns null until
                        // the first response arrives.
                        mTitle = respSubject.getResult().getTitle();
                        return respSubject.getResult().getActivities();
                    }
                });
            }
        });
    }
}
