/*
 * Response wrapper whose BaseRespone2 payload is an ArrayList of MAccount entries.
 */
package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespUsersList extends BaseRespone2<ArrayList<MAccount>> {
}
