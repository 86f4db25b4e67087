package com.ixronix.echo.ui2.video;

import com.android.volley.VolleyError;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.RespVideoList;

/**
 * Loads the first page of the music video list for VideoActivity and tells the activity when it
 * has arrived. The last list loaded is kept in getVideoList().
 */
public class VideoPresenter extends BasePresenter<VideoActivity> {
    private static final int ALL_TAGS = 0;
    private static final int FIRST_PAGE = 1;

    private final LiveApi2 mApiLive = new LiveApi2(mVolleyTag);
    private RespVideoList mVideoList;

    public RespVideoList getVideoList() {
        return mVideoList;
    }

    public void request() {
        mApiLive.getMusicVideoList(new ResponseListener<RespVideoList>() {
            @Override
            public void deliverResponse(RespVideoList response) {
                mVideoList = response;
                VideoActivity view = getView();
                if (view != null) {
                    view.addData();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, ALL_TAGS, FIRST_PAGE);
    }
}
