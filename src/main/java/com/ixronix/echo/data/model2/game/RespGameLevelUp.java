/*
 * Binds BaseResponse to MGameLevelUp, so this response class names that payload type.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseResponse;

public class RespGameLevelUp extends BaseResponse<MGameLevelUp> {
}
