/*
 * Lets the user confirm the current phone number with an SMS code before moving on to
 * MitcChangePhone2Page. render runs after the base page's render: it styles the buttons, prefills
 * the phone field from MitcUserRepository's user and registers the page as an Observer of that
 * repository. After registration, every repository notification finishes the page, and onDestroy
 * unregisters it. A commit click validates input through checkInput and, when the phone is not
 * empty, passes the area code, phone and code to the next page as extras.
 */
package com.ixronix.plugin.mitc.ui

import com.ixronix.plugin.extension.Pages
import android.widget.TextView
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.toast
import com.ixronix.plugin.extension.trimText
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.mitc.data.MitcUserRepository
import com.ixronix.plugin.mitc.view.Drawables
import com.ixronix.plugin.util.isEmpty
import com.ixronix.proxy.ui.IToolbar
import java.util.Observable
import java.util.Observer

/**
 * 编辑手机号
 */
open class MitcChangePhonePage : BaseGetSmsCodePage(), Observer {

    /**
     * Assigned in render, so reading it before render throws UninitializedPropertyAccessException.
     */
    lateinit var mVCommit: TextView

    override fun contentLayoutRes(): Int {
        return R.layout.activity_change_phone
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.change_phone_title)
    }

    override fun render() {
        super.render()
        mVCommit = findViewById(R.id.v_commit)
        mVCommit.bg(Drawables.blueButton(4f))
        mTvGetCode.bg(Drawables.blueStroke(16f, 0.5f))
        mTvCountDown.bg(Drawables.blueStroke(16f, 0.5f))

        mVCommit.delayClick { onCommitClick() }

        fillPhone()

        // From here on, any notification from MitcUserRepository closes this page through update.
        MitcUserRepository.addObserver(this@MitcChangePhonePage)
    }

    open fun fillPhone() {
        MitcUserRepository.getUser()?.let {
            mEtPHone.setText(it.phone)
        }
    }

    open fun onCommitClick() {
        val (phone, code) = checkInput()
        // checkInput returns ("", "") after its toast on either failure, so checking phone alone
        // covers the empty-code case too.
        if (isEmpty(phone)) return
        val areaCode = getAreaCode(mTvArea.trimText())
        Pages.openClass(App.app, MitcChangePhone2Page::class.java)
                .with("old_area_code", areaCode)
                .with("old_phone", phone)
                .with("old_verify_code", code)
                .go(activity)
    }

    /**
     * Checks the trimmed phone, then the trimmed code, and toasts the hint of the first empty
     * field; for example, phone " 138 " with an empty code toasts the code hint and returns ("",
     * "").
     */
    fun checkInput(): Pair<String, String> {

        val phone = mEtPHone.text.toString().trim()
        val code = mEtCode.text.toString().trim()
        if (isEmpty(phone)) {
            activity.toast(mEtPHone.hint)
            return Pair("", "")
        }

        if (isEmpty(code)) {
            activity.toast(mEtCode.hint)
            return Pair("", "")
        }
        return Pair(phone, code)
    }

    /**
     * Overrides the key that BaseGetSmsCodePage reads; changing it separates this page from
     * anything stored under the old value.
     */
    override val KEY_SMS_CODE_TIME: String = "MITC_CHANGE_PHONE1_SMS_CODE_TIME"

    /**
     * Both arguments are ignored, so any change the repository broadcasts closes the page.
     */
    override fun update(o: Observable?, arg: Any?) {
        finish(this@MitcChangePhonePage)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addObserver in render, so the repository no longer holds or notifies this
        // page once it is destroyed.
        MitcUserRepository.deleteObserver(this@MitcChangePhonePage)
    }

    override fun getToolbarFlags(): Int {
        return 5
    }
}
