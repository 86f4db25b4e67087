/*
 * Supplies the equalizer screen with five preset rows and one EqualizerData item, and tracks which
 * preset is chosen. The chosen type lives in mCurrentType and is saved to default prefs under
 * KEY_TYPE, and getCurrentType loads it lazily. loadData gives the select icon to the row whose
 * name equals that type, then emits the list after a 160 ms delay. A tap on any row goes through
 * onSelect, which hands an EqualizerSelectAction to the view so the fragment handles the tap.
 */
package com.ixronix.echo.ui2.musiclens

import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.PrefsHelper
import com.ixronix.echo.R
import com.ixronix.echo.ui2.medal.EmptyListPresenter
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolder
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolderData
import com.ixronix.plugin.util.dp
import rx.Observable
import java.util.concurrent.TimeUnit

class EqualizerPresenter : EmptyListPresenter<EqualizerFragment>() {
    /**
     * Zero means the type has not been read from prefs yet, so a saved 0 is read again on every
     * getCurrentType call.
     */
    var mCurrentType = 0

    var KEY_TYPE = "EqualizerFragment"

    fun updateType(type: Int) {
        mCurrentType = type
        PrefsHelper.getDefault().save(KEY_TYPE, type)
    }

    fun getCurrentType(): Int {
        // With nothing saved, the default preset's string id is returned, so on first load the
        // default row is the one marked.
        if (mCurrentType == 0) mCurrentType = PrefsHelper.getDefault()
            .getInt(KEY_TYPE, R.string.ml_equalizer_default)
        return mCurrentType
    }

    override fun loadData(): Observable<List<*>> {
        val list = arrayListOf<Any>()
        CellHolderData(R.string.ml_equalizer_default, "", 0, 0, 0, 0, 0, 0, 50.dp, "", 0, {
            onSelect(it)
        }).also {
            it.valueDrawable = getValueDrawable(it)
            list.add(it)
        }
        CellHolderData(R.string.ml_equalizer_popular, "", 0, 0, 0, 0, 0, 0, 50.dp, "", 0, {
            onSelect(it)
        }).also {
            it.valueDrawable = getValueDrawable(it)
            list.add(it)
        }
        CellHolderData(R.string.ml_equalizer_ballad, "", 0, 0, 0, 0, 0, 0, 50.dp, "", 0, {
            onSelect(it)
        }).also {
            it.valueDrawable = getValueDrawable(it)
            list.add(it)
        }
        CellHolderData(R.string.ml_equalizer_classical, "", 0, 0, 0, 0, 0, 0, 50.dp, "", 0, {
            onSelect(it)
        }).also {
            it.valueDrawable = getValueDrawable(it)
            list.add(it)
        }
        CellHolderData(R.string.ml_equalizer_custom, "", 0, 0, 0, 0, 0, 8, 50.dp, "", 0, {
            onSelect(it)
        }).also {
            it.valueDrawable = getValueDrawable(it)
            list.add(it)
        }
        list.add(EqualizerData())
        // The list is built at once, and only its emission is delayed and moved onto the net
        // schedulers.
        return Observable.just(list)
            .delay(160, TimeUnit.MILLISECONDS)
            .compose(RxFunctions.applyNetSchedulers())
    }

    private fun getValueDrawable(cellData: CellHolderData): Int {
        return if (cellData.name == getCurrentType()) R.drawable.ic_select_ else 0
    }

    override fun needNetwork(): Boolean {
        return false
    }

    fun onSelect(cellHolder: CellHolder) {
        view().subscribe(EqualizerSelectAction(cellHolder))
    }
}
