/*
 * Typed BaseResponse whose payload is an ArrayList of EthWalletAddress entries.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.BaseResponse

import java.util.ArrayList

class RespWalletAddress : BaseResponse<ArrayList<EthWalletAddress>>()
