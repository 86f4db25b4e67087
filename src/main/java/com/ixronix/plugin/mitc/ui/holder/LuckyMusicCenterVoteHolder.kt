/*
 * Binds a LuckyMusicPersonalData row to two text views, a total of MG keys and a benefit line, by
 * subscribing to the item's playInfo and writing each emitted value into the views.
 */
package com.ixronix.plugin.mitc.ui.holder

import android.view.ViewGroup
import android.widget.TextView

import com.ixronix.android.app.IContext
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.LuckyMusicPersonalData
import com.ixronix.plugin.ui.holder.PluginHolder

class LuckyMusicCenterVoteHolder : PluginHolder<LuckyMusicPersonalData> {

    val mTotalMg: TextView
    val mBenefit: TextView
    private var mBoundData: LuckyMusicPersonalData? = null

    constructor() : super() {}

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

    init {
        mTotalMg = findViewById(R.id.total_mg_tv)
        mBenefit = findViewById(R.id.benefit_tv)
    }

    override fun contentLayoutRes(): Int {
        return R.layout.item_my_center_vote;
    }

    override fun onAttach(context: IContext?) {
        super.onAttach(context)
    }

    override fun setData(data: LuckyMusicPersonalData?) {
        super.setData(data)
        mBoundData = data
        data?.playInfo?.subscribe {
            // A recycled holder can still receive emissions from an earlier item's subscription,
            // so values are applied only while that item is still the bound one.
            if (mBoundData !== data) return@subscribe
            mTotalMg.text = it?.keysOwned?.format() + "MG"
            mBenefit.text = getString(R.string.benefit_mitc, it?.totalBalance?.format())
        }
    }
}
