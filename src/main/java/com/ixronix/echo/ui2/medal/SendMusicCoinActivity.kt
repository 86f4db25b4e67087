/*
 * Lets the user send an amount of music coins to a voice item. Each edit of the amount field
 * re-runs render. Render clamps the amount to at least 0.01 with at most two decimals, then
 * updates the price label and a description that includes the balance. The send button fetches the
 * balance. It then either posts the cost for the voice id, closes the screen and shows a toast
 * over the first activity, or opens a recharge and retries once payment succeeds.
 */
package com.ixronix.echo.ui2.medal

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.chenenyu.router.annotation.Route
import com.ixronix.android.app.IContext
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.APPConfig
import com.ixronix.android.utils.RxUtils
import com.ixronix.echo.R
import com.ixronix.echo.base.BaseActivity
import com.ixronix.echo.data.model2.MusicCoin
import com.ixronix.echo.data.model2.RespAny
import com.ixronix.echo.data.model2.payExtra
import com.ixronix.echo.data.model2.vip.pay.PayRequest
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback
import com.ixronix.echo.data.model2.voice.MVoiceDetails
import com.ixronix.echo.data.retrofit.MusicCoinApiFactory
import com.ixronix.echo.ui.vip.pay.PayFactory
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.isEmpty
import rx.functions.Action1

@Route("http://www.app-echo.com/music_coin/send")
class SendMusicCoinActivity : BaseActivity<EmptyPresenter>() {
    lateinit var mValueEt: EditText
    lateinit var mMessageEt: EditText
    lateinit var mMoneyTv: TextView
    lateinit var mMoneyDescTv: TextView
    lateinit var mSendTv: TextView

    /**
     * Reads the "voice" argument again on each access and casts it; its id names the voice the
     * coins go to.
     */
    val sound: MVoiceDetails
        get() = arguments.getSerializable("voice") as MVoiceDetails

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun findViews() {
        super.findViews()
        mValueEt = findViewById(R.id.value_et)
        mMessageEt = findViewById(R.id.message_et)
        mMoneyTv = findViewById(R.id.money_tv)
        mMoneyDescTv = findViewById(R.id.money_desc_tv)
        mSendTv = findViewById(R.id.send_btn)
        // Every text change calls render, so the clamping and the labels track the field as the
        // user types.
        mValueEt.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        render()
                    }
                })
        mSendTv.delayClick { sendRedPacket() }
        // The first render fills the labels with "0" before anything is typed.
        render()
    }

    /**
     * A setText in this method fires the watcher again, so each early return is followed by a
     * fresh render of the corrected text.
     */
    private fun render() {
        var value = mValueEt.text.toString().trim()
        // A leading dot becomes a leading zero, so ".5" is read as "0.5".
        if (value.startsWith(".")) {
            value = "0$value"
        }
        // Enforce a minimum of 0.01 and at most two decimal places
        if (!TextUtils.isEmpty(value) && value.toFloat() > 0) {
            // For example, "0.004" parses as 0.004, which is above 0 and below 0.01, so the field
            // is set to "0.01".
            if (value.toFloat() < .01f) {
                mValueEt.setText("0.01")
                mValueEt.setSelection(mValueEt.length())
                return
            } else {
                val list = value.split(".")
                // For example, "3.456" splits into "3" and "456"; the fraction keeps two digits,
                // giving "3.45" with no rounding.
                if (list.size > 1 && list[1].length > 2) {
                    mValueEt.setText(list[0] + "." + list[1].subSequence(0, 2))
                    mValueEt.setSelection(mValueEt.length())
                    return
                }
            }
        }
        // An empty field shows as zero rather than a blank amount.
        if (isEmpty(value)) {
            value = "0"
        }
        mMoneyTv.text = "￥ $value"
        // This val pins the amount from this render for the callback below.
        val value1 = value
        MusicCoinManager.getData()
                .subscribe(
                        object : Action1<MusicCoin> {
                            override fun call(musicCoin: MusicCoin) {
                                // The description combines this amount with the coin count that
                                // MusicCoinManager reports.
                                mMoneyDescTv.text = getString(R.string.music_coin_send_money_des, value1, musicCoin.coins)
                            }
                        })
    }

    /**
     * The balance check runs only inside the subscription, after the balance has arrived.
     */
    private fun sendRedPacket() {
        MusicCoinManager.getDataByRefresh()
                .subscribe(
                        object : Action1<MusicCoin> {
                            override fun call(musicCoin: MusicCoin) {
                                // A balance equal to the cost is enough. The raw trimmed field
                                // text is both compared and sent; text that is not a number sends
                                // nothing.
                                val cost = getCostValue().toFloatOrNull() ?: return
                                if (musicCoin.coins >= cost) {
                                    // The screen closes before the request is made, so later
                                    // feedback cannot appear on this activity.
                                    finish()
                                    MusicCoinApiFactory.createMusicCoinApi()
                                            .costRedPacket(sound.id, getCostValue())
                                            .compose(RxFunctions.applyNetSchedulers())
                                            .subscribe(
                                                    object : Action1<RespAny?> {
                                                        override fun call(any: RespAny?) {
                                                            // The balance is fetched again after a successful
                                                            // send; its result is not used here.
                                                            MusicCoinManager.getDataByRefresh().subscribe()
                                                            // The toast is shown after a 100 ms delay.
                                                            RxUtils.runDelayed(
                                                                    object : Action1<Any?> {
                                                                        override fun call(o: Any?) {
                                                                            showToast()
                                                                        }
                                                                    },
                                                                    100)
                                                        }
                                                    },
                                                    object : Action1<Throwable> {
                                                        override fun call(e: Throwable) {
                                                            // A failed send is dropped without a message.
                                                        }
                                                    })
                                } else {
                                    // Not enough coins: recharge first, then retry sending
                                    PayFactory.payForFirstActivity(14, payExtra, object : PayResultCallback {
                                        override fun paySuccess(payRequest: PayRequest<*>?) {
                                            // A successful payment restarts the whole send, which
                                            // fetches the balance and compares it again; a failed
                                            // payment does nothing.
                                            sendRedPacket()
                                        }

                                        override fun payFailed(payRequest: PayRequest<*>?, error: String?) {}
                                    })
                                }
                            }
                        })
    }

    /**
     * The toast is attached to the first activity's fragment manager, because this activity has
     * already finished by the time it is shown.
     */
    private fun showToast() {
        SendMusicCoinToast.show(
                mMessageEt.text.toString().trim(),
                getCostValue(),
                (APPConfig.getFirstActivity() as IContext).supportFragmentManager)
    }

    /**
     * This returns the raw trimmed text with no clamping, so the amount sent is the field exactly
     * as render left it.
     */
    private fun getCostValue(): String {
        return mValueEt.text.toString().trim()
    }

    override fun contentLayoutRes(): Int {
        return R.layout.dialog_send_music_coin
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }
}
