/*
 * Caches the current Mitc user in memory, backed by a JSON string in the default preferences, and
 * notifies java.util.Observable observers whenever the user is set or deleted. Reads load from
 * preferences lazily while the cache is null, and the init block fills it on first use.
 */
package com.ixronix.plugin.mitc.data

import com.ixronix.android.utils.JsonUtils
import com.ixronix.android.utils.Logs
import com.ixronix.android.utils.PrefsHelper
import com.ixronix.plugin.mitc.model.User
import java.util.Observable

object MitcUserRepository : Observable() {
    private var mUser: User? = null
    private const val PREFS_MITC_USER_INFO = "MITC_USER_INFO"

    fun getUser(): User? {
        if (mUser == null) {
            val s = PrefsHelper.getDefault().getString(PREFS_MITC_USER_INFO)
            // No stored string means no user; a parse failure is logged and also leaves the cache
            // null.
            if (s == null) {
                return null
            }
            try {
                mUser = JsonUtils.objectFromJson(s, User::class.java)
            } catch (e: Exception) {
                Logs.e(e.toString())
            }
        }
        return mUser
    }

    fun setUser(user: User?) {
        mUser = user
        save(PREFS_MITC_USER_INFO, user)
        // notifyObservers does nothing unless setChanged was called first.
        setChanged()
        notifyObservers(user)
    }

    /**
     * Reads only the cached user, not preferences, so it falls back to +86 whenever mUser is null.
     */
    val areaCode: String
        get() = mUser?.area_code ?: "+86"

    private fun save(key: String, o: Any?) {
        var s = ""
        try {
            if (o != null) s = JsonUtils.jsonFromObject(o)
        } catch (e: Exception) {
            Logs.e(e.toString())
        }
        PrefsHelper.getDefault().save(key, s)
    }

    fun delete() {
        setUser(null)
    }

    init {
        getUser()
    }
}
