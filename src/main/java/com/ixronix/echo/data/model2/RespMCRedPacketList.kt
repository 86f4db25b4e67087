/*
 * Non-generic BaseResponse subclass whose payload is a list of MCRedPacket, returned by
 * redPacketList.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.BaseResponse

class RespMCRedPacketList : BaseResponse<List<MCRedPacket>>()
