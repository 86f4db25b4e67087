/*
 * Holds optional contact links or IDs; every field is nullable and defaults to null.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class ContactUrl(
    var telegram: String? = null,
    var group_id: String? = null,
    var twitter: String? = null,
    var facebook: String? = null
) : IKeepProguard
