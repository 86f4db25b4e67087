/*
 * View holder that EqualizerFragment registers for EqualizerData rows, inflating item_equalizer.
 * Its constructors only forward to SuperViewHolder, and onAttach looks up the seekbar container
 * after the base attach runs.
 */
package com.ixronix.echo.ui2.musiclens

import android.content.Context
import android.media.audiofx.Equalizer
import android.view.View
import android.view.ViewGroup
import com.ixronix.android.app.IContext
import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.echo.R

class EqualizerHolder : SuperViewHolder<Equalizer> {
    constructor() : super()

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)
    constructor(context: Context?, layoutId: Int, parent: ViewGroup?) : super(context, layoutId, parent)
    constructor(itemView: View?) : super(itemView)

    override fun onAttach(context: IContext?) {
        super.onAttach(context)
        findViewById<View>(R.id.seekbar_ll)
    }

    override fun contentLayoutRes(): Int {
        return R.layout.item_equalizer
    }

}
