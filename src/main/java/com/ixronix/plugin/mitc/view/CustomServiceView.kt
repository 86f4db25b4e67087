/*
 * A pill-styled text button that opens a chat through EchoRouter for the kefu_user_id in the
 * system setting when clicked. Both constructors apply the same text, color, size, padding, icon,
 * background and click handler, so any styling change has to be made in both.
 */
package com.ixronix.plugin.mitc.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.common.router.EchoRouter
import com.ixronix.echo.data.model2.system.MSystem
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.util.dp
import com.ixronix.proxy.utils.LanguageManagerProxy

class CustomServiceView : TextView {

    constructor(context: Context?) : super(context) {
        val color = 0xFF1DEBFF.toInt()
        setTextColor(color)
        setText(R.string.custom_service)
        textSize = 12F
        compoundDrawablePadding = 4.dp
        setPadding(10.dp, 8.dp, 10.dp, 8.dp)
        // Which icon is used depends on whether LanguageManagerProxy reports an overseas app. The
        // icon is placed on the left edge at its intrinsic size.
        val ic = if (LanguageManagerProxy.get().isOverseasApp()) {
            R.drawable.ic_lm_customer_service_i
        } else {
            R.drawable.ic_lm_customer_service
        }
        setCompoundDrawablesWithIntrinsicBounds(ic, 0, 0, 0)
        // The fill is the text color with its alpha lowered to 0x27 (about 15% opacity). It is
        // outlined by a 1-unit stroke in the full text color.
        val bg = DrawableBuilder.get()
            .corner(16f, 0f, 0f, 16f)
            .color(0x271DEBFF)
            .stroke(1f, color)
            .build()
        this.bg(bg)

        // The system setting is read inside the click lambda, so each click uses the kefu_user_id
        // current at that moment rather than the one present at construction.
        delayClick {
           EchoRouter.openChatCategory(this@CustomServiceView.context, MSystem.getSystemSetting().kefu_user_id, 10 )
        }
    }

    /**
     * Text, color, size and padding are set after super, so any matching XML attributes passed in
     * attrs are overridden by these calls.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val color = 0xFF1DEBFF.toInt()
        setTextColor(color)
        setText(R.string.custom_service)
        textSize = 12F
        compoundDrawablePadding = 4.dp
        setPadding(10.dp, 8.dp, 10.dp, 8.dp)

        val ic = if (LanguageManagerProxy.get().isOverseasApp()) {
            R.drawable.ic_lm_customer_service_i
        } else {
            R.drawable.ic_lm_customer_service
        }
        setCompoundDrawablesWithIntrinsicBounds(ic, 0, 0, 0)
        val bg = DrawableBuilder.get()
            .corner(16f, 0f, 0f, 16f)
            .color(0x271DEBFF)
            .stroke(1f, color)
            .build()
        this.bg(bg)

        delayClick {
            EchoRouter.openChatCategory(this@CustomServiceView.context, MSystem.getSystemSetting().kefu_user_id, 10 )
        }
    }
}
