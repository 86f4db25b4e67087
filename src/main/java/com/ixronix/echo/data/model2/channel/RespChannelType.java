/*
 * Response whose payload is an ArrayList of MChannelListInfo entries.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespChannelType extends BaseResponse<ArrayList<MChannelListInfo>> {

}
