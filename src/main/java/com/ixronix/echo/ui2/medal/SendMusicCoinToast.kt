/*
 * Shows a short dialog with the sender's message. After two seconds it shows a system toast with
 * the given debris text and closes itself. show stores both strings in the arguments before
 * showing the dialog, and the getters read them back from there. The send screen passes its cost
 * amount as the debris text.
 */
package com.ixronix.echo.ui2.medal

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.widget.TextView
import com.ixronix.android.utils.AppProxy
import com.ixronix.echo.R
import com.ixronix.echo.manager.ToastManager
import com.ixronix.echo.ui2.guide.BaseGuideDialog
import com.ixronix.plugin.util.isEmpty

class SendMusicCoinToast : BaseGuideDialog() {
    lateinit var messageTv: TextView

    override fun getLayoutId(): Int {
        return R.layout.send_music_coin_toast
    }

    override fun initViews() {
        messageTv = contentView.findViewById(R.id.message_tv)
        messageTv.text = message
        // The delayed task checks that the dialog still has an activity, so nothing is shown or
        // dismissed after it has been detached.
        messageTv.postDelayed(
                object : Runnable {
                    override fun run() {
                        if (activity != null) {
                            ToastManager.showToast(
                                    AppProxy.getApp(),
                                    getString(R.string.medal_debris, debris),
                                    R.drawable.ic_guide_toast_2)
                            // dismissAllowingStateLoss lets the dialog close even after its host's
                            // state has been saved.
                            dismissAllowingStateLoss()
                        }
                    }
                },
                2000)
    }

    private val message: CharSequence
        get() {
            val msg = arguments.getString("message")
            // A null or empty message falls back to the red packet hint string.
            return if (isEmpty(msg)) getString(R.string.red_packet_hint) else msg!!
        }

    private val debris: CharSequence
        get() = arguments.getString("debris")

    companion object {
        fun show(message: String, debris: String, fmg: FragmentManager) {
            val toast = SendMusicCoinToast()
            val bundle = Bundle()
            bundle.putString("message", message)
            bundle.putString("debris", debris)
            toast.arguments = bundle
            // The fixed tag identifies this dialog within the given fragment manager.
            toast.show(fmg, "SendMusicCoinToast")
        }
    }
}
