/*
 * Turns each MusicLens that FirmwareManager.data emits into one list of rows for the lens info
 * screen, using LensInfoBuilder as the flatMap function.
 */
package com.ixronix.echo.ui2.musiclens

import com.ixronix.android.rx.RxFunctions
import com.ixronix.echo.R
import com.ixronix.echo.ui.sound.MusicInfoFragment
import com.ixronix.echo.ui2.medal.EmptyListPresenter
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolderData
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.functions.Func1

class MusicLeanInfoPresenter : EmptyListPresenter<MusicInfoFragment>() {

    override fun loadData(): Observable<List<*>?> {

        return FirmwareManager.data
                .flatMap(LensInfoBuilder)

    }

    private object LensInfoBuilder : Func1<MusicLens, Observable<List<*>?>> {
        /**
         * Rows come in a fixed order: the firmware text from MusicLensManager, then id, name and
         * date, with nulls shown as empty strings.
         */
        fun buildLensInfo(lens: MusicLens):Observable<List<*>?>{
            val list = mutableListOf<Any?>()
            var data = CellHolderData(R.string.ml_firmware_version, MusicLensManager.text)
            list.add(data)

            data = CellHolderData(R.string.ml_id, lens.id ?: "")
            list.add(data)

            data = CellHolderData(R.string.ml_name, lens.name ?: "")
            list.add(data)

            data = CellHolderData(R.string.ml_date, lens.date ?: "")
            list.add(data)

            val bindText = MusicLensManager.text
            val version = lens.version?:""

            // The lens itself is added as the last row only when isVersionCompatible accepts the
            // bound text and its version. Otherwise the list has no FirmwareHolder row.
            if (MusicLensManager.isVersionCompatible(bindText,version)){
                list.add(lens)
            }

            // The list arrives after a 1 ms delay, on the schedulers that applyNetSchedulers sets.
            return Observable.just(list).delay(1, TimeUnit.MILLISECONDS)
                    .compose(RxFunctions.applyNetSchedulers())
        }

        override fun call(it: MusicLens): Observable<List<*>?> {
            return buildLensInfo(it)
        }
    }

}
