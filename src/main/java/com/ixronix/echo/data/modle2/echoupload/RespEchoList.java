/*
 * Binds BaseRespone2 to an MEchoList payload as a concrete response class.
 */
package com.ixronix.echo.data.modle2.echoupload;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespEchoList extends BaseRespone2<MEchoList> {

}
