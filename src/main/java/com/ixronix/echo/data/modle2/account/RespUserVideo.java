/*
 * Response wrapper whose BaseRespone2 payload is a DataModel wrapping an ArrayList of MMv items.
 */
package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.modle2.famous.DataModel;
import com.ixronix.echo.data.modle2.live.MMv;
import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespUserVideo extends BaseRespone2<DataModel<ArrayList<MMv>>>{
}
