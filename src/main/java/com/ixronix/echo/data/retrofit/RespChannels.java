/*
 * Fixes BaseResponse's type argument to ArrayList<MChannel>, giving channel-list replies a
 * concrete class.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.channel.MChannel;

import java.util.ArrayList;

public class RespChannels extends BaseResponse<ArrayList<MChannel>> {

}
