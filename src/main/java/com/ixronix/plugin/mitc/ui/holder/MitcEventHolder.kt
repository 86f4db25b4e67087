/*
 * Binds an Event to a list row with a title and a banner image, choosing the row background by
 * event type, and opens the event's url when the row is clicked.
 */
package com.ixronix.plugin.mitc.ui.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.load
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.mitc.model.Event
import com.ixronix.plugin.ui.holder.PluginHolder
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.notEmpty
import com.ixronix.plugin.util.screenWidth

class MitcEventHolder(parent: ViewGroup) : PluginHolder<Event>(parent, R.layout.item_mitc_event) {

    val mTvTitle: TextView = findViewById(R.id.tv_title)
    val mIvImage: ImageView = findViewById(R.id.iv_image)

    override fun setData(data: Event?) {
        super.setData(data)
        data ?: return
        mTvTitle.text = data.title
        mIvImage.load(data.banner)
        // Type 1 gets a drawable background, and every other type gets a flat blue.
        if (data.type != 1) {
            itemView.setBackgroundColor(0xFF3749AD.toInt())
        } else {
            itemView.setBackgroundResource(R.drawable.bg_mitc_event_1)
        }
    }

    init {
        // Keeps the banner at a 320:128 ratio of the screen width minus 52dp. For example, a
        // 1080px screen at density 3 gives (1080 - 156) * 128 / 320, about 369px.
        mIvImage.layoutParams.height = ((screenWidth() - dp(52f)) * 128) / 320
        itemView.delayClick {
            // A row whose url is empty does nothing when clicked.
            if (notEmpty(data.url)) {
                data.url.go(App.app);
            }
        }
    }
}
