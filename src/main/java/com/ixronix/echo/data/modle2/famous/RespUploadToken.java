package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Fixes the BaseRespone2 payload type to a DataModel of UploadToken entries.
 */
public class RespUploadToken extends BaseRespone2<DataModel<UploadToken>> {
}
