package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.famous.DataModel;
import com.ixronix.echo.data.model2.live.MMv;

import java.util.ArrayList;

/**
 * 我的视频
 */
public class RespUserVideo extends BaseResponse<DataModel<ArrayList<MMv>>> {

}
