package com.ixronix.plugin.mitc.model.api

import com.ixronix.moduleapi.wallet.EtherscanApi
import com.ixronix.plugin.manager.ApiManager
import com.ixronix.plugin.mitc.app.App

/**
 * Each read calls ApiManager.getApi again; these properties store nothing themselves.
 */
val userApi get() = ApiManager.getApi(App.app, UserApi::class.java)
val kycApi get() = ApiManager.getApi(App.app, KycApi::class.java)
val mitcApi get() = ApiManager.getApi(App.app, MitcApi::class.java)
val luckyMusicApi get() = ApiManager.getApi(App.app, LuckyMusicApi::class.java)


/**
 * Passes an explicit base URL so this client targets Etherscan, not the default host; the run
 * setting "echo.etherscan" (set by the node stand-in of tests) points it at another server.
 */
val etherscanApi get() = ApiManager.getApi(App.app, EtherscanApi::class.java, System.getProperty("echo.etherscan") ?: "https://api.etherscan.io/")
