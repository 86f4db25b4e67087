/*
 * Response wrapper whose payload is one MDownloadBells download record.
 */
package com.ixronix.echo.data.modle2.bells;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespDownloadBells extends BaseRespone2<MDownloadBells> {
}
