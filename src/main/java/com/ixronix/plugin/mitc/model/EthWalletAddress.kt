/*
 * Pairs a wallet name with its address; id defaults to empty.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class EthWalletAddress(var name: String, var address: String, var id: String = "") : IKeepProguard
