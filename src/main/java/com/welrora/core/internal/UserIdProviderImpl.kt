package com.welrora.core.internal

import android.content.Context
import java.util.UUID

/**
 * Provides a persistent user id.
 *
 * We will generate and store a UUID in SharedPreferences under the file "Analytics".
 */
internal class UserIdProviderImpl(context: Context) : UserIdProvider {
    /**
     * Computed once per instance. The first read loads SharedPreferences from disk, and every
     * later read returns the cached value.
     */
    override val userId: String by lazy {
        val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val userId = preferences.getString(prefsKey, null)
        if (userId == null) {
            val newUserId = UUID.randomUUID().toString()
            // apply() writes to disk in the background, so the new id is returned before it is
            // saved.
            preferences.edit().putString(prefsKey, newUserId).apply()
            newUserId
        } else {
            userId
        }
    }

    private companion object {
        private const val prefsName = "Analytics"
        private const val prefsKey = "mb_user_id"
    }
}
