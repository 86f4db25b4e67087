/*
 * Row model with name, cached balance, refresh observable and optional listener.
 */
package com.ixronix.plugin.wallet.ui.holder

import android.view.View

import rx.Observable

class WalletHolderData(var name: String, var balance: String, var ob: Observable<String>, var click: View.OnClickListener? = null)
