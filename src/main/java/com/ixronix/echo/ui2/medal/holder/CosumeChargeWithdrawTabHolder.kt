/*
 * Works like the two-tab holder, but for a three-tab row from holder_cosume_charge_withdraw. Each
 * tab's handler paints itself white with black text and paints both other tabs grey with dark-grey
 * text. It then passes the click to the optional listener. The selection lives only in these
 * colours, and no field records which tab is active.
 */
package com.ixronix.echo.ui2.medal.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.echo.R

class CosumeChargeWithdrawTabHolder : SuperViewHolder<Any> {

    private lateinit var tvCharge: TextView
    private lateinit var tvWithdraw: TextView
    private lateinit var tvConsume: TextView

    /**
     * Optional; when null, taps still restyle the tabs but are not reported.
     */
    private var mClicklistener: View.OnClickListener? = null

    fun setClickListener(clicklistener: View.OnClickListener) {
        this.mClicklistener = clicklistener
    }

    constructor() {
        tvCharge = findViewById(R.id.tv_charge) as TextView
        tvWithdraw = findViewById(R.id.tv_withdraw) as TextView
        tvConsume = findViewById(R.id.tv_consume) as TextView
    }

    /**
     * All three views are looked up before any listener is attached, because each handler touches
     * every one of them.
     */
    constructor(parent: ViewGroup?) : super(parent, R.layout.holder_cosume_charge_withdraw) {
        tvCharge = findViewById(R.id.tv_charge) as TextView
        tvWithdraw = findViewById(R.id.tv_withdraw) as TextView
        tvConsume = findViewById(R.id.tv_consume) as TextView

        // Every handler must reset both other tabs. Adding a fourth tab means editing all three
        // handlers, or two tabs can end up looking selected.
        tvConsume.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tvConsume.setBackgroundColor(Color.parseColor("#ffffff"))
                tvConsume.setTextColor(Color.parseColor("#000000"))
                tvCharge.setBackgroundColor(Color.parseColor("#eeeeee"))
                tvCharge.setTextColor(Color.parseColor("#666666"))
                tvWithdraw.setBackgroundColor(Color.parseColor("#eeeeee"))
                tvWithdraw.setTextColor(Color.parseColor("#666666"))
                // Called last, after restyling, with the tapped view so the listener can branch on
                // its id.
                mClicklistener?.onClick(v)
            }
        })

        // The order of the restyling calls inside a handler does not matter, because each call
        // sets a fixed colour.
        tvCharge.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tvConsume.setBackgroundColor(Color.parseColor("#eeeeee"))
                tvConsume.setTextColor(Color.parseColor("#666666"))
                tvCharge.setBackgroundColor(Color.parseColor("#ffffff"))
                tvCharge.setTextColor(Color.parseColor("#000000"))
                tvWithdraw.setBackgroundColor(Color.parseColor("#eeeeee"))
                tvWithdraw.setTextColor(Color.parseColor("#666666"))
                mClicklistener?.onClick(v)
            }
        })

        tvWithdraw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tvConsume.setBackgroundColor(Color.parseColor("#eeeeee"))
                tvConsume.setTextColor(Color.parseColor("#666666"))
                tvWithdraw.setBackgroundColor(Color.parseColor("#ffffff"))
                tvWithdraw.setTextColor(Color.parseColor("#000000"))
                tvCharge.setBackgroundColor(Color.parseColor("#eeeeee"))
                tvCharge.setTextColor(Color.parseColor("#666666"))
                mClicklistener?.onClick(v)
            }
        })
    }
}
