/*
 * Response wrapper whose payload is a BulletList of TV bullet comments.
 */
package com.ixronix.echo.data.model;

import com.ixronix.android.data.model.BaseResponse;

public class RespBullet extends BaseResponse<BulletList> {

}
