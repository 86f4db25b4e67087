/*
 * Binds one medal exchange record into a row from item_music_coin_to_mitc_record. The constructor
 * looks up four text views, and setData fills them from the record.
 */
package com.ixronix.echo.ui2.medal.holder

import android.view.ViewGroup
import android.widget.TextView

import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MedalExchangeMITCRecord

class MedalExchangeRecordHolder : SuperViewHolder<MedalExchangeMITCRecord> {

    lateinit var mTvContent : TextView
    lateinit var mTvMitcExchange : TextView
    lateinit var mTvTime : TextView
    lateinit var mTvMusicCoinCost : TextView


    constructor(parent: ViewGroup?) : super(parent, R.layout.item_music_coin_to_mitc_record) {
        mTvContent = findViewById(R.id.tv_content) as TextView
        mTvMitcExchange = findViewById(R.id.tv_mitc_exchange) as TextView
        mTvTime = findViewById(R.id.tv_time) as TextView
        mTvMusicCoinCost = findViewById(R.id.tv_music_coin_cost) as TextView
    }

    constructor()

    override fun setData(data: MedalExchangeMITCRecord?) {
        super.setData(data)
        // A null record leaves the previous row's text in place.
        if (null == data) {
            return
        }

        mTvContent.setText(data.desc)
        // mitc is converted to a float and then truncated toward zero, so 12.9 shows as +12MITC.
        mTvMitcExchange.setText("+${data.mitc.toFloat().toInt()}MITC")
        mTvTime.setText(data.created_at)
        // cost is passed to the medal_cost_value format as a float.
        mTvMusicCoinCost.setText(getString(R.string.medal_cost_value,data.cost.toFloat()))


    }

}
