/*
 * Shows the user's medal box. onCreate styles the toolbar, adds an exchange-record menu item,
 * binds the medal-source list and loads the storage tank once to fill the totals and the list.
 * Each onResume re-reads KYC status and rebinds the exchange button. It either exchanges medals
 * for MITC or sends the user to login or KYC editing. The tank load sets canExchangeMedal and the
 * exchange click reads it, so a click before the load ends sees 0 and only shows a toast.
 */
package com.ixronix.echo.ui2.medal

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import android.widget.Toast
import com.flyco.roundview.RoundTextView
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView
import com.ixronix.echo.R
import com.ixronix.echo.base.BaseActivity
import com.ixronix.echo.data.model2.MedalSource
import com.ixronix.echo.data.retrofit.ApiMusicCoinHolder
import com.ixronix.echo.ui2.medal.holder.MedalSourceHolder
import com.ixronix.echo.utils.AccountManager
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.mitc.ui.MitcLoginPage
import com.ixronix.plugin.mitc.ui.MitcUserCenter
import com.ixronix.plugin.mitc.ui.kyc.KycEditPage
import com.ixronix.plugin.mitc.ui.manager.KycManager

class MedalBoxActivity : BaseActivity<EmptyPresenter>() {

    /**
     * Exchangeable medal balance parsed from the tank; it stays 0 until a load succeeds, because
     * load errors are swallowed.
     */
    private var canExchangeMedal: Float = 0f
    /**
     * Set again from the latest KYC result on each resume; only status 1 counts as passed.
     */
    private var isVerifyPass: Boolean = false
    private lateinit var mAdapter: BaseRVAdapter
    private lateinit var tvExchange: RoundTextView
    private lateinit var tvMedalAll: TextView
    private lateinit var tvMedalCanExchange: TextView
    private lateinit var tvMedalValue: TextView
    private lateinit var exchangeRecord: TextView
    private lateinit var recyclerView: IRecyclerView
    override fun getToolbarFlags() = 9

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 透明状态栏
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // statusBarColor exists only from Lollipop on, hence the API-level guard.
            activity.window.statusBarColor = Color.TRANSPARENT
        }

        mToolbar.setTitle(getString(R.string.medal_box))
        mToolbar.titleView.textSize = 17f
        mToolbar.setBackgroundColor(Color.parseColor("#4A6CF4"))
        exchangeRecord = mToolbar.addTextMenuItem(getString(R.string.exchange_record)) {
            startActivity(Intent(this, MusicCoinExchangeRecordActivity::class.java))
        }
        exchangeRecord.textSize = 14f

        tvMedalAll = findViewById(R.id.tv_medal_all)
        tvMedalCanExchange = findViewById(R.id.tv_medal_can_exchange)
        tvMedalValue = findViewById(R.id.tv_medal_value)
        tvExchange = findViewById(R.id.tv_exchange)
        recyclerView = findViewById(R.id.recyclerView)
        mAdapter = BaseRVAdapter(this)
        // Registers MedalSourceHolder as the row for MedalSource items, so the tank's medal_source
        // list can be assigned as adapter data directly.
        mAdapter.build(MedalSource::class.java, MedalSourceHolder::class.java)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(mAdapter)
        // The request is added to the activity's subscriptions, and its empty error handler means
        // a failed load leaves the views unfilled and canExchangeMedal at 0.
        addSubscription(ApiMusicCoinHolder.api.storageTank()
                .compose(RxFunctions.applyNetSchedulers())
                .map { it.result }
                .subscribe({ tank ->
                    tvMedalAll.text = tank.total_medal
                    tvMedalCanExchange.text = tank.medal
                    tvMedalValue.text = String.format("≈¥${tank.mitc_rmb_value} RMB")
                    mAdapter.data = tank.medal_source
                    // Parsed as a float, so a fractional balance such as "0.5" still passes the
                    // greater-than-zero check at click time.
                    canExchangeMedal = tank.medal.toFloat()
                }, { }))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the login or KYC pages refreshes the button
        // text and click action; setOnClickListener replaces the previous handler each time.
        addSubscription(KycManager.getDataWithObservable().subscribe { kyc ->
            isVerifyPass = kyc.status == 1
            if (isVerifyPass) {
                //如果KYC认证通过，就显示可免费兑换
                tvExchange.text = getString(R.string.exchange_free)
                tvExchange.setOnClickListener {
                    // A balance of 0 or less, including the value before the tank has loaded, only
                    // shows a toast and makes no request.
                    if (canExchangeMedal<=0){
                        Toast.makeText(this, getString(R.string.no_can_exchange_medal) ,Toast.LENGTH_SHORT).show()
                    }else{
                        addSubscription(ApiMusicCoinHolder.api.medalExchangeMitc()
                                .compose(RxFunctions.applyNetSchedulers())
                                .compose(RxFunctions.addProgressBar(this))
                                .subscribe({
                                    Toast.makeText(this, getString(R.string.exchange_mitc_success) ,Toast.LENGTH_LONG).show()
                                    // On success the user is sent to the MITC user center and this
                                    // screen finishes, so the old balance is not shown again.
                                    go(App.app, MitcUserCenter::class.java)
                                    finish()
                                }, { error ->
                                    Toast.makeText(this, error.localizedMessage, Toast.LENGTH_SHORT).show()
                                }))
                    }


                }
            } else {
                //如果KYC认证不通过，就显示可认证跳转到认证页
                tvExchange.text = getString(R.string.verify_and_free_exchange)
                tvExchange.setOnClickListener {
                    val account = AccountManager.getCurrentAccount()
                    // A null or "0" musiclife_user_id sends the user to the login page; any other
                    // id goes straight to KYC editing.
                    if (account.musiclife_user_id == null || "0" == account.musiclife_user_id) {
                        go(App.app, MitcLoginPage::class.java)
                    } else {
                        go(App.app, KycEditPage::class.java)
                    }
                }
            }
        })
    }

    override fun contentLayoutRes() = R.layout.activity_medal_box
}
