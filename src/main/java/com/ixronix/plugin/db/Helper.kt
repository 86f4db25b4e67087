package com.ixronix.plugin.db

import com.ixronix.echo.gdmodel.EthWallet

/**
 * Resolves com.ixronix.echo.db.EthDBHelper when this file's class is first loaded.
 */
val sEthDbHelper = DbManager<EthWallet>("Eth")
