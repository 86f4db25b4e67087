package com.ixronix.echo.data.model;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Response wrapper whose payload is a BulletList.
 */
public class RespBullet extends BaseRespone2<BulletList> {

}
