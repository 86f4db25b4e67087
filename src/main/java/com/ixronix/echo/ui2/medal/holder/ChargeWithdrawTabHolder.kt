/*
 * Holds a two-tab row inflated from holder_charge_withdraw. Clicking either tab styles it as
 * selected and the other as unselected, then passes the click to an optional outside listener. The
 * listener is read when the click happens, so setClickListener may be called at any time after
 * construction.
 */
package com.ixronix.echo.ui2.medal.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.echo.R

class ChargeWithdrawTabHolder : SuperViewHolder<Any> {

    private lateinit var tvCharge: TextView
    private lateinit var tvWithdraw: TextView

    /**
     * Null means taps still restyle the tabs but nothing is passed on.
     */
    private var mClicklistener: View.OnClickListener? = null

    fun setClickListener(clicklistener: View.OnClickListener){
        this.mClicklistener = clicklistener
    }

    constructor() {
        tvCharge = findViewById(R.id.tv_charge) as TextView
        tvWithdraw = findViewById(R.id.tv_withdraw) as TextView
    }

    constructor(parent: ViewGroup?) : super(parent, R.layout.holder_charge_withdraw) {
        tvCharge = findViewById(R.id.tv_charge) as TextView
        tvWithdraw = findViewById(R.id.tv_withdraw) as TextView

        // No code here styles the tabs before the first click; these handlers only swap colours.
        tvCharge.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tvCharge.setBackgroundColor(Color.parseColor("#ffffff"))
                tvCharge.setTextColor(Color.parseColor("#000000"))
                tvWithdraw.setBackgroundColor(Color.parseColor("#eeeeee"))
                tvWithdraw.setTextColor(Color.parseColor("#666666"))
                // The tapped view is passed on, so the listener can tell the tabs apart by its id.
                mClicklistener?.onClick(v)
            }
        })
        tvWithdraw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tvWithdraw.setBackgroundColor(Color.parseColor("#ffffff"))
                tvWithdraw.setTextColor(Color.parseColor("#000000"))
                tvCharge.setBackgroundColor(Color.parseColor("#eeeeee"))
                tvCharge.setTextColor(Color.parseColor("#666666"))
                mClicklistener?.onClick(v)
            }
        })
    }
}
