/*
 * Prompt dialog for a lucky-music event. show() can pack a MitcNotice into the fragment arguments,
 * and initViews reads it back to fill the title and message views. The close icon is always made
 * visible, and the confirm button routes to one fixed plugin page through Router.
 */
package com.ixronix.echo.ui2.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.chenenyu.router.Router
import com.ixronix.android.ui.dialog.BasePromptDialog
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.account.MitcNotice

class LuckyMusicEventDialog : BasePromptDialog() {

    override fun initViews() {
        (arguments?.getSerializable("EXTRA_DATA") as? MitcNotice)?.let { event ->
            findViewById<TextView>(R.id.tv_title).text = event.title
            findViewById<TextView>(R.id.tv_message).text = event.message
        }
        mIvClose.visibility = View.VISIBLE
        findViewById<View>(R.id.btn_confirm).setOnClickListener { Router.build(URL).go(activity) }
    }

    override fun viewRes() = R.layout.dialog_lucky_music_event

    companion object {
        private const val URL = "http://app-echo.com/plugin?name=mitc&page=LuckyMusicMainPage"

        fun show(fm: FragmentManager, notice: MitcNotice? = null) {
            val dialog = LuckyMusicEventDialog()
            // With no notice, no arguments are set, so initViews skips filling the text and the
            // layout's default title and message stay.
            if (notice != null) {
                dialog.arguments = Bundle().also { it.putSerializable("EXTRA_DATA", notice) }
            }
            dialog.show(fm, "LuckyMusicEventDialog")
        }
    }
}
