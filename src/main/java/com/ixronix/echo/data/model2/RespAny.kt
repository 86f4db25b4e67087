/*
 * BaseResponse typed to Any, which ApiMusicCoin returns for POST calls such as withdraw.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.BaseResponse

class RespAny : BaseResponse<Any>()
