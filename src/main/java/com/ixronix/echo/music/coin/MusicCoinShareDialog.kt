/*
 * Shows a small share prompt whose button routes to the music coin share page and then closes it,
 * while the close icon only dismisses it. create() records the newest instance in CURRENT_DIALOG
 * without dismissing an older one, and onDestroy clears that reference.
 */
package com.ixronix.echo.music.coin

import android.view.View
import android.widget.TextView
import com.chenenyu.router.Router
import com.ixronix.android.ui.dialog.BasePromptDialog
import com.ixronix.echo.R
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.dp

class MusicCoinShareDialog : BasePromptDialog() {
    lateinit var mGetTv: TextView
    override fun viewRes(): Int {
        return R.layout.dialog_music_coin_shre
    }

    override fun initViews() {
        mCardView.radius = dp(10).toFloat()
        mGetTv = findViewById(R.id.get_red_package_tv)
        findViewById<View>(R.id.ic_red_packet_close).delayClick {
            dismissAllowingStateLoss()
        }
        mGetTv.delayClick {
            // The route starts from the host activity before the dialog is dismissed.
            Router.build("http://www.app-echo.com/music_coin/share").go(activity)
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CURRENT_DIALOG = null
    }

    companion object {
        var CURRENT_DIALOG: MusicCoinShareDialog? = null
        fun create(): MusicCoinShareDialog {
            val dialog = MusicCoinShareDialog()
            CURRENT_DIALOG = dialog
            return dialog
        }
    }
}
