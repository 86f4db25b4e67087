/*
 * Activation screen for a MusicLens device. render paints a light-grey and white vertical gradient
 * behind l_glass and wires the activate view to open the scan page through the router. A non-empty
 * scanned string is passed to MusicLensManager.bindDevice, and only that call's callback shows
 * ActivateSuccessDialog. Dismissing the dialog routes to the main MusicLens page and finishes this
 * activity. The flow therefore runs scan, bind, dialog, main page.
 */
package com.ixronix.echo.ui2.musiclens

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import com.chenenyu.router.Router
import com.chenenyu.router.annotation.Route
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.android.ui.dialog.EchoDialogFragment
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.echo.R
import com.ixronix.echo.ui2.EmptyPresenterActivity
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import android.support.v4.app.FragmentManager

@Route("http://www.app-echo.com/musiclens/activate")
class MusiclensActivateActivity : EmptyPresenterActivity() {

    override fun onCreate(bundle: Bundle?, contextResult: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, contextResult)
        render()
    }

    override fun getToolbarFlags(): Int = 5

    override fun contentLayoutRes(): Int = R.layout.activity_musiclens_activate

    private fun render() {
        setTitle(R.string.activate)
        val lGlass = findViewById<View>(R.id.l_glass)
        // A rectangle gradient from top to bottom between opaque light grey and white, built in
        // code rather than from a resource.
        val drawable = DrawableBuilder.get().color(0xffcfcfcf.toInt(), Color.WHITE).gradient(GradientDrawable.RECTANGLE).orientation(GradientDrawable.Orientation.TOP_BOTTOM).build()
        lGlass.bg(drawable)

        val vActivate = findViewById<View>(R.id.v_activate)
        vActivate.delayClick {
            scanCode()
        }
    }

    // The scan page returns the scanned code as the first result entry.
    private fun scanCode() {
        Router.build("http://www.app-echo.com/scan").go(activity) { resultCode, resultData ->
            val data = resultData?.getOrNull(0) as? String
            if (!data.isNullOrEmpty()) {
                activate(data)
            }
        }
    }

    private fun showSuccessDialog() {
        ActivateSuccessDialog.show(supportFragmentManager)
    }

    private fun activate(code: String) {
        // The success dialog is shown only from this callback, so it appears only when bindDevice
        // invokes it.
        MusicLensManager.bindDevice(this, code) {
            showSuccessDialog()
        }
    }

    class ActivateSuccessDialog : EchoDialogFragment() {

        companion object {
            fun show(fm: FragmentManager) {
                // The tag identifies the dialog within the given fragment manager.
                ActivateSuccessDialog().show(fm, "ActivateSuccessDialog")
            }
        }

        override fun layoutRes(): Int = R.layout.dialog_musiclens_activate_success

        override fun initViews() {
            // Close and confirm both only dismiss; the navigation happens in onDismiss.
            val vClose = findViewById<View>(R.id.v_close)
            vClose.delayClick {
                dismiss()
            }
            val tvConfirm = findViewById<View>(R.id.tv_confirm)
            tvConfirm.delayClick {
                dismiss()
            }
        }

        /**
         * Every dismissal, other than one caused by a configuration change, opens the main
         * page and finishes this activity, whether from close,
         * confirm or elsewhere. Back therefore does not return to the activation screen.
         */
        override fun onDismiss(dialog: DialogInterface?) {
            super.onDismiss(dialog)
            // If the dialog is no longer attached to an activity, nothing is routed or finished.
            val act = activity ?: return
            if (act.isChangingConfigurations) return
            Router.build("http://www.app-echo.com/musiclens/main").go(act)
            act.finish()
        }
    }
}
