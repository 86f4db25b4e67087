/*
 * Response type whose BaseResponse payload is an ArrayList of TransactionRecord entries.
 */
package com.ixronix.echo.data.model2.record;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespTransactionRecord extends BaseResponse<ArrayList<TransactionRecord>> {
}
