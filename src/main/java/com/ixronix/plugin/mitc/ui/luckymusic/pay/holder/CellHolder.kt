/*
 * Binds a CellHolderData to one labelled row that shows either a read-only value or an edit field.
 * setData copies the label, value, colours, right-side drawables, description, divider visibility,
 * height and shown state onto views looked up once at construction. onAttach adds a delayed click
 * that hands this holder to the data's click callback, so the callback can reach the views, for
 * example the progress bar. The name, edit and value views are nullable, while the line,
 * description, content and progress views are used without null checks.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay.holder

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.ui.holder.PluginHolder
import com.ixronix.plugin.util.color
import com.ixronix.plugin.util.isEmpty

class CellHolder : PluginHolder<CellHolderData> {
    val mName: TextView? = findViewById(R.id.name)
    val mEt: EditText? = findViewById(R.id.et)
    val mTv: TextView? = findViewById(R.id.tv)
    val mLine = findViewById<View>(R.id.line)
    val mDes = findViewById<TextView>(R.id.des)
    val mContent = findViewById<View>(R.id.content_ll)

    constructor()
    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)
    constructor(parent: ViewGroup?, data: CellHolderData) : this(parent, R.layout.item_get_mg_cell) {
        setData(data)
    }

    override fun contentLayoutRes() = R.layout.item_get_mg_cell
    override fun onAttach(context: IContext?) {
        super.onAttach(context)
        itemView.delayClick {
            data.click(this)
        }
    }

    override fun setData(data: CellHolderData) {
        super.setData(data)
        // A non-empty nameString wins over the name resource id.
        if (data.nameString.isEmpty()) mName?.setText(data.name) else mName?.setText(data.nameString)
        mName?.setTextColor(data.nameColor.color(App.app))
        mTv?.setText(data.value)
        mTv?.setTextColor(data.valueColor.color(App.app))
        // Lets link spans inside the value respond to taps.
        mTv?.movementMethod = LinkMovementMethod.getInstance()
        // Only the right slot gets a drawable; 0 leaves it empty.
        mName?.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.nameDrawable, 0)
        mTv?.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.valueDrawable, 0)
        // The edit field shares the value drawable and always gets the same hint.
        mEt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.valueDrawable, 0)
        mEt?.setHint(R.string.edit_mg)
        // A type other than TYPE_TV or TYPE_ET leaves both views' visibility as it was.
        when (data.type) {
            CellHolderData.TYPE_TV -> {
                mEt?.visibility = View.GONE
                mTv?.visibility = View.VISIBLE
            }
            CellHolderData.TYPE_ET -> {
                mEt?.visibility = View.VISIBLE
                mTv?.visibility = View.GONE
            }
        }
        // An empty description hides the des view, so the row shows no blank second line.
        if (data.des.length == 0) {
            mDes.visibility = View.GONE
        } else {
            mDes.visibility = View.VISIBLE
            mDes.text = data.des
        }
        mDes.setTextColor(data.desColor.color(App.app))
        mLine.visibility = data.line
        // Writes the height into the content view's existing layout params; the default is 50dp
        // from the data.
        mContent.layoutParams.height = data.height
        if (data.isShow) show() else hide()
    }

    fun setProgressVisibility(visibility: Int = View.VISIBLE) {
        mPb.visibility = visibility
    }

    val mPb = findViewById<ProgressBar>(R.id.pb)
}
