/*
 * Test page that inflates R.layout.test, logs the white color resource id and shows a loading
 * indicator.
 */
package com.ixronix.plugin.mitc.ui

import android.view.View
import com.ixronix.android.app.ILoadingProgress
import com.ixronix.plugin.extension.logd
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.ui.PluginPage

class Test : PluginPage() {

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        (activity as ILoadingProgress).showProgress(R.string.loading)
    }

    override fun contentLayoutRes(): Int {
        logd("white:" + R.color.white)
        return R.layout.test
    }
}
