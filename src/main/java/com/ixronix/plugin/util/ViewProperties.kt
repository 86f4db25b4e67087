/*
 * Short aliases for the ViewGroup layout size constants.
 */
package com.ixronix.plugin.util

import android.view.ViewGroup

val matchParent = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT
