/*
 * Payment result callback that ignores both success and failure, for callers that do not react to
 * the outcome.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.echo.data.model2.vip.pay.PayRequest
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback

internal class EmptyPayCallback : PayResultCallback {
    override fun paySuccess(payRequest: PayRequest<*>?) {}

    override fun payFailed(payRequest: PayRequest<*>?, error: String?) {}
}
