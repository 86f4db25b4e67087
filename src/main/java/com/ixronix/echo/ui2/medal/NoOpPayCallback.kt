/*
 * Payment callback with empty success and failure handlers, passed by offlineCharge so the result
 * is ignored.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.echo.data.model2.vip.pay.PayRequest
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback

internal class NoOpPayCallback : PayResultCallback {
    override fun paySuccess(payRequest: PayRequest<*>?) {}
    override fun payFailed(payRequest: PayRequest<*>?, error: String?) {}
}
