/*
 * Logs the user in with a phone number and an SMS code. render sets the page background and styles
 * the get-code, countdown and login buttons. On Lollipop and later it also sets the status bar
 * colour. login checks that the phone and the code are not empty, toasting and focusing the first
 * empty one, and then calls userApi.login with the area code. On a returned user, it stores the
 * user in MitcUserRepository and opens MitcUserCenter. It then writes the user id into the current
 * AccountManager account, saves that account and finishes the page.
 */
package com.ixronix.plugin.mitc.ui

import android.view.View
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.android.utils.SDKUtils
import com.ixronix.echo.utils.AccountManager
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.extension.setContentBackgroundRes
import com.ixronix.plugin.extension.toast
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.data.MitcUserRepository
import com.ixronix.plugin.mitc.model.RespUser
import com.ixronix.plugin.mitc.model.api.userApi
import com.ixronix.plugin.util.isEmpty
import com.ixronix.proxy.ui.IToolbar

/**
 * 登录
 */
class MitcLoginPage : BaseGetSmsCodePage() {

    override fun contentLayoutRes(): Int = R.layout.activity_mitc_login
    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.title_mitc_lgoin)
    }

    override fun render() {
        super.render()
        activity.setContentBackgroundRes(R.drawable.bg_mitc_login)
        // Window.statusBarColor exists only from API 21, so older devices skip this line.
        if (SDKUtils.hasLollipop()) {
            activity.window.statusBarColor = 0
        }
        val loginCommit = findViewById<View>(R.id.v_login)
        // One colour is shared by the get-code button and the login button; only the corner radius
        // differs.
        val c = 0xFF3D6CE2.toInt()
        val drawable = DrawableBuilder.get().color(c).corner(2f).ripple(0x33FFFFFF)
        mTvGetCode.bg(drawable)
        mTvCountDown.bg(DrawableBuilder.get().color(0xFF91C0F8.toInt()).corner(2f).build())
        loginCommit.bg(DrawableBuilder.get().color(c).corner(23f).ripple(0x33FFFFFF))
        loginCommit.delayClick { login() }
    }

    private fun login() {
        // Unlike checkInput in MitcChangePhonePage, the text is not trimmed here before the check.
        val phone = mEtPHone.text.toString()
        if (isEmpty(phone)) {
            activity.toast(R.string.phone_hint)
            mEtPHone.requestFocus()
            return
        }
        val code = mEtCode.text.toString()
        if (isEmpty(code)) {
            activity.toast(R.string.verify_code_hint)
            mEtCode.requestFocus()
            return
        }
        val areaCode = getAreaCode(mTvArea.text.toString())
        userApi.login(areaCode, phone, code).networkSubscribe(object : HttpSubscriber<RespUser>() {
            override fun deliverResponse(resp: RespUser?) {

                resp?.result?.let {
                    MitcUserRepository.setUser(it)
                    // MitcUserCenter is opened before this page finishes, so this page stays
                    // underneath until finish runs.
                    this@MitcLoginPage.go(MitcUserCenter::class.java)
                    val account = AccountManager.getCurrentAccount()
                    // The numeric id is stored as a string, and setCurrentAccount writes the
                    // modified account back.
                    account.musiclife_user_id = it.id.toString()
                    AccountManager.setCurrentAccount(account)
                    finish(this@MitcLoginPage)
                }
            }
        }, this)
    }

    override fun getToolbarFlags(): Int {
        return 9
    }
}
