/*
 * Binds one withdrawal record to a list item. The layout-inflating constructor looks up four text
 * views once. setData then formats the record into them: the destination label chosen by type, a
 * negative two-decimal coin amount with a review suffix, the update time, and an account string
 * with its middle masked.
 */
package com.ixronix.echo.ui2.medal.holder

import android.view.ViewGroup
import android.widget.TextView

import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MusicCoinWithdrawRecord

class MusicCoinWithdrawRecordHolder : SuperViewHolder<MusicCoinWithdrawRecord> {
    lateinit var mTvContent: TextView
    lateinit var mTvMusicCoin: TextView
    lateinit var mTvTime: TextView
    lateinit var mTVAccount: TextView

    constructor(parent: ViewGroup?) : super(parent, R.layout.item_music_coin_withdraw_record) {
        mTvContent = findViewById(R.id.tv_content) as TextView
        mTvMusicCoin = findViewById(R.id.tv_music_coin) as TextView
        mTvTime = findViewById(R.id.tv_time) as TextView
        mTVAccount = findViewById(R.id.tv_account) as TextView
    }

    constructor(): super()

    override fun setData(data: MusicCoinWithdrawRecord?) {
        super.setData(data)
        // A null record returns right after the base call, so the views keep whatever text they
        // showed before.
        data ?: return
        // Type 2 selects the WeChat label; every other type, including unknown ones, falls back to
        // the Alipay label.
        val content = mContext.getString(R.string.withdraw_to_alipay).let {
            if (data.type == 2) {
                mContext.getString(R.string.withdraw_to_wechat)
            } else {
                it
            }
        }
        // The amount goes through String.format with the default locale, so the decimal separator
        // follows the device. For example, coin 12.5 with status 0 becomes "-12.50" followed by
        // the under-review text, and any other status gives just "-12.50".
        val coin = "-" + String.format("%.2f", data.coin.toFloat()).let {
            if (data.status == 0) it + mContext.getString(R.string.under_review)
            else it
        }
        // Mask the middle of e-mail addresses and 11-digit phone numbers
        val account = data.account.let {
            if (it.contains("@")) {
                val index = it.indexOf("@")
                // Only addresses with more than four characters before the "@" are masked; shorter
                // local parts are shown unchanged.
                if (index > 4) {
                    val star = "***************************************".substring(0, index - 4)
                    it.replaceRange(4, index, star)
                } else {
                    it
                }
            } else {
                // Any other string is masked only when it is exactly 11 characters long. Positions
                // 3 to 6 are replaced, so "12345678901" becomes "123****8901".
                if (it.length == 11) {
                    it.replaceRange(3, 7, "****")
                } else {
                    it
                }
            }
        }
        mTvContent.text = content
        mTvMusicCoin.text = coin
        mTvTime.text = data.updated_at
        mTVAccount.text = account
    }
}
