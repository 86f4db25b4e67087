/*
 * Turns a raw exchange-list response into its list of MedalExchangeMITCRecord for use as an Rx map
 * step, with one shared instance serving every caller.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.echo.data.model2.MedalExchangeMITCRecord
import com.ixronix.echo.data.model2.RespMedalExchangeMitcList
import rx.functions.Func1

internal class ExchangeRecordMapper : Func1<Any, List<MedalExchangeMITCRecord>> {

    companion object {
        val instance = ExchangeRecordMapper()
    }

    /**
     * The cast throws if the response is null or is any other type, so the upstream call must emit
     * RespMedalExchangeMitcList.
     */
    private fun toRecordList(data: Any?) = (data as RespMedalExchangeMitcList).extractRecords()

    private fun RespMedalExchangeMitcList.extractRecords(): List<MedalExchangeMITCRecord> {
        return result
    }

    override fun call(response: Any?): List<MedalExchangeMITCRecord> = toRecordList(response)
}
