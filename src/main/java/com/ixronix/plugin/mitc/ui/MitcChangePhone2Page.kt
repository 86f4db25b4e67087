/*
 * Second step of a phone change. It reuses the parent page to collect the new number and its SMS
 * code, and it takes the old area code, phone and code from the launching intent. It posts both
 * sets to updatePhone, then stores the returned user and closes. It uses its own countdown key.
 */
package com.ixronix.plugin.mitc.ui

import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.extension.trimText
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.data.MitcUserRepository
import com.ixronix.plugin.mitc.model.RespUser
import com.ixronix.plugin.mitc.model.api.userApi
import com.ixronix.plugin.util.isEmpty

class MitcChangePhone2Page : MitcChangePhonePage() {

    private var old_area_code = ""
    private var old_phone = ""
    private var old_verify_code = ""

    /**
     * A separate key keeps this step's countdown apart from the parent pages.
     */
    override val KEY_SMS_CODE_TIME: String = "MITC_CHANGE_PHONE2_SMS_CODE_TIME"

    override fun render() {
        super.render()
        mEtPHone.setHint(R.string.new_phone_hint)
        mVCommit.setText(R.string.commit)
        // The launching page must pass all three extras.
        old_area_code = activity.intent.getStringExtra("old_area_code")
        old_phone = activity.intent.getStringExtra("old_phone")
        old_verify_code = activity.intent.getStringExtra("old_verify_code")
    }

    override fun onCommitClick() {
        val (phone, code) = checkInput()
        // An empty phone from checkInput means the check failed, so nothing is sent.
        if (phone.isEmpty()) {
            return
        }
        // Only the new area code is turned from "+" to "00" here. The old one is sent exactly as
        // received.
        val newAreaCode = getAreaCode(mTvArea.trimText())
        val param = mapOf<String, String>(
                "old_area_code" to old_area_code,
                "old_phone" to old_phone,
                "old_verify_code" to old_verify_code,
                "new_area_code" to newAreaCode,
                "new_phone" to phone,
                "new_verify_code" to code
        )
        val listener = object : HttpSubscriber<RespUser>() {
            override fun deliverResponse(resp: RespUser?) {
                // A response with no result leaves the page open.
                resp?.result?.let {
                    MitcUserRepository.setUser(it)
                    finish()
                }
            }
        }
        userApi.updatePhone(param).networkSubscribe(listener, this)
    }

    /**
     * Intentionally a no-op, so the new-phone field is not filled in.
     */
    override fun fillPhone() {
        // ignore
    }
}
