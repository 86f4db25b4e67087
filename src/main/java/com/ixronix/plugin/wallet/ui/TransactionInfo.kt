/*
 * Pairs a string resource id for the title with plain description text.
 */
package com.ixronix.plugin.wallet.ui

class TransactionInfo(var title: Int, var desc: String)
