/*
 * Provides a withdrawal form where the user enters a real name, an account and an amount, picks a
 * preset amount from a grid or types one, and submits it as a withdrawal request. onCreate reads
 * the needTitle argument, sets up the title or removes the scroll view's top margin, then calls
 * render, which looks up the views, builds the amount grid and the explanatory text, and wires the
 * listeners. The balance from MusicCoinManager is kept in mAvailableMoney, and each edit of the
 * amount field compares the amount against it to enable or disable the submit button. Submitting
 * checks the fields, then sends the request with a progress bar; success closes the screen, and
 * error code 20711 opens a prompt to buy coins.
 */
package com.ixronix.echo.ui2.medal

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.chenenyu.router.Router
import com.ixronix.android.data.net.ApiException
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.android.ui.dialog.PromptDialog
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.echo.R
import com.ixronix.echo.base.BaseFragment
import com.ixronix.echo.base.EchoFragmentContainerActivity
import com.ixronix.echo.chat.KefuChatLauncher
import com.ixronix.echo.data.model2.RespAny
import com.ixronix.echo.data.retrofit.ApiMusicCoinHolder
import com.ixronix.echo.ui2.medal.holder.ChargeMoneyItemView
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.mitc.util.Spans
import com.ixronix.plugin.mitc.view.GridLayout
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.isEmpty
import com.ixronix.plugin.util.matchParent
import com.ixronix.plugin.util.screenWidth
import com.ixronix.plugin.util.wrapContent

class MusicCoinWithdrawFragment : BaseFragment<EmptyPresenter>() {

    companion object {
        /**
         * Preset amounts for the grid; six values in three columns make two rows.
         */
        private val MONEY_ARRAY = arrayOf(1, 2, 5, 10, 20, 50)
        /**
         * Built once in the companion, so every instance of the fragment shares these two button
         * backgrounds.
         */
        private val BTN_DISABLE = DrawableBuilder.get().color(0xffcccccc.toInt())
                .build()
        private val BTN_ENABLE = DrawableBuilder.get().color(0xff00a8ff.toInt())
                .ripple(0x33ffffff)
        fun open(context: Context) {
            EchoFragmentContainerActivity.open(context, MusicCoinWithdrawFragment::class.java)
        }
    }

    /**
     * Comes from the "needTitle" argument and defaults to true when there are no arguments or no
     * such key.
     */
    private var needTitle = true
    override fun contentLayoutRes(): Int = R.layout.fragment_music_coin_withdraw


    override fun getToolbarFlags(): Int {
        // Returns 5 when a title is wanted and -1 otherwise.
        return if (needTitle) 5 else -1
    }

    override fun onCreate(bundle: Bundle?, contextResult: ContextManager.ContextResult<*>?) {
        // needTitle is read before super.onCreate, so getToolbarFlags already reflects the
        // argument if the base class calls it from there.
        arguments?.let {
            needTitle = it.getBoolean("needTitle", true)
        }
        super.onCreate(bundle, contextResult)
        mScrollContent = findViewById(R.id.sc_content)
        if (needTitle) {
            setTitle(R.string.music_coin_withdraw)
        } else {
            // Without a title the scroll view's top margin is cleared, and the cast requires its
            // parent to be a RelativeLayout.
            val layoutParams = mScrollContent.layoutParams
            (layoutParams as RelativeLayout.LayoutParams).topMargin = 0
        }
        render()
    }

    private fun render() {
        mLContent = findViewById(R.id.l_content)
        mEtName = findViewById(R.id.et_name)
        mEtAccount = findViewById(R.id.et_account)
        mEtMoney = findViewById(R.id.et_money)
        mBtnWithdraw = findViewById(R.id.btn_withdraw)
        mTvAvailableMoney = findViewById(R.id.tv_available_money)
        // The button starts disabled and only turns on once a valid amount is typed or picked.
        renderBtnWithDraw(false)
        renderGrid()
        renderDes()
        mBtnWithdraw.delayClick {
            withdraw()
        }
        mEtMoney.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Unparsable or empty text counts as 0, so the button stays off; with a balance of
            // 12.5, "10" enables it while "20" or "abc" disables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var b = false
                s?.let {
                    val v = it.toString().toFloatOrNull() ?: 0f
                    b = v > 0 && v <= mAvailableMoney
                }
                renderBtnWithDraw(b)
            }

        })

        // Each refresh of the coin data replaces the balance and updates its label.
        addSubscription(MusicCoinManager.dataByRefresh.subscribe {
            mAvailableMoney = it.bonus_coins
            renderAvailableMoney()
        })
        renderAvailableMoney()
    }

    private fun renderBtnWithDraw(enable: Boolean) {
        // Returns early when the state already matches, so the background is only rebuilt when the
        // state actually changes.
        if (mBtnWithdraw.isEnabled == enable) {
            return
        }
        if (enable) {
            mBtnWithdraw.isEnabled = true
            mBtnWithdraw.bg(BTN_ENABLE)
        } else {
            mBtnWithdraw.isEnabled = false
            mBtnWithdraw.bg(BTN_DISABLE)
        }
    }


    private var mAvailableMoney = 0f
    private fun renderAvailableMoney() {
        // Balances of zero or less show "0"; positive ones use Float.toString, so 3 shows as "3.0"
        // and 12.5 as "12.5".
        val availableMoney = if (mAvailableMoney > 0) {
            mAvailableMoney.toString()
        } else {
            "0"
        }
        mTvAvailableMoney.text = getString(R.string._available_withdraw_money, availableMoney)
    }

    private var mMoneyViewWidth = 0
    private fun renderGrid() {
        val context: Context = activity
        val gv = GridLayout(context, 3)
        gv.horizontalMargin = 20.dp
        gv.verticalMargin = 12.dp
        // Each cell is a third of the screen width minus 80dp, capped at 96dp; a 360dp screen
        // gives (360-80)/3, about 93dp, while wider screens hit the cap.
        mMoneyViewWidth = Math.min((screenWidth() - 80.dp) / 3, 96.dp)
        for (i in MONEY_ARRAY.indices) {
            renderGridItem(gv, MONEY_ARRAY[i])
        }

        val lp = LinearLayout.LayoutParams(matchParent, wrapContent)
        lp.topMargin = 20.dp
        mLContent.addView(gv, lp)
    }

    private fun renderGridItem(parent: ViewGroup, money: Int) {
        val context = activity
        val moneyText = money.toString()
        val view = ChargeMoneyItemView(context).also {
            it.money = moneyText
        }
        val lp = LinearLayout.LayoutParams(mMoneyViewWidth, 52.dp)
        parent.addView(view, lp)

        // Setting the text fires the amount watcher, so picking a cell also re-checks the button
        // against the balance; moving the selection puts the cursor at the end.
        view.delayClick {
            mEtMoney.setText(moneyText)
            mEtMoney.setSelection(mEtMoney.length())
        }
    }

    private fun renderDes() {
        val context = activity
        val parent = LinearLayout(context)
        parent.orientation = LinearLayout.VERTICAL
        parent.setPadding(14.dp, 12.dp, 14.dp, 12.dp)

        val drawable = DrawableBuilder.get().color(0xfff6f6f6.toInt())
                .corner(4f)
                .build()
        parent.bg(drawable)

        // The first two items are followed by a divider and the last is not; the highlighted spans
        // are shown in a red tint.
        renderDesItem(parent, true,
                Spans(getString(R.string.music_coin_withdraw_des_1))
        )
        renderDesItem(parent, true,
                Spans(getString(R.string.music_coin_withdraw_des_2_1)),
                Spans(getString(R.string.music_coin_withdraw_des_2_2), color = 0xfff78181.toInt()),
                Spans(getString(R.string.music_coin_withdraw_des_2_3))
        )
        renderDesItem(parent, false,
                Spans(getString(R.string.music_coin_withdraw_des_3_1)),
                Spans(getString(R.string.music_coin_withdraw_des_3_2), color = 0xfff78181.toInt()),
                Spans(getString(R.string.music_coin_withdraw_des_3_3)),
                Spans(getString(R.string.music_coin_withdraw_des_3_4), {
                    // opens the customer service chat
                    KefuChatLauncher.openKefuChat(activity)
                }, 0xff3d6ce2.toInt())

        )
        val lp = LinearLayout.LayoutParams(matchParent, wrapContent)
        lp.topMargin = 20.dp
        mLContent.addView(parent, lp)
    }

    /**
     * Fills the text view with the given spans and, when hasLine is true, adds a 0.5dp grey
     * divider with 7dp above and below.
     */
    private fun renderDesItem(parent: LinearLayout, hasLine: Boolean = false, vararg s: Spans) {
        val context = activity
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(0xff999999.toInt())
        textView.textSize = 14f
        textView.setLineSpacing(0f, 1.2f)
        Spans.setSpans(textView, *s)
        val lp = LinearLayout.LayoutParams(matchParent, wrapContent)
        parent.addView(textView, lp)

        if (hasLine) {
            val line = View(context)
            line.setBackgroundColor(0xffcccccc.toInt())
            val lp2 = LinearLayout.LayoutParams(matchParent, 0.5.dp)
            lp2.topMargin = 7.dp
            lp2.bottomMargin = 7.dp
            parent.addView(line, lp2)
        }
    }

    /**
     * Checks the name first, then the account, and shows a toast for whichever is blank first; a
     * blank amount returns with no message.
     */
    private fun withdraw() {
        val name = mEtName.text.toString().trim()
        if (name.isEmpty()) {
            toast(R.string.please_input_ali_pay_real_name)
            return
        }
        val zfb = mEtAccount.text.toString().trim()
        if (zfb.isEmpty()) {
            toast(R.string.please_input_ali_pay_account)
            return
        }
        val money = mEtMoney.text.toString().trim()
        // The amount is sent as the trimmed string; its numeric range was already checked by the
        // watcher that enables the button.
        if (money.isEmpty()) {
            return
        }

        val s = object : HttpSubscriber<RespAny>() {
            override fun deliverResponse(t: RespAny?) {
                toast(R.string.withdraw_apply_success)
                finish()
            }

            override fun onErrorResponse(exception: ApiException?) {
                // The base handler runs first for every error, and only code 20711 also opens the
                // coin prompt.
                super.onErrorResponse(exception)
                if (exception?.getError()?.code == 20711) {
                    showCoinNotEnoughDialog()
                }
            }
        }

        // Runs on the network schedulers with a progress bar tied to this fragment, and the
        // subscription is registered so it can be released with the fragment.
        addSubscription(ApiMusicCoinHolder.getApi().withdraw(name, zfb, money)
                .compose(RxFunctions.applyNetSchedulers())
                .compose(RxFunctions.addProgressBar(this))
                .subscribe(s))

    }

    private fun showCoinNotEnoughDialog() {
        val sb = StringBuilder()
        val text = getString(R.string.banlance_not_enough)
        // The message is two lines, the shortage text and the recharge hint, joined by a newline.
        sb.append(text).append("\n").append(getString(R.string.now_recharge))
        PromptDialog.Builder().setIconRes(R.drawable.ic_gold)
                .setTitleRes(R.string.danmu_coin_lock)
                .setMessage(sb.toString())
                .setConfirmTitleRes(R.string.buy_coins)
                .setConfirmClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Confirming routes the activity to this fixed address through Router.
                        val url = "http://www.coins-host.example/my_coins"
                        Router.build(url)
                                .go(activity)
                    }

                })
                .show3(fragmentManager)
    }


    /**
     * These lateinit views are assigned in onCreate and render, so reading one before render runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mEtAccount: TextView
    private lateinit var mEtName: TextView
    private lateinit var mEtMoney: EditText
    private lateinit var mBtnWithdraw: TextView
    private lateinit var mTvAvailableMoney: TextView
    private lateinit var mScrollContent: ScrollView
    private lateinit var mLContent: LinearLayout
}
