/*
 * A legend row made of a coloured dot and a title. Both views are taken by child position after
 * inflation, and the setters update them directly.
 */
package com.ixronix.plugin.mitc.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.mitc.R

class LuckyMusicRateDesItemView(context: Context) : LinearLayout(context) {
    private val mVDot: View
    private val mTvTitle: TextView

    var color = 0
        set(value) {
            field = value
            // A colour of 0 leaves the dot's background unchanged; any other value builds a solid
            // drawable with a corner radius of 1.
            if (mVDot != null && value != 0) {
                mVDot.bg(
                    DrawableBuilder.get().color(color).corner(1f).build()
                )
            }
        }

    var title: String = ""
        set(value) {
            field = value
            mTvTitle?.text = value
        }


    init {
        inflate(context, R.layout.item_lucky_music_rate_des, this)
        // Relies on the inflated layout putting the dot at index 0 and the title TextView at index
        // 1 directly under this view; otherwise the cast fails.
        mVDot = getChildAt(0)
        mTvTitle = getChildAt(1) as TextView
    }

}
