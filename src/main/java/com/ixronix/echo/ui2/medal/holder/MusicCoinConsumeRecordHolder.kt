/*
 * Fills a list row from a MusicCoinConsumeRecord: description, spent coins, creation time, and the
 * medal earned. Its structure mirrors the charge-record holder. The constructor that takes a
 * parent inflates the layout and finds the views that setData writes to. Null data returns after
 * the base call.
 */
package com.ixronix.echo.ui2.medal.holder

import android.view.ViewGroup
import android.widget.TextView
import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MusicCoinConsumeRecord

class MusicCoinConsumeRecordHolder : SuperViewHolder<MusicCoinConsumeRecord> {
    lateinit var mTvContent: TextView
    lateinit var mTvMusicCoin: TextView
    lateinit var mTvTime: TextView
    lateinit var mTVMedalGet: TextView

    constructor(parent: ViewGroup?) : super(parent, R.layout.item_music_coin_consume_record) {
        mTvContent = findViewById(R.id.tv_content)
        mTvMusicCoin = findViewById(R.id.tv_music_coin)
        mTvTime = findViewById(R.id.tv_time)
        mTVMedalGet = findViewById(R.id.tv_medal_get)
    }

    constructor()

    override fun setData(data: MusicCoinConsumeRecord?) {
        super.setData(data)
        if (data == null) return
        mTvContent.text = data.desc
        // Coins are joined to a minus sign unformatted, so 10 shows "-10", unlike the two-decimal
        // charge row.
        mTvMusicCoin.text = "-" + data.coins
        mTvTime.text = data.created_at
        // The medal is passed as the format argument of consume_to_get_music_medal.
        mTVMedalGet.text = getString(R.string.consume_to_get_music_medal, data.medal)
    }
}
