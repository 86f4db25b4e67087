/*
 * Keeps the older call name for a tag's music videos, handing every call to the inherited list
 * method.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.model2.live.RespVideoList;

/**
 * The music videos of a tag (LiveApi2.getMusicVideoList under its earlier name).
 */
public class VideoApi extends LiveApi2 {

    public VideoApi(String tag) {
        super(tag);
    }

    public BaseRequest<RespVideoList> getVideoFromTag(TypedResponseListener listener, int tag, int page) {
        // The typed listener is cast to the plain type the inherited method takes.
        return getMusicVideoList((ResponseListener) listener, tag, page);
    }
}
