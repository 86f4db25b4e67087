/*
 * Holds the mutable settings for one CellHolder row. The defaults give a read-only row with black
 * text, a 50dp height, a red description colour and a click that does nothing.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay.holder

import android.support.annotation.ColorRes
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.util.dp

class CellHolderData(
        var name: Int = 0,
        var value: CharSequence = "",
        @ColorRes var nameColor: Int = R.color.text_color_black,
        @ColorRes var valueColor: Int = R.color.text_color_black,
        var nameDrawable: Int = 0,
        var valueDrawable: Int = 0,
        var type: Int = TYPE_TV,
        var line: Int = 0,
        var height: Int = 50.dp,
        var des: String = "",
        var desColor: Int = R.color.mitc_text_red,
        var click: (CellHolder) -> Unit = {},
        var isShow: Boolean = true,
        var nameString: String = ""
) {
    companion object {
        /**
         * CellHolder.setData matches these to choose the text view or the edit view.
         */
        val TYPE_TV = 0
        val TYPE_ET = 1
    }
}
