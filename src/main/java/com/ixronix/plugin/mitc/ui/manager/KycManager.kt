/*
 * Loads the user's KYC record through the shared data-manager base and sends the user to the step
 * that fits its status: the edit page, a success callback, or a prompt. Loading is started lazily
 * by getData inside showKycDialog.
 */
package com.ixronix.plugin.mitc.ui.manager

import com.ixronix.android.rx.RxFunctions
import com.ixronix.plugin.PluginApp
import com.ixronix.plugin.extension.IPromptCallback
import com.ixronix.plugin.extension.PromptCallbackType
import com.ixronix.plugin.extension.PromptData
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.prompt
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.mitc.model.Kyc
import com.ixronix.plugin.mitc.model.api.kycApi
import com.ixronix.plugin.mitc.ui.kyc.KycEditPage
import com.ixronix.plugin.ui.PluginPage

import rx.Observable

object KycManager : MitcDataManager<Kyc>() {
    override fun loadDataFromServer(): Observable<Kyc> {
        return kycApi.kyc()
            .compose(RxFunctions.applyNetSchedulers())
            .map {
                // A missing result is replaced with an empty Kyc, so subscribers get an object
                // whose status they can read rather than null.
                if (it.result == null) {
                    it.result = Kyc()
                }
                return@map it.result
            }
            .compose(RxFunctions.applyNetSchedulers())
    }

    fun showKycDialog(page: PluginPage, success: ((result: Kyc) -> Unit)? = null) {
        // The error callback is empty, so a failed load shows nothing and success is not called.
        getData().subscribe({
            // Status -1 opens the edit page, 1 passes the record to success, 2 shows the server's
            // remark with a resubmit button that opens the edit page, and 0 says it was already
            // submitted; any other status does nothing.
            when (it.status) {
                -1 -> {
                    page.go(KycEditPage::class.java)
                }
                1 -> {
                    success?.invoke(it)
                }
                2 -> {
                    page.prompt(App.app as PluginApp, R.drawable.ic_dialog_mitc, page.getString(R.string.kyc_fail_title), it.remark, page.getString(R.string.kyc_recommit), callback = object : IPromptCallback {
                        override fun onCall(promptData: PromptData) {
                            when (promptData.type) {
                                PromptCallbackType.CONFIRM -> {
                                    page.go(KycEditPage::class.java)
                                }
                                else -> {}
                            }
                        }
                    })

                }
                0 -> {
                    page.prompt(App.app as PluginApp, R.drawable.ic_dialog_mitc, page.getString(R.string.kyc_has_submit_title), page.getString(R.string.kyc_has_submit_message))
                }
            }
        }, {})
    }
}
