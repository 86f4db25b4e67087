/*
 * Response wrapper whose BaseRespone2 payload is an ArrayList of MNotice entries.
 */
package com.ixronix.echo.data.modle2.account;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespNotice extends BaseRespone2<ArrayList<MNotice>>{
}
