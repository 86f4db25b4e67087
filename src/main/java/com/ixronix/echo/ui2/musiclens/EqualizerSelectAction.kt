/*
 * Wraps a tapped cell as an Action1 that receives the view, casts it to EqualizerFragment and
 * passes the cell to fragment.onSelect.
 */
package com.ixronix.echo.ui2.musiclens

import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolder
import rx.functions.Action1

class EqualizerSelectAction(private val cellHolder: CellHolder) : Action1<Any> {

    override fun call(t: Any?) {
        select(t as EqualizerFragment)
    }

    fun select(fragment: EqualizerFragment) {
        fragment.onSelect(cellHolder)
    }
}
