/*
 * A Serializable, mutable holder for a status code, an error flag and its description.
 */
package com.ixronix.moduleapi.wallet

import java.io.Serializable

class TxStatus : Serializable {
    var status: Int = 0
    var isError: Int = 0
    var errDescription = ""
}
