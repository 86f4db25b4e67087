/*
 * Holds one account row's label resource, optional right text, end icon and click listener.
 */
package com.ixronix.plugin.wallet.ui.holder

import android.view.View

import com.ixronix.plugin.mitc.R

class AccountLabelData(
        var left_label: Int = 0,
        var right_label: String = "",
        var left_label_drawable: Int = R.drawable.ic_description_white,
        var click: View.OnClickListener? = null
)
