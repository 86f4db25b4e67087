/*
 * Response envelope whose payload is an ArrayList of MAccount entries.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespUsersList extends BaseResponse<ArrayList<MAccount>> {
}
