/*
 * Response type whose BaseRespone2 payload is a plain list of MEvent items.
 */
package com.ixronix.echo.data.modle2.huodong;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespHuoDongList extends BaseRespone2<ArrayList<MEvent>> {
}
