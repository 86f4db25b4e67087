package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 频道子频道的tabs
 */

public class RespChannelTabsResult extends BaseResponse<MChannelTabModel> {
}
