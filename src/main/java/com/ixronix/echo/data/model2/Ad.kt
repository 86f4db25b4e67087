/*
 * Data class holding an ad's content, image and url strings.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

data class Ad(var content: String, var image: String, var url: String) : IKeepProguard {
}
