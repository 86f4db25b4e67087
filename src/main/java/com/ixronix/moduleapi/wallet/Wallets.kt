package com.ixronix.moduleapi.wallet

import com.ixronix.android.utils.APPConfig
import com.ixronix.echo.gdmodel.EthWallet

/**
 * The registered wallet manager (see IWalletManager).
 */
val walletManager: IWalletManager
    get() = APPConfig.getObject(IWalletManager::class.java)

/**
 * The user's saved wallet, null when there is none.
 */
val wallet: EthWallet?
    get() = walletManager.ethWallet
