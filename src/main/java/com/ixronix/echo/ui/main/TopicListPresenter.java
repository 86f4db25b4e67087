/*
 * Loads the topic list for a list screen as an rx Observable of raw result lists. The page number
 * is read from the request manager, and the page size is fixed at 10.
 */
package com.ixronix.echo.ui.main;

import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.TopicApi;
import com.ixronix.echo.data.model2.topic.RespTopics;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TopicListPresenter extends ListPresenter<TopicListActivity, List> {

    @Override
    public Observable<List> loadData() {
        int page = mRequestResponseManager.getPage();
        // A null listener is passed because the result is taken from the Observable. The map casts
        // each response to RespTopics and yields its result list.
        return new TopicApi(mVolleyTag).getTopicList(null, page, 10).toObservable()
                .map(resp -> (ArrayList) ((RespTopics) resp).getResult());
    }
}
