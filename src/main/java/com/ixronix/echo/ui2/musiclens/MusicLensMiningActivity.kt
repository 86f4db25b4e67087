/*
 * Shows the user's mining earnings as two MITC figures. onCreate binds both text views once. Every
 * onResume then refetches the last sync info, so the numbers refresh each time the screen comes
 * back to the foreground. The response goes through the net schedulers, is unwrapped by
 * ResultExtractor, and is written into the views.
 */
package com.ixronix.echo.ui2.musiclens

import android.os.Bundle
import android.widget.TextView
import com.ixronix.android.data.model.BaseResponse
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MusicLensMitcInfo
import com.ixronix.echo.data.retrofit.MusicLensApiFactory
import rx.functions.Func1

class MusicLensMiningActivity : BluetoothServiceActivity() {

    /**
     * Both views are bound in render from onCreate, and updateView must not touch them before
     * that.
     */
    private lateinit var mTvYesterdayEarning: TextView
    private lateinit var mTvAllEarning: TextView

    override fun onCreate(bundle: Bundle?, contextResult: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, contextResult)
        render()
    }

    override fun getToolbarFlags(): Int = 5

    override fun onResume() {
        super.onResume()
        getDeviceInfo()
        updateView()
    }

    private fun render() {
        setTitle(R.string.music_mining)
        mTvYesterdayEarning = findViewById(R.id.tv_my_yesterday_earning)
        mTvAllEarning = findViewById(R.id.tv_all_my_earning)
    }

    /**
     * The error handler is empty, so a failed request leaves whatever text was shown before.
     */
    private fun updateView() {
        MusicLensApiFactory.createMusicLensApi().lastSyncInfo()
                .compose(RxFunctions.applyNetSchedulers())
                .map(ResultExtractor.mapper)
                .subscribe({ info ->
                    mTvYesterdayEarning.text = "+${info.last_add_count} MITC"
                    mTvAllEarning.text = "${info.total} MITC"
                }, { })
    }

    override fun contentLayoutRes(): Int = R.layout.activity_musiclens_mining

    override fun getDeviceInfo() {

    }

    // Unwraps the payload from the server response.
    private class ResultExtractor : Func1<BaseResponse<MusicLensMitcInfo>, MusicLensMitcInfo> {
        companion object {
            /**
             * The single instance is reused by every updateView call; ResultExtractor holds no
             * state.
             */
            val mapper = ResultExtractor()
        }

        override fun call(t: BaseResponse<MusicLensMitcInfo>): MusicLensMitcInfo = t.result
    }
}
