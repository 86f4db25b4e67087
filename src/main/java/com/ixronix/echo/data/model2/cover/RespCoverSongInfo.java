package com.ixronix.echo.data.model2.cover;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 带有翻唱歌曲的信息的返回对象。
 */
public class RespCoverSongInfo extends BaseResponse<MCoverSongInfo> {

}
