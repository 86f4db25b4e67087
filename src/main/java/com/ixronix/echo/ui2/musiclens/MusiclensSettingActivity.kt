/*
 * Builds a device settings screen and keeps it in step with the device through the nullable
 * mSettingManager, so every device call is skipped while it is null. render() adds one
 * MusiclensSettingItemView per setting to l_content and stores each row in a field. Switch and
 * seek changes send a command at once. The power-down, touch and EQ rows instead open a picker
 * activity, and its result comes back through onActivityResult. getDeviceInfo reads the current
 * state: one reply fills the EQ label and the other is parsed into a SettingConfig that setConfig
 * writes into the rows, which needs render to have run first.
 */
package com.ixronix.echo.ui2.musiclens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.chenenyu.router.annotation.Route
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.android.ui.dialog.PromptDialog
import com.ixronix.echo.R
import com.ixronix.echo.ui2.musiclens.gaia.SettingGaiaManager
import com.ixronix.echo.ui2.musiclens.gaia.fromBytes
import com.ixronix.echo.ui2.musiclens.gaia.isNonZero
import com.ixronix.echo.ui2.musiclens.gaia.toUnsigned
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.dp as getDp
import com.ixronix.plugin.util.matchParent
import com.qualcomm.qti.libraries.a.a.a_2

/**
 * Registers this activity with the router under this path so it can be opened by route instead of
 * by class.
 */
@Route("http://www.app-echo.com/musiclens/setting")
class MusiclensSettingActivity : BluetoothServiceActivity() {

    override fun contentLayoutRes(): Int = R.layout.activity_musiclens_setting

    override fun getToolbarFlags(): Int = 5

    override fun enableSwipeFinish(): Boolean = false

    /**
     * Params for the standard 60dp rows; this one instance is passed to several addView calls, so
     * it must not be mutated.
     */
    private val LP = LinearLayout.LayoutParams(matchParent, getDp(60))

    /**
     * Taller 104dp params, used only by the auto-answer row, which holds both a switch and a seek
     * bar.
     */
    private val LP2 = LinearLayout.LayoutParams(matchParent, getDp(104))

    private lateinit var mLContent: LinearLayout

    /**
     * Each row field is assigned inside render or its helpers; setConfig, setEQ and the rename
     * callback write into these rows, so they fail if they run before render.
     */
    private lateinit var mVName: MusiclensSettingItemView

    private lateinit var mVAutoPowerDown: MusiclensSettingItemView

    private lateinit var mVAutoAnswer: MusiclensSettingItemView

    private lateinit var mVLED: MusiclensSettingItemView

    private lateinit var mVBeep: MusiclensSettingItemView

    private lateinit var mVTouch: MusiclensSettingItemView

    private lateinit var mVAutoPlay: MusiclensSettingItemView

    private lateinit var mVEQ: MusiclensSettingItemView

    /**
     * Last known auto power-down value, passed to the picker as its starting value; it is 0 when
     * the device reports the feature as off.
     */
    private var mPowerDownTime = 0

    /**
     * Touch value taken from the device config reply and handed to the touch picker as its
     * starting value.
     */
    private var mTouchState = 0

    /**
     * EQ index, filled from byte 1 of the requestAutoAnswerTime reply or from the EQ picker; setEQ
     * turns it into a label.
     */
    private var mEQ = 0

    override fun onCreate(bundle: Bundle?, result: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, result)
        // Runs right after the base onCreate, so the lateinit rows exist before setConfig or setEQ
        // can touch them.
        render()
    }

    /**
     * Starts activity T for a result and passes the value under EXTRA_INT, the key
     * onActivityResult reads back; reified is needed so T::class.java can be used in the inline
     * body.
     */
    private inline fun <reified T : Activity> startActivityResult(code: Int, value: Int) {
        startActivityForResult(Intent(activity, T::class.java).putExtra("EXTRA_INT", value), code)
    }

    /**
     * Builds the name, auto-shutdown and auto-answer rows, then the helpers add the rest; rows
     * appear in l_content in the order they are added.
     */
    private fun render() {
        setTitle(R.string.setting_title)

        mLContent = findViewById(R.id.l_content)

        MusiclensSettingItemView(this).apply {
            mLContent.addView(this, LP)

            mTvTitle.setText(R.string.glass_name)

            mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            mTvContent.visibility = View.VISIBLE

            // Shows the stored name; it only changes after the device accepts a rename in
            // showEditNameDialog.
            mTvContent.text = MusicLensManager.getDeviceName()

            delayClick {
                showEditNameDialog()
            }

            mVName = this
        }

        MusiclensSettingItemView(this).apply {
            // A new params object carries the 16dp top margin, so the shared LP stays unchanged
            // for the other rows.
            mLContent.addView(this, LinearLayout.LayoutParams(matchParent, getDp(60)).apply {
                topMargin = getDp(16)
            })

            showDivider()

            mTvTitle.setText(R.string.auto_shutdown)

            // Made visible empty; setConfig and onActivityResult later fill it with the formatted
            // duration.
            mTvContent.visibility = View.VISIBLE


            delayClick {
                // The picker starts on mPowerDownTime, and its answer comes back under
                // REQUEST_SELECT_SHUTDOWN_TIME.
                startActivityResult<PowerDownTimeSelectActivity>(REQUEST_SELECT_SHUTDOWN_TIME, mPowerDownTime)
            }

            mVAutoPowerDown = this
        }

        MusiclensSettingItemView(this).apply {
            mLContent.addView(this, LP2)

            showDivider()
            // 自动应答
            mTvTitle.setText(R.string.incoming_auto_answer)

            // Sends the new switch state at once. Only a reply whose first byte is 0 counts as
            // success; a non-zero byte, an empty reply or onError shows the failure toast.
            setOnCheckedChange { isCheck ->
                mSettingManager?.setAutoAnswerEnabled(isCheck, callback = object : SettingGaiaManager.GaiaCallback {
                    override fun onResponse(data: a_2) {
                        if (data.a() != null && data.a().isNotEmpty() && data.a()[0] == 0.toByte()) {
                            toast(R.string.bell_set_success)
                        } else {
                            toast(R.string.bell_set_error)
                        }
                    }

                    override fun onError(packet: a_2, errorMsg: String) {
                        super.onError(packet, errorMsg)
                        toast(R.string.bell_set_error)
                    }
                })
            }

            // The seek bar ends are labelled 1 and 30 seconds. Each change rewrites the progress
            // label with the seconds suffix and sends the value as the auto-answer time.
            val string = getString(R.string.second)
            setStartEnd("1$string", "30$string")
            setSeekRange(0, 0, 30) {
                mTvProgress.text = it.toString() + string
                mSettingManager?.setAutoAnswerTime(it, callback = object : SettingGaiaManager.GaiaCallback {
                    override fun onResponse(data: a_2) {
                        if (data.a() != null && data.a().isNotEmpty() && data.a()[0] == 0.toByte()) {
                            toast(R.string.bell_set_success)
                        } else {
                            toast(R.string.bell_set_error)
                        }
                    }

                    override fun onError(packet: a_2, errorMsg: String) {
                        super.onError(packet, errorMsg)
                        toast(R.string.bell_set_error)
                    }
                })
            }

            mVAutoAnswer = this
        }

        // These helpers add their rows after the auto-answer row, so this call order sets the
        // on-screen order.
        renderLed()
        renderTouch()
        renderPlay()
    }

    /**
     * Adds the LED and beep switch rows; both use the shared 60dp params and the same
     * zero-first-byte success test.
     */
    private fun renderLed() {
        // led 指示灯
        MusiclensSettingItemView(activity).apply {
            mLContent.addView(this, LP)

            mTvTitle.setText(R.string.led_pilot_light)
            showDivider()

            // A title tap only explains the setting in a dialog; it changes nothing on the device.
            setOnTitleClick {
                showPromptDialog(R.drawable.ic_dialog_led_light, R.string.led_pilot_light, R.string.led_pilot_light_des)
            }

            setOnCheckedChange {
                mSettingManager?.setLedEnabled(it, callback = object : SettingGaiaManager.GaiaCallback {
                    override fun onResponse(data: a_2) {
                        if (data.a() != null && data.a().isNotEmpty() && data.a()[0] == 0.toByte()) {
                            toast(R.string.bell_set_success)
                        } else {
                            toast(R.string.bell_set_error)
                        }
                    }

                    override fun onError(packet: a_2, errorMsg: String) {
                        super.onError(packet, errorMsg)
                        toast(R.string.bell_set_error)
                    }
                })
            }

            mVLED = this
        }

        // 蜂鸣器
        MusiclensSettingItemView(activity).apply {
            mLContent.addView(this, LP)

            mTvTitle.setText(R.string.beep)
            showDivider()


            setOnCheckedChange {
                // setConfig restores this switch from voice_prompt_control without firing this
                // listener.
                mSettingManager?.setVoicePromptEnabled(it, object : SettingGaiaManager.GaiaCallback {
                    override fun onResponse(data: a_2) {
                        if (data.a() != null && data.a().isNotEmpty() && data.a()[0] == 0.toByte()) {
                            toast(R.string.bell_set_success)
                        } else {
                            toast(R.string.bell_set_error)
                        }
                    }

                    override fun onError(packet: a_2, errorMsg: String) {
                        super.onError(packet, errorMsg)
                        toast(R.string.bell_set_error)
                    }
                })
            }

            mVBeep = this
        }
    }

    /**
     * A title tap explains touch control; a row tap opens the touch picker seeded with
     * mTouchState.
     */
    private fun renderTouch() {
        // 设置触摸
        MusiclensSettingItemView(activity).apply {
            mLContent.addView(this, LP)

            mTvTitle.setText(R.string.touch_control)
            mTvContent.visibility = View.VISIBLE

            setOnTitleClick {
                showPromptDialog(R.drawable.ic_dialog_touch_control, R.string.touch_control, R.string.touch_control_des)
            }

            delayClick {
                startActivityResult<MusiclensTouchSetting>(REQUEST_TOUCH_CONTROL, mTouchState)
            }

            mVTouch = this
        }
    }

    /**
     * Adds the wear auto-play switch row and the EQ row, which end the list.
     */
    private fun renderPlay() {
        // 摘下眼镜后自动停止播放
        MusiclensSettingItemView(activity).apply {
            // The 16dp top margin starts a new group; the EQ row below gets a 60dp bottom margin
            // instead.
            mLContent.addView(this, LinearLayout.LayoutParams(matchParent, getDp(60)).apply {
                topMargin = getDp(16)
            })

            mTvTitle.setText(R.string.wear_auto_play)

            setOnTitleClick {
                showPromptDialog(R.drawable.ic_dialog_auto_play, R.string.wear_auto_play, R.string.wear_auto_play_des)
            }
            showDivider()

            setOnCheckedChange {
                // The switch state goes through setAutoPowerDownEnabled, while setConfig restores
                // the switch from wear_auto_play_control.
                mSettingManager?.setAutoPowerDownEnabled(it, object : SettingGaiaManager.GaiaCallback {
                    override fun onResponse(data: a_2) {
                        if (data.a() != null && data.a().isNotEmpty() && data.a()[0] == 0.toByte()) {
                            toast(R.string.bell_set_success)
                        } else {
                            toast(R.string.bell_set_error)
                        }
                    }

                    override fun onError(packet: a_2, errorMsg: String) {
                        super.onError(packet, errorMsg)
                        toast(R.string.bell_set_error)
                    }
                })
            }

            mVAutoPlay = this
        }

        // EQ
        MusiclensSettingItemView(activity).apply {
            // The 60dp bottom margin leaves space after the last row.
            mLContent.addView(this, LinearLayout.LayoutParams(matchParent, getDp(60)).apply {
                bottomMargin = getDp(60)
            })

            mTvTitle.setText(R.string.equalizer)
            mTvContent.visibility = View.VISIBLE

            delayClick {
                startActivityResult<EQSelectActivity>(REQUEST_EQ_CONTROL, mEQ)
            }

            mVEQ = this
        }
    }

    /**
     * A positive value first calls setWearAutoPlayEnabled(true) with no callback, then
     * setTouchControlValue with the value, and only that second call reports a toast. A value of 0
     * or less sends just setWearAutoPlayEnabled(false); for example, a 0 from the picker sends one
     * command.
     */
    private fun sendShutdownCommand(value: Int) {
        if (value > 0) {
            mSettingManager?.run {
                setWearAutoPlayEnabled(true)
                setTouchControlValue(value, object : SettingGaiaManager.GaiaCallback {
                    override fun onResponse(data: a_2) {
                        if (data.a() != null && data.a().isNotEmpty() && data.a()[0] == 0.toByte()) {
                            toast(R.string.bell_set_success)
                        } else {
                            toast(R.string.bell_set_error)
                        }
                    }

                    override fun onError(packet: a_2, errorMsg: String) {
                        super.onError(packet, errorMsg)
                        toast(R.string.bell_set_error)
                    }
                })
            }

        } else {
            mSettingManager?.setWearAutoPlayEnabled(false, callback = object : SettingGaiaManager.GaiaCallback {
                override fun onResponse(data: a_2) {
                    if (data.a() != null && data.a().isNotEmpty() && data.a()[0] == 0.toByte()) {
                        toast(R.string.bell_set_success)
                    } else {
                        toast(R.string.bell_set_error)
                    }
                }

                override fun onError(packet: a_2, errorMsg: String) {
                    super.onError(packet, errorMsg)
                    toast(R.string.bell_set_error)
                }
            })
        }
    }

    private fun showEditNameDialog() {

        EditDeviceNameDialog.newInstance(supportFragmentManager, MusicLensManager.getDeviceName())
                .callback = {
                    var name = it

                    if (name.length > 10) {
                        // Names longer than 10 characters keep only their first 10; a 14-character
                        // name keeps indexes 0 to 9 and the rest is dropped before sending.
                        name = name.substring(0, 10)
                    }
                    mSettingManager?.sendText(name, callback = object : SettingGaiaManager.GaiaCallback {
                        override fun onResponse(data: a_2) {
                            if (data.a() != null && data.a().isNotEmpty() && data.a()[0] == 0.toByte()) {
                                toast(R.string.bell_set_success)
                                // The stored name and the row change only after the device
                                // confirms, so a failed send leaves the old name on screen.
                                MusicLensManager.setDeviceName(name)
                                mVName.mTvContent.text = MusicLensManager.getDeviceName()
                            } else {
                                toast(R.string.bell_set_error)
                            }
                        }

                        override fun onError(packet: a_2, errorMsg: String) {
                            super.onError(packet, errorMsg)
                            toast(R.string.bell_set_error)
                        }
                    })
                }
    }

    /**
     * Shows an information dialog built from resource ids; the title taps on the LED, touch and
     * auto-play rows use it.
     */
    private fun showPromptDialog(@DrawableRes icon: Int, @StringRes title: Int, @StringRes content: Int) {
        PromptDialog.Builder().apply {
            setIconRes(icon)
            setTitleRes(title)
            setMessageRes(content)
            setConfirmTitleRes(0)
        }.show3(supportFragmentManager)
    }

    /**
     * Writes a device config into the rows through setSwitchWithNoCallback, so restoring state
     * does not send commands back. When auto_power_down_control is false, both the shown duration
     * and mPowerDownTime become 0, the value sendShutdownCommand treats as off.
     */
    private fun setConfig(config: SettingGaiaManager.SettingConfig) {
        val value = if (config.auto_power_down_control) {
            config.auto_power_down_time
        } else {
            0
        }

        mPowerDownTime = value

        mVAutoPowerDown.mTvContent.text = PowerDownTimeSelectActivity.formatDuration(value)

        mVAutoAnswer.setSwitchWithNoCallback(config.auto_answer_control)
        // The seek bar is usable only while auto-answer is on.
        mVAutoAnswer.mSeek.isEnabled = config.auto_answer_control
        mVAutoAnswer.setProgress(config.auto_answer_time, false)
        // The label is built the same way the seek callback builds it, using seconds plus the
        // suffix.
        mVAutoAnswer.mTvProgress.text = config.auto_answer_time.toString() + getString(R.string.second)

        mVAutoPlay.setSwitchWithNoCallback(config.wear_auto_play_control)

        // Stored so the touch picker opens on the device's current value.
        mTouchState = config.touch_control

        mVLED.setSwitchWithNoCallback(config.led_control)
        mVBeep.setSwitchWithNoCallback(config.voice_prompt_control)
    }

    private fun setEQ() {
        // Maps mEQ to a title resource through EQSelectActivity.getTitleRes; call it after mEQ
        // changes.
        mVEQ.mTvContent.setText(EQSelectActivity.getTitleRes(mEQ))
    }

    /**
     * Sends two separate reads, and neither callback depends on the other: one sets only the EQ
     * state, the other only the config rows.
     */
    override fun getDeviceInfo() {
        mSettingManager?.run {
            requestAutoAnswerTime(callback = object : SettingGaiaManager.GaiaCallback {
                override fun onResponse(data: a_2) {
                    data.a().run {
                        // A reply shorter than 2 bytes leaves mEQ and the label unchanged;
                        // otherwise byte 1 goes through toUnsigned to become the EQ index.
                        if (size >= 2) {
                            val eq = get(1).toUnsigned()
                            mEQ = eq
                            setEQ()
                        }
                    }
                }

                // Errors only go to the base handler with no toast, so the rows keep what they
                // already show.
                override fun onError(packet: a_2, errorMsg: String) {
                    super.onError(packet, errorMsg)
                }
            })

            requestAutoAnswer(callback = object : SettingGaiaManager.GaiaCallback {
                override fun onResponse(data: a_2) {
                    data.a().run {
                        // index 9 is read below, so at least 10 bytes are needed
                        if (size < 10) {
                            return
                        }
                        // Bytes 1 to 9 map in order onto the SettingConfig constructor. Byte 0 is
                        // not read, and bytes 5 and 6 are joined by fromBytes into one argument.
                        val config = SettingGaiaManager.SettingConfig(
                                get(1).isNonZero(),
                                get(2).toUnsigned(),
                                get(3).isNonZero(),
                                get(4).isNonZero(),
                                byteArrayOf(get(5), get(6)).fromBytes(),
                                get(7).toUnsigned(),
                                get(8).isNonZero(),
                                get(9).isNonZero()
                        )
                        setConfig(config)
                    }
                }

                override fun onError(packet: a_2, errorMsg: String) {
                    super.onError(packet, errorMsg)
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results with a non-null Intent are applied, so a cancelled picker changes
        // nothing; each value comes from EXTRA_INT, with 0 as the default.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_SELECT_SHUTDOWN_TIME -> data?.run {
                    val value = getIntExtra("EXTRA_INT", 0)
                    // The label and mPowerDownTime change at once, whatever the device later
                    // replies.
                    mVAutoPowerDown.mTvContent.text = PowerDownTimeSelectActivity.formatDuration(value)
                    mPowerDownTime = value

                    sendShutdownCommand(value)
                }
                REQUEST_TOUCH_CONTROL -> data?.run {
                    getIntExtra("EXTRA_INT", 0).let {
                        mTouchState = it
                        // mTouchState is kept before the reply arrives; the value is sent through
                        // setAutoPowerDownTime.
                        mSettingManager?.setAutoPowerDownTime(it, object : SettingGaiaManager.GaiaCallback {
                            override fun onResponse(data: a_2) {
                                if (data.a() != null && data.a().isNotEmpty() && data.a()[0] == 0.toByte()) {
                                    toast(R.string.bell_set_success)
                                } else {
                                    toast(R.string.bell_set_error)
                                }
                            }

                            override fun onError(packet: a_2, errorMsg: String) {
                                super.onError(packet, errorMsg)
                                toast(R.string.bell_set_error)
                            }
                        })
                    }
                }
                REQUEST_EQ_CONTROL -> data?.run {
                    getIntExtra("EXTRA_INT", 0).let {
                        mEQ = it
                        // mEQ is set at once, but the EQ label only refreshes when the reply's
                        // first byte is 0.
                        mSettingManager?.setAutoPowerDownValue(it, object : SettingGaiaManager.GaiaCallback {
                            override fun onResponse(data: a_2) {
                                if (data.a() != null && data.a().isNotEmpty() && data.a()[0] == 0.toByte()) {
                                    toast(R.string.bell_set_success)
                                    setEQ()
                                } else {
                                    toast(R.string.bell_set_error)
                                }
                            }

                            override fun onError(packet: a_2, errorMsg: String) {
                                super.onError(packet, errorMsg)
                                toast(R.string.bell_set_error)
                            }
                        })
                    }
                }

            }
        }
    }

    companion object {

        /**
         * The three request codes differ so onActivityResult can tell which picker answered.
         */
        private const val REQUEST_SELECT_SHUTDOWN_TIME = 0x111

        private const val REQUEST_TOUCH_CONTROL = 0x112

        private const val REQUEST_EQ_CONTROL = 0x113

    }
}
