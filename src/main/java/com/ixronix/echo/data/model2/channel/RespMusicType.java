package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 找音乐中接口
 */
public class RespMusicType extends BaseResponse<MSceneType> {

}
