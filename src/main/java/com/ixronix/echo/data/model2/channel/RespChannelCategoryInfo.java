package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 这个是get图标 标签 标题 的接口
 */
public class RespChannelCategoryInfo extends BaseResponse<MChannelCategory> {
}
