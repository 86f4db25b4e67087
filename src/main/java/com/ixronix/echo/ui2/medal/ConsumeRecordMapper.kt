/*
 * Turns a raw consume-record response into its list of MusicCoinConsumeRecord for use as an Rx map
 * step, with one shared instance serving every caller.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.echo.data.model2.MusicCoinConsumeRecord
import com.ixronix.echo.data.model2.RespMusicCoinConsumeRecordList
import rx.functions.Func1

internal class ConsumeRecordMapper : Func1<Any, List<MusicCoinConsumeRecord>> {

    companion object {
        val instance = ConsumeRecordMapper()
    }

    /**
     * The cast throws if the response is null or is any other type, so the upstream call must emit
     * RespMusicCoinConsumeRecordList.
     */
    private fun toRecordList(data: Any?) = (data as RespMusicCoinConsumeRecordList).extractRecords()

    private fun RespMusicCoinConsumeRecordList.extractRecords(): List<MusicCoinConsumeRecord> {
        return result
    }

    override fun call(response: Any?): List<MusicCoinConsumeRecord> = toRecordList(response)
}
