/*
 * A vertical, centred block that shows a label, a MITC amount and its approximate USDT value. The
 * data setter copies strings from a MitcUdst. refreshMitc instead works out the USDT value from
 * two BigIntegers.
 */
package com.ixronix.plugin.mitc.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.ixronix.plugin.extension.format
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.MitcUdst
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.notEmpty

import java.math.BigInteger

class LuckyMusicMitcItemView(context: Context) : LinearLayout(context) {
    val mTvLabel: TextView
    val mTvMitc: TextView
    val mTvUsdt: TextView

    var data: MitcUdst? = null
        set(value) {
            field = value
            value?.let { c ->
                if (notEmpty(c.label)) {
                    mTvLabel.text = c.label
                }
                mTvMitc.text = c.mitc
                mTvUsdt.text = "\u2248" + c.usdt + " USDT"
            }
        }

    init {
        inflate(context, R.layout.item_lucky_music_detail_mitc, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        minimumWidth = 160.dp
        mTvLabel = findViewById(R.id.tv_label)
        mTvMitc = findViewById(R.id.tv_mitc)
        mTvUsdt = findViewById(R.id.tv_usdt_des)
    }

    fun refreshMitc(mitc: BigInteger, usdtMitc: BigInteger) {
        mTvMitc.text = mitc.format()
        // Integer division truncates, so usdtMitc acts as MITC per USDT: mitc 2500 with usdtMitc
        // 1000 shows "≈2 USDT".
        val usdtAmount = mitc.divide(usdtMitc)
        mTvUsdt.text = "\u2248" + usdtAmount.format() + " USDT"
    }

}
