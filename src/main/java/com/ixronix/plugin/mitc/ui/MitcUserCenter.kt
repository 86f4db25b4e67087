/*
 * Shows the user's coin balance as a header (total, available count and dollar value) above a
 * paged list of Balance records. buildAdapterHolder builds the header, wires its clicks and
 * attaches it to the recycler proxy. It also hooks every BalanceHolder's resubmit callback and
 * then starts the renderCount subscription to MitcManager's data stream. Each emission rewrites
 * the header text, bissUrl and canBissWithdraw, and every emission after the first also refreshes
 * the list. loadData feeds the list from userApi.getBalance, and resubmit posts a resubmission and
 * then refreshes both the manager data and the list.
 */
package com.ixronix.plugin.mitc.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.flyco.roundview.RoundRelativeLayout
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.android.utils.SDKUtils
import com.ixronix.android.utils.shake.IRegisterDebugMethod
import com.ixronix.echo.utils.MitcManager
import com.ixronix.manager.IRequestResponseManager
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.extension.IPromptCallback
import com.ixronix.plugin.extension.PromptCallbackType
import com.ixronix.plugin.extension.PromptData
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.logd
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.extension.prompt
import com.ixronix.plugin.extension.setBackgroundResource
import com.ixronix.plugin.extension.setContentBackgroundRes
import com.ixronix.plugin.extension.withdrawOptionsPrompt
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.mitc.model.Balance
import com.ixronix.plugin.mitc.model.RespBalance
import com.ixronix.plugin.mitc.model.RespMitcWithDraw
import com.ixronix.plugin.mitc.model.api.mitcApi
import com.ixronix.plugin.mitc.model.api.userApi
import com.ixronix.plugin.mitc.ui.holder.BalanceHolder
import com.ixronix.plugin.mitc.ui.manager.KycManager
import com.ixronix.plugin.mitc.ui.withdrawal.MitcWithdrawToBissDialog
import com.ixronix.plugin.mitc.ui.withdrawal.WithdrawalMitcDialog
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.isEmpty
import com.ixronix.plugin.util.notEmpty
import com.ixronix.proxy.ui.IRecycleViewProxy
import com.ixronix.proxy.ui.IToolbar
import rx.Observable
import rx.functions.Func1

class MitcUserCenter : PluginPage() , IRegisterDebugMethod {
    /**
     * Logs the header's parent at once and registers a lambda that logs it again when invoked;
     * because headerView is lateinit, either access throws if buildAdapterHolder has not yet run.
     */
    override fun registerDebugMethod(map: MutableMap<String, Any>?) {
        logd("headerView:${headerView.parent}")
        map?.put("headerView", {logd("headerView:${headerView.parent}")})
    }


    /**
     * Stays false until the first manager emission sets it, and decides which withdraw flow
     * withDraw opens.
     */
    private var canBissWithdraw: Boolean = false
    private lateinit var mTvMitcCount: TextView
    private lateinit var mTvAvailableCount: TextView
    private lateinit var mGotoExchange: RoundRelativeLayout
    private lateinit var mTvMitcValue: TextView

    lateinit var headerView: View

    /**
     * Opened by the exchange button; replaced only when an emission carries a non-empty biss_url,
     * so an empty value keeps the previous address.
     */
    private var bissUrl = "https://www.biss.com"


    override fun contentLayoutRes(): Int {
        return R.layout.activity_my_mitc
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        toolbar ?: return
        val drawable = DrawableBuilder.get()
                .color(0xFF00058A.toInt(), 0xFF002A9C.toInt())
                .build()
        toolbar.setBackgroundResource(drawable)
        setTitle(R.string.my_mitc)
        addIcon(R.drawable.ic_mitc_setting, false, View.OnClickListener {
            go(MitcSettingPage::class.java)
        })
    }

    override fun getToolbarFlags(): Int {
        return 9
    }

    override fun belowToolbarView(): View? {
        return findViewById<View>(R.id.ptr)
    }

    override fun buildAdapterHolder(view: IRecycleViewProxy, adapter: BaseRVAdapter) {
        super.buildAdapterHolder(view, adapter)
        logd("buildAdapterHolder:${view}")
        adapter.build(Balance::class.java, BalanceHolder::class.java)
        // Inflated without a parent; it becomes part of the list only when the reflective
        // addHeaderView call below attaches it.
        headerView = android.view.View.inflate(activity, R.layout.header_my_mitc, null)
        mTvMitcCount = headerView.findViewById<TextView>(R.id.tv_mitc_count)
        mTvAvailableCount = headerView.findViewById<TextView>(R.id.tv_available_count)
        mTvMitcValue = headerView.findViewById<TextView>(R.id.tv_mitc_value)
        mGotoExchange = headerView.findViewById<RoundRelativeLayout>(R.id.ll_goto_exchange)
        mGotoExchange.delayClick {
            bissUrl.go(activity)
        }

        val cashoutV = headerView.findViewById<View>(R.id.v_cash_out)
        val drawable = DrawableBuilder.get().color(0xcc00a8ff.toInt()).ripple(0x33ffffff)
        cashoutV.bg(drawable)
        cashoutV.delayClick {
            withDraw()
        }



        mTvAvailableCount.delayClick {
            showDesDialog()
        }
        // the recycler view proxy exposes addHeaderView only on its concrete class
        view.javaClass.getMethod("addHeaderView", android.view.View::class.java).invoke(view, headerView)

        logd("buildAdapterHolder:headerView:${headerView.parent}")

        // Runs for every created view holder, but only BalanceHolder instances get a callback,
        // which forwards the row's business_id to resubmit.
        adapter.setOnCreateViewHolderListener(object : BaseRVAdapter.OnCreateViewHolderListener {
            override fun onCreateViewHolder(holder: SuperViewHolder<*>?) {
                if (holder is BalanceHolder) {
                    holder.resubmitCallback = { resubmit(it.business_id) }
                }
            }
        })

        // Must come after the header views are assigned, because the subscriber writes to these
        // lateinit fields.
        renderCount()
    }


    /**
     * Counts manager emissions: the first sets it to 1 and only fills the header, while the second
     * sets it to 2 and also triggers doRefresh.
     */
    var renderCount = 0

    override fun onViewCreated(view: android.view.View) {
        super.onViewCreated(view)

        render()
    }


    /**
     * statusBarColor exists only from Lollipop, so older devices keep their default status bar
     * while the content background still gets set.
     */
    private fun render() {
        if (SDKUtils.hasLollipop()) {
            activity.window.statusBarColor = Color.TRANSPARENT
        }
        activity.setContentBackgroundRes(R.drawable.bg_mitc_user_center_bottom)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun renderCount() {
        addSubscription(MitcManager.getInstance().dataWithObservable.subscribe {
            logd("mitc manager dataWithObservable $renderCount")
            // Incremented before the activity checks, so emissions skipped while the activity is
            // missing or finishing still count toward the refresh threshold.
            renderCount++
            val activity = activity ?: return@subscribe
            if (activity.isFinishing) return@subscribe
            mTvMitcCount.text = "${it.total_coin}"

            if (!TextUtils.isEmpty(it.biss_url)) {
                bissUrl = it.biss_url
            }

            var rate = it.mitc_dollar_value.toFloat()
            // Only unfrozen coins are valued, for example a rate of 0.5 with total_coin 100 and
            // freeze_coin 20 gives 0.5 × 80 = 40.0.
            var value = rate * (it.total_coin-it.freeze_coin)
            mTvMitcValue.text = getString(R.string.mitc_average_dollar, value)
            mTvAvailableCount.text = "${getString(R.string.cash_out_available)} ${it.total_coin - it.freeze_coin}"

            // Skips the first emission, presumably because the list loads on its own at start;
            // later balance changes reload it to keep rows in step with the header.
            if (renderCount > 1) {
                doRefresh()
            }


            canBissWithdraw = it.isBiss_withdraw
        })
    }


    private fun showDesDialog() {
        prompt(
                App.app,
                R.drawable.ic_dialog_mitc,
                activity.getString(R.string.cash_out_title),
                activity.getString(R.string.cash_out_message)
        )
    }

    /**
     * Both branches pass through the KYC dialog first; with biss withdrawal enabled, CANCEL opens
     * the ordinary withdrawal dialog, CONFIRM opens the biss one, and any other prompt result does
     * nothing.
     */
    private fun withDraw() {
        if (canBissWithdraw) {
            KycManager.showKycDialog(this) {
                withdrawOptionsPrompt(App.app, object : IPromptCallback {
                    override fun onCall(promptData: PromptData) {
                        when (promptData.type) {
                            PromptCallbackType.CANCEL -> WithdrawalMitcDialog.showDialog(activity)
                            PromptCallbackType.CONFIRM -> {// 提现到全生态
                                MitcWithdrawToBissDialog.showDialog(activity)
                            }
                            else -> {}
                        }
                    }
                })
            }
        } else KycManager.showKycDialog(this) {
            WithdrawalMitcDialog.showDialog(activity)
        }
    }


    /**
     * Maps each page response to a plain list, so a response whose result fails notEmpty yields an
     * empty page instead of an error.
     */
    override fun loadData(rrm: IRequestResponseManager<Any>): Observable<MutableList<Any>> {
        val page = rrm.page
        return userApi.getBalance(page).compose(RxFunctions.applyNetSchedulers<RespBalance>())
                .map(Func1<RespBalance, MutableList<Any>> { resp ->
                    val data = mutableListOf<Any>()
                    if (notEmpty(resp.result)) {
                        data.addAll(resp.result)
                    }
                    data
                })
    }


    fun resubmit(business_id: String?) {
        // Returns early on an empty id, which is what lets the non-null assertion below hold.
        if (isEmpty(business_id)) {
            return
        }

        mitcApi.resubmit(business_id!!).networkSubscribe(object : HttpSubscriber<RespMitcWithDraw>() {
            override fun deliverResponse(t: RespMitcWithDraw?) {
                // Both the result and any error of this manager refresh are ignored, so only the
                // list reload below is guaranteed to follow a successful resubmission.
                MitcManager.getInstance().dataByRefresh.subscribe({ }, { })
                doRefresh()
            }
        }, this)
    }
}
