/*
 * Binds a MusicLens to an item_firmware row by showing its version, and opens the firmware update
 * route when the update button is clicked.
 */
package com.ixronix.echo.ui2.musiclens

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chenenyu.router.Router
import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.echo.R
import com.ixronix.plugin.extension.delayClick

class FirmwareHolder : SuperViewHolder<MusicLens> {
    constructor()
    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)
    constructor(context: Context?, layoutId: Int, parent: ViewGroup?) : super(
        context,
        layoutId,
        parent
    )

    constructor(itemView: View?) : super(itemView)

    override fun setData(data: MusicLens?) {
        super.setData(data)
        val versionTv = findViewById<TextView>(R.id.version_tv)
        // A null lens or version leaves the label empty.
        versionTv.text = data?.version

        val updateBtn = findViewById<View>(R.id.update_btn)
        updateBtn.delayClick{
            val router =
                Router.build("http://www.app-echo.com/musiclens/firmware/update")
            // The router is built again on each click and started from mContext.activity.
            router.go(mContext.activity)
        }
    }

    override fun contentLayoutRes(): Int {
        return R.layout.item_firmware
    }
}
