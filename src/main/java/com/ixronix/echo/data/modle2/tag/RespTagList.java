/*
 * Response type carrying an EchoResult of GdEchoTag entries for a tag list.
 */
package com.ixronix.echo.data.modle2.tag;

import com.ixronix.echo.GdEchoTag;
import com.ixronix.echo.data.EchoResult;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespTagList extends BaseRespone2<EchoResult<GdEchoTag>> {
}
