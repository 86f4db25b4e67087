package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Fixes the BaseRespone2 payload type to WithdrawalCheck and adds no members.
 */
public class RespWithdrawalCheck extends BaseRespone2<WithdrawalCheck> {
}
