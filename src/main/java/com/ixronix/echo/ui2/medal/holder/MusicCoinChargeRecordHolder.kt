/*
 * Fills a list row from a MusicCoinChargeRecord: channel text, credited coins, time, and the
 * amount paid. The constructor that takes a parent inflates the layout and finds the four views.
 * setData relies on those, so the no-arg constructor's lateinit fields must not reach it. Null
 * data returns after the base call and changes nothing.
 */
package com.ixronix.echo.ui2.medal.holder

import android.view.ViewGroup
import android.widget.TextView
import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MusicCoinChargeRecord

class MusicCoinChargeRecordHolder : SuperViewHolder<MusicCoinChargeRecord> {
    lateinit var mTvContent: TextView
    lateinit var mTvMusicCoin: TextView
    lateinit var mTvTime: TextView
    lateinit var mTVMusicPay: TextView

    constructor(parent: ViewGroup?) : super(parent, R.layout.item_music_coin_charge_record) {
        mTvContent = findViewById(R.id.tv_content)
        mTvMusicCoin = findViewById(R.id.tv_music_coin)
        mTvTime = findViewById(R.id.tv_time)
        mTVMusicPay = findViewById(R.id.tv_pay)
    }

    constructor()

    override fun setData(data: MusicCoinChargeRecord?) {
        super.setData(data)
        if (data == null) return
        mTvContent.text = data.channel_text
        // Coins are converted to Float and shown with two decimals, so a coins value of 12 reads "
        // + 12.00" after the music_coin label.
        val musicText = getString(R.string.music_coin) + " + %.2f".format(data.coins.toFloat())
        mTvMusicCoin.text = musicText
        mTvTime.text = data.updated_at
        // Only an is_plus of exactly 1 adds the member_discount text, filled with "5"; any other
        // value leaves the prefix empty.
        var payText = if (data.is_plus == 1) ("" + mContext.getString(R.string.member_discount, "5")) else ""
        // The price is formatted the same way after the actually_pay label, so a price of 6 shows
        // "￥6.00".
        payText += mContext.getString(R.string.actually_pay) + "￥%.2f".format(data.price.toFloat())
        mTVMusicPay.text = payText
    }
}
