/*
 * Supplies the fixed rows for MusicLensMoreFragment: three tappable cells, each showing a
 * right-arrow drawable, built locally without any request. Each click subscribes to view() and
 * acts with the emitted view's activity. The list is emitted once, after a one-second delay, on
 * the net schedulers.
 */
package com.ixronix.echo.ui2.musiclens

import com.chenenyu.router.Router
import com.ixronix.android.rx.RxFunctions
import com.ixronix.common.router.EchoRouter
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.system.MSystem
import com.ixronix.echo.ui2.medal.EmptyListPresenter
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolder
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolderData
import rx.Observable
import java.util.concurrent.TimeUnit

class MusicLensMorePresenter : EmptyListPresenter<MusicLensMoreFragment>() {


    override fun loadData(): Observable<List<*>> {

        val datas: MutableList<Any> = mutableListOf()

        // The click lambda returns null; its real work is done inside the view() subscription.
        datas.add(CellHolderData(R.string.ml_product_info, valueDrawable = R.drawable.black_arrow_right, click = {
            view().subscribe {
                Router.build("http://www.app-echo.com/musiclens/product").go(it.activity)
            }
            null
        }))

        datas.add(CellHolderData(R.string.ml_product_warranty, valueDrawable = R.drawable.black_arrow_right, click = {
            view().subscribe {
                Router.build("http://www.app-echo.com/game/warranty").go(it.activity)
            }
            null
        }))

        datas.add(CellHolderData(R.string.ml_product_service, valueDrawable = R.drawable.black_arrow_right, click = {
            view().subscribe {
                val setting = MSystem.getSystemSetting()
                // The support user id comes from the system settings when the cell is tapped.
                EchoRouter.openChatCategory(it.activity, setting.kefu_user_id, 10)
            }
            null
        }))

        // The one-second delay only holds back the rows, since no network call produces them.
        return Observable.just(datas).delay(1, TimeUnit.SECONDS).compose(RxFunctions.applyNetSchedulers())
    }
}
