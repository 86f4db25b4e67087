/*
 * Concrete BaseRespone2 over MFamousIncome, whose getters round totals to two decimals.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespFamousIncome extends BaseRespone2<MFamousIncome> {

}
