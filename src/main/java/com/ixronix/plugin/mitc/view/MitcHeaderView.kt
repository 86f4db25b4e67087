/*
 * A header for the MITC screen that inflates its layout and exposes its text views for the caller
 * to fill. It also forces the header block's height and gives the cash-out view a coloured
 * background with a ripple. The class itself holds no data or listeners.
 */
package com.ixronix.plugin.mitc.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.util.dp

class MitcHeaderView(context: Context) : FrameLayout(context) {
    val tvMitcLabel: TextView

    val tvMitcCount: TextView

    val tvAvailableCount: TextView

    val vCashOut: TextView

    val tvLabel: TextView

    init {
        inflate(context, R.layout.header_my_mitc, this)
        tvMitcLabel = findViewById(R.id.tv_mitc_label)
        tvMitcCount = findViewById(R.id.tv_mitc_count)
        tvAvailableCount = findViewById(R.id.tv_available_count)
        vCashOut = findViewById(R.id.v_cash_out)
        tvLabel = findViewById(R.id.tv_label)
        // This overrides the height from the layout XML after inflation, so the header is always
        // 262 dp tall whatever the XML says.
        findViewById<View>(R.id.l_header).layoutParams.height = 262.dp
        // DrawableBuilder supplies both the solid colour and the pressed ripple, so the cash-out
        // view shows touch feedback.
        vCashOut.bg(
            DrawableBuilder.get()
                .color(0xFFCC00A8FF.toInt())
                .ripple(0x33ffffff)
        )
    }

}
