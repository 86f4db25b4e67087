/*
 * Holds the settings for a coin guide dialog: icon, title and message resources, an optional
 * custom view, button text and click callback.
 */
package com.ixronix.echo.music.coin.guide

import android.view.View
import com.ixronix.echo.R

class CoinDialogParams(
        var icon: Int, var title: Int, var message: Int, var view: View? = null, var bottom: Boolean = false,
        var buttonText: Int = R.string.i_see, var round: Int = 0, var click: ((View?) -> Unit)? = null
)
