/*
 * Collects an area code and phone number, requests an SMS code and then shows a 60-second
 * countdown in place of the request button. The countdown's end time is stored in preferences
 * under KEY_SMS_CODE_TIME, so a reopened page resumes it. render wires the views and restores the
 * countdown. The area picker is opened on click, and its result comes back through
 * onActivityResult. getSmsCode checks the input, disables the button and calls the API, then
 * starts the countdown on success or restores the button on error. Subclasses extend render and
 * override the key.
 */
package com.ixronix.plugin.mitc.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.data.net.ApiException
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.utils.PrefsHelper
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.extension.toast
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.data.MitcUserRepository
import com.ixronix.plugin.mitc.model.RespAny
import com.ixronix.plugin.mitc.model.api.userApi
import com.ixronix.plugin.mitc.ui.holder.MitcCaptchaHolder
import com.ixronix.plugin.mitc.util.CountdownHandler
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.isEmpty
import com.ixronix.plugin.extension.PluginRouter
import com.ixronix.proxy.ui.IToolbar

open class BaseGetSmsCodePage : PluginPage() {

    /**
     * Absolute epoch time in ms when the countdown ends. The setter writes it to preferences only
     * when the value changes.
     */
    private var mStopTime: Long = 0
        set(value) {
            if (field != value) {
                PrefsHelper.getDefault().save(KEY_SMS_CODE_TIME, value)
            }
            field = value
        }

    var captchaHolder: MitcCaptchaHolder? = null
    lateinit var mEtPHone: EditText
    lateinit var mEtCode: EditText
    lateinit var mTvArea: TextView
    lateinit var mTvGetCode: TextView
    lateinit var mTvCountDown: TextView
    open val KEY_SMS_CODE_TIME = "MITC_GET_SMS_CODE_TIME"

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.title_mitc_lgoin)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        render()
    }

    /**
     * Must run before any click or countdown callback, since the lateinit views are assigned here.
     * Subclasses call super.render() first.
     */
    open fun render() {
        captchaHolder = MitcCaptchaHolder(activity as IContext, findViewById(R.id.captcha_rl))
        mTvArea = findViewById(R.id.tv_area_code)
        mEtPHone = findViewById(R.id.et_phone)
        mEtCode = findViewById(R.id.et_code)
        mTvGetCode = findViewById(R.id.tv_get_code)
        mTvCountDown = findViewById(R.id.tv_count_down)


        mTvArea.text = MitcUserRepository.areaCode
        mTvArea.delayClick {
            PluginRouter.build("http://www.app-echo.com/district")
                    .let {
                        it.requestCode(REQUEST_AREA_CODE)
                    }
                    .go(activity)
        }
        mTvGetCode.setOnClickListener { getSmsCode() }

        // A stored value of 0 means no countdown was started under this key, so the handler is not
        // started.
        mStopTime = PrefsHelper.getDefault().getLong(KEY_SMS_CODE_TIME)

        if (mStopTime > 0) {
            mHandler.start(mStopTime)
        }
    }

    /**
     * The handler gets resetCountDown and onTick as its callbacks.
     */
    private val mHandler = CountdownHandler(this::resetCountDown, this::onTick)

    private fun resetCountDown() {
        mTvGetCode.isEnabled = true
        mTvGetCode.visibility = View.VISIBLE
        mTvCountDown.visibility = View.GONE
    }

    private fun onTick(millisUntilFinished: Long) {
        if (mTvCountDown.visibility != View.VISIBLE) {
            mTvCountDown.visibility = View.VISIBLE
            mTvGetCode.visibility = View.GONE
        }
        // Rounds to the nearest second: 59,400 ms gives (59,400 + 500) / 1000 = 59, so the text is
        // "59s", and 59,600 ms gives "60s".
        mTvCountDown.text = "${(millisUntilFinished + 500) / 1000}s"
    }

    private fun startCountdown() {
        // The end time is set through the setter, so it is saved before the handler starts.
        mStopTime = System.currentTimeMillis() + MINUTE
        mHandler.start(mStopTime)
    }

    /**
     * "+86" becomes "0086". A null area gives "".
     */
    fun getAreaCode(area: String?): String {
        return area?.replace("+", "00") ?: ""
    }

    private fun getSmsCode() {
        val phone = mEtPHone.text.toString()
        if (phone.isEmpty()) {
            activity.toast(mEtPHone.hint)
            mEtPHone.requestFocus()
            return
        }
        // The button stays disabled so a second tap cannot send another request. resetCountDown
        // enables it again.
        mTvGetCode.isEnabled = false

        val listener = object : HttpSubscriber<RespAny>() {
            override fun deliverResponse(response: RespAny?) {
                startCountdown()
            }

            override fun onErrorResponse(error: ApiException?) {
                super.onErrorResponse(error)
                resetCountDown()
            }
        }
        // The area and number are joined without a separator, so "+86" and "13800000000" become
        // "008613800000000". The type is fixed at 8, and the captcha is null when there is no
        // holder.
        userApi.getSmsCode("${getAreaCode(mTvArea.text.toString())}$phone",8, getCaptcha())
                .networkSubscribe(listener, this)
    }

    private fun getCaptcha() = captchaHolder?.getCaptcha()

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending countdown messages so no callback touches the views after the page is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_AREA_CODE) {
            // A result without "key_dist" leaves the current area code unchanged.
            data?.getStringExtra("key_dist")?.let {
                mTvArea.text = it
            }
        }
    }

    companion object {
        private const val MINUTE = 60000L
        private const val REQUEST_AREA_CODE = 0x11
    }
}
