/*
 * Binds BaseRespone2 to a payload that is an ArrayList of TransactionRecord.
 */
package com.ixronix.echo.data.modle2.record;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespTransactionRecord extends BaseRespone2<ArrayList<TransactionRecord>> {
}
