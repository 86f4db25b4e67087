package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.channel.MComment;

import java.util.ArrayList;

/**
 * 消息评论信息
 */
public class RespFeedComment extends BaseResponse<ArrayList<MComment>> {
}
