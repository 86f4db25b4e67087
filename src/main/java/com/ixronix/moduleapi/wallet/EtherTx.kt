package com.ixronix.moduleapi.wallet

import java.io.Serializable

/**
 * One transfer of a wallet as the Etherscan account API lists it (txlist for ETH, tokentx for the
 * MITC token). type ("ETH" or "MITC"), isOut (sent from the wallet) and errCode (the error
 * description of a failed transaction) are filled in by whoever loads the list.
 */
class EtherTx : Serializable {
    var hash: String = ""
    var timeStamp: String = ""
    var from: String = ""
    var to: String = ""
    var value: String = "0"
    var isError: Int = 0
    var type: String = ""
    var isOut: Boolean = false
    var errCode: String = ""
}
