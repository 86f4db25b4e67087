/*
 * Keeps one nonce counter in the companion object, shared by every instance of this
 * FastRawTransactionManager subclass, so transactions sent through different instances draw
 * consecutive nonces. The first getNonce call, or the first after reset, takes its value from the
 * superclass's getNonce; later calls add one to the shared value under a lock on the companion.
 */
package com.ixronix.plugin.wallet.wallet

import java.io.IOException
import java.math.BigInteger
import org.web3j.crypto.Credentials
import org.web3j.protocol.Web3j
import org.web3j.tx.FastRawTransactionManager
import org.web3j.tx.response.TransactionReceiptProcessor

class EchoTransactionManager : FastRawTransactionManager {

    constructor(
        web3j: Web3j?,
        credentials: Credentials?,
        chainId: Byte
    ) : super(web3j, credentials, chainId)

    constructor(
        web3j: Web3j?,
        credentials: Credentials?
    ) : super(web3j, credentials)

    constructor(
        web3j: Web3j?,
        credentials: Credentials?,
        transactionReceiptProcessor: TransactionReceiptProcessor?
    ) : super(web3j, credentials, transactionReceiptProcessor)

    constructor(
        web3j: Web3j?,
        credentials: Credentials?,
        chainId: Byte,
        transactionReceiptProcessor: TransactionReceiptProcessor?
    ) : super(web3j, credentials, chainId, transactionReceiptProcessor)

    @Throws(IOException::class)
    override fun getNonce(): BigInteger {
        synchronized(Companion) {
            // Negative means unset, so the superclass supplies the start. If it returns 5, the
            // following calls return 6, then 7.
            if (ECHO_NONCE.signum() == -1) {
                ECHO_NONCE = super.getNonce()
            } else {
                ECHO_NONCE = ECHO_NONCE + BigInteger.ONE
            }

            return ECHO_NONCE
        }
    }

    /**
     * Reads without the lock. Before the first getNonce it returns -1.
     */
    override fun getCurrentNonce(): BigInteger {
        return ECHO_NONCE
    }

    @Throws(IOException::class)
    override fun resetNonce() {
        synchronized(Companion) {
            // Replaces the shared counter with a fresh superclass value, so the next getNonce
            // continues from it plus one.
            ECHO_NONCE = super.getNonce()
        }
    }

    override fun setNonce(value: BigInteger) {
        synchronized(Companion) {
            ECHO_NONCE = value
        }
    }

    companion object {
        // Shared across all instances; a negative value means the nonce must be fetched from the node
        var ECHO_NONCE = BigInteger.valueOf(-1)

        /**
         * Sets the counter back to unset, so the next getNonce takes its value from the superclass
         * again.
         */
        fun reset() {
            ECHO_NONCE = BigInteger.valueOf(-1)
        }
    }
}
