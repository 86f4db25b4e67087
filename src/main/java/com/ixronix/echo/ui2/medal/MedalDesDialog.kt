/*
 * Dialog describing music medals. A close control dismisses it, and one description line is built
 * from two spans. A recharge button starts a payment through PayFactory and then dismisses the
 * dialog, while a medal-box button opens MedalBoxActivity and leaves the dialog open. show() is
 * the entry point.
 */
package com.ixronix.echo.ui2.medal

import android.content.Intent
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.ixronix.android.ui.dialog.EchoDialogFragment
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.payDefault
import com.ixronix.echo.data.model2.vip.pay.PayRequest
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback
import com.ixronix.echo.ui.vip.pay.PayFactory
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.mitc.util.Spans

class MedalDesDialog : EchoDialogFragment() {
    override fun layoutRes() = R.layout.dialog_medal_des

    override fun initViews() {

        findViewById<View>(R.id.v_close).delayClick { _ ->
            dismiss()
        }
        // The second span gets a fixed ARGB colour; toInt() is needed because that hex literal
        // exceeds Int range and so is typed as Long.
        Spans.setSpans(findViewById<TextView>(R.id.tv_des3), Spans(getString(R.string.music_medal_des_3_1)), Spans(getString(R.string.music_medal_des_3_2), color = 0xffffdada.toInt()))
        findViewById<View>(R.id.btn_recharge).delayClick {
            PayFactory.payForFirstActivity(14, payDefault, object : PayResultCallback {
                override fun payFailed(payRequest: PayRequest<*>?, error: String?) {
                }

                override fun paySuccess(payRequest: PayRequest<*>?) {
                }

            })
            // Dismissal happens as soon as the payment is started, without waiting for either
            // callback, which take no action.
            dismiss()
        }
        findViewById<View>(R.id.btn_medal_box).delayClick {
            // Unlike the recharge path, this button does not dismiss the dialog.
            context.startActivity(Intent(context, MedalBoxActivity::class.java))
        }
    }


    companion object {

        fun show(fm: FragmentManager) {   MedalDesDialog().show(fm, "MedalDesDialog") }

    }
}
