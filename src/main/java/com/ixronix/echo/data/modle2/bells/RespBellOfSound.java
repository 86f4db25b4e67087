/*
 * Response wrapper whose payload is a plain list of MBells entries.
 */
package com.ixronix.echo.data.modle2.bells;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespBellOfSound extends BaseRespone2<ArrayList<MBells>> {
}
