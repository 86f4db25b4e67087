/*
 * Shows a prompt dialog prefilled with a device name and hands the edited text to callback on
 * confirm. newInstance stores the name in arguments, shows the dialog and returns it. Because
 * callback is read only when confirm is tapped, the caller can assign it after newInstance
 * returns.
 */
package com.ixronix.echo.ui2.musiclens

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.EditText
import com.ixronix.android.ui.dialog.BasePromptDialog
import com.ixronix.echo.R
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.notEmpty

class EditDeviceNameDialog : BasePromptDialog() {

    var callback: ((String) -> Unit)? = null

    private lateinit var mEtName: EditText

    override fun viewRes() = R.layout.dialog_edit_device_name

    override fun initViews() {
        mEtName = findViewById(R.id.et_name)
        val name = arguments.getString("EXTRA_STRING")
        mEtName.setText(name)
        // Puts the cursor after the last character so typing appends.
        mEtName.setSelection(mEtName.length())
        findViewById<View>(R.id.btn_confirm).delayClick { onConfirmClick() }
    }

    private fun onConfirmClick() {
        val name = mEtName.text.toString()
        // When notEmpty rejects the text, the dialog stays open and the callback is not invoked.
        if (notEmpty(name)) {
            callback?.invoke(name)
            dismiss()
        }
    }

    companion object {

        /**
         * Shows the dialog immediately under a fixed tag and returns it so the caller can attach
         * callback.
         */
        fun newInstance(fm: FragmentManager, name: String): EditDeviceNameDialog {
            val bundle = Bundle()
            bundle.putString("EXTRA_STRING", name)
            val dialog = EditDeviceNameDialog()
            dialog.arguments = bundle
            dialog.show(fm, "EditDeviceNameDialog")
            return dialog
        }
    }
}
