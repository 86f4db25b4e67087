/*
 * Response type whose result, ContentResult, pairs a single event entry with the list of comments
 * attached to it.
 */
package com.ixronix.echo.data.model2.huodong;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.channel.MComment;

import java.util.ArrayList;

public class RespContent extends BaseResponse<RespContent.ContentResult> {
    public static class ContentResult extends BaseModel {
        public MEventContent content;
        public ArrayList<MComment> comments;
    }
}
