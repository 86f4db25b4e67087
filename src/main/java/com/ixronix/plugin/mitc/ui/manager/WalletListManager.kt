/*
 * Fetches the wallet address list from the KYC API for the base manager's loading and data access.
 */
package com.ixronix.plugin.mitc.ui.manager

import com.ixronix.android.rx.RxFunctions
import com.ixronix.plugin.mitc.model.RespWalletAddress
import com.ixronix.plugin.mitc.model.api.kycApi

import rx.Observable

object WalletListManager : MitcDataManager<RespWalletAddress>() {
    override fun loadDataFromServer(): Observable<RespWalletAddress> {
        return kycApi.getAddressList().compose(RxFunctions.applyNetSchedulers())
    }
}
