/*
 * Binds one KycEdit field of a KYC form into a row and writes edits back into it. The watcher
 * added in onAttach copies every text change into data.value, and for types 0, 1, 3 and 4 also
 * into the matching kyc field. setData then fills the row, locks it once kyc.status is 1, and uses
 * hint and type to pick the text or label view and the arrow.
 */
package com.ixronix.plugin.mitc.ui.holder

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.KycEdit
import com.ixronix.plugin.ui.holder.PluginHolder

class KycEditHolder : PluginHolder<KycEdit> {
    var editText = findViewById(R.id.et) as TextView
    var nameTv = findViewById(R.id.name) as TextView
    var rightTv = findViewById(R.id.tv) as TextView

    constructor() : super()

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

    override fun contentLayoutRes(): Int {
        return R.layout.item_kyc_edit
    }

    override fun onAttach(context: IContext?) {
        super.onAttach(context)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                data.value = s.toString()
                // Any other type, such as 2 or 5, keeps the text only in data.value.
                when (data.type) {
                    0 -> {
                        data.kyc.first_name = data.value!!
                    }
                    1 -> {
                        data.kyc.last_name = data.value!!
                    }
                    3 -> {
                        data.kyc.birth = data.value!!
                    }
                    4 -> {
                        data.kyc.number = data.value!!
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun setData(data: KycEdit?) {
        // Must run before setText below. The watcher writes into the currently bound data, so the
        // new record has to be in place before its own text is set.
        super.setData(data)
        if (data != null) {
            nameTv.text = getString(data.key)
            editText.hint = getString(data.hint)
            // Read before setText, whose watcher turns a null value into "".
            val value = data.value
            editText.setText(value)
            // With no value, the label shows the hint text instead.
            rightTv.text = value ?: getString(data.hint)
            // Returns early, so the visibility choice below is skipped and both views keep
            // whatever visibility they already had.
            if (data.kyc.status == 1) {//如果已经认证成功,不可改
                hideArrows()
                editText.isEnabled = false
                return
            }
            // Hints other than these two leave the visibility of both views untouched.
            if (data.hint == R.string.kyc_edit_hint_select) {
                editText.visibility = View.GONE
                rightTv.visibility = View.VISIBLE
            } else if (data.hint == R.string.kyc_edit_hint_edit) {
                editText.visibility = View.VISIBLE
                rightTv.visibility = View.GONE
            }
            // Only type 5 rows show the right arrow.
            if (data.type != 5) {
                hideArrows()
            } else {
                showArrows()
            }
        }
    }

    /**
     * 不显示箭头
     */
    private fun hideArrows() {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        rightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * 显示箭头
     */
    private fun showArrows() {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0)
        rightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0)
    }
}
