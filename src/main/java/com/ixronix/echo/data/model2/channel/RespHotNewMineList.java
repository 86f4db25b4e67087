package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 最新的频道接口
 */
public class RespHotNewMineList extends BaseResponse<MChannelData> {
}
