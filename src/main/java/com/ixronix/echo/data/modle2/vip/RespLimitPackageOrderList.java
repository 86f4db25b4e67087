/*
 * Binds BaseRespone2 to an ArrayList of LimitPackageOrder entries.
 */
package com.ixronix.echo.data.modle2.vip;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespLimitPackageOrderList extends BaseRespone2<ArrayList<LimitPackageOrder>> {

}
