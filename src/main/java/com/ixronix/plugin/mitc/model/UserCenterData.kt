/*
 * Carries a user-center payload whose four parts all default to null, so any of them may be
 * absent.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class UserCenterData(
    var button_url: ContactUrl? = null,
    var web_url: String? = null,
    var info: User? = null,
    var activity:ArrayList<Event>? = null
) : IKeepProguard
