package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

/**
 * Fixes the BaseRespone2 payload type to an ArrayList of Withdraw entries.
 */
public class RespWithdraw extends BaseRespone2<ArrayList<Withdraw>> {

}
