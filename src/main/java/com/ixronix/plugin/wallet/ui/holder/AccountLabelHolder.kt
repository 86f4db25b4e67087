/*
 * Binds an AccountLabelData to a two-text row. The left text comes from a string resource and has
 * a drawable at its end. The right text shows only when non-empty and passes taps to the data's
 * listener. A tap on the left text opens an explanatory prompt chosen by which label resource the
 * row carries. Both constructors call initView, so the views are found before any setData.
 */
package com.ixronix.plugin.wallet.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.prompt
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.ui.holder.PluginHolder
import com.ixronix.plugin.util.isEmpty

class AccountLabelHolder : PluginHolder<AccountLabelData> {

    private var mLeftTv: TextView? = null
    private var mRightTv: TextView? = null

    constructor() {
        initView()
    }

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId) {
        initView()
    }

    override fun contentLayoutRes(): Int = R.layout.item_wallet_label

    override fun setData(data: AccountLabelData) {
        super.setData(data)
        mLeftTv?.setText(data.left_label)
        mRightTv?.setText(data.right_label)
        // Zeros leave the start, top and bottom slots empty, so the icon appears only at the end
        // of the left text.
        mLeftTv?.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.left_label_drawable, 0)
        // GONE rather than INVISIBLE lets the row collapse the empty right text.
        if (data.right_label.isEmpty()) mRightTv?.visibility = View.GONE else mRightTv?.visibility = View.VISIBLE

        // A null click in the data makes the tap do nothing.
        mRightTv?.delayClick { data.click?.onClick(it) }
        mLeftTv?.delayClick {
            showDialog(data.left_label)
        }
    }

    /**
     * Compares the label id against three known labels to choose the icon, title and body. Any
     * other label falls back to the echo coins text. For R.string.my_block_wallet, the title stays
     * the label's own text and the icon is ic_wallet_dialog.
     */
    private fun showDialog(left_label: Int) {
        var title = getString(left_label)
        val content: String
        val resId: Int
        if (left_label == R.string.lucky_music_account) {
            resId = R.drawable.ic_lm_dialog
            title = getString(R.string.lucky_music_account_title)
            content = getString(R.string.lucky_music_account_desc)
        } else if (left_label == R.string.music_life_account) {
            resId = R.drawable.ic_ml_dialog
            title = getString(R.string.music_life_account_title)
            content = getString(R.string.music_life_account_desc)
        } else if (left_label == R.string.my_block_wallet) {
            content = getString(R.string.my_block_wallet_desc)
            resId = R.drawable.ic_wallet_dialog

        } else {
            content = getString(R.string.echo_coins_desc)
            resId = R.drawable.ic_ml_dialog
        }

        mContext.activity.prompt(app, resId, title, content, "", "", 0)

    }

    private fun initView() {
        mLeftTv = findViewById(R.id.left_tv)
        mRightTv = findViewById(R.id.right_tv)
    }

}
