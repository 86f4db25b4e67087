/*
 * Loads the focus-picture list from the API, either with a blocking call or through a Job on
 * DataRequestThreadPool whose onPostRun passes the list to a FocusListener. One instance is
 * shared, created lazily under a class lock.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.FocusList;

/**
 * 焦点图数据获取.
 * 
 */
public class FocusManager {

    public interface FocusListener {
        void onGetFocusList(FocusList focusList);
    }

    /**
     * 1000 * 10 = 10000, passed as the fifth argument of the request.
     */
    private static final long VALID_TIME = 1000 * 10;
    private static volatile FocusManager instance = null;

    protected static FocusManager getInstance(Context context) {
        if (null != instance) {
            return instance;
        } else {
            synchronized (FocusManager.class) {
                if (null == instance) {
                    instance = new FocusManager(context);
                }
            }
            return instance;
        }
    }

    /**
     * The context is not stored; each fetch takes its own context argument.
     */
    protected FocusManager(Context context) {}

    public void getFocusListAsync(final Context context, final FocusListener listener) {
        DataRequestThreadPool.submit(new Job() {
            FocusList mFocusList;

            @Override
            protected void run() {
                mFocusList = getFocusListSync(context);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetFocusList(mFocusList);
                }
            }
        });
    }

    public FocusList getFocusListSync(Context context) {
        String url = "http://openapi.music.example/rest/3.0/music/plaza/getFocusPic?";
        FocusList focusList = new FocusList();
        ApiRequest<FocusList> req = new ApiRequest<FocusList>();
        // Passes null instead of a parameter map, so this code adds no query parameters of its
        // own.
        return req.request(context, url, null, focusList, VALID_TIME);
    }

}
