/*
 * Checks that UserIdProviderImpl keeps one user id across new instances built on the same Context,
 * and makes a different id once the "Analytics" preferences file is cleared.
 */
package com.welrora.core.internal

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserIdProviderImplTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun `the id persists across instances until its preferences are cleared`() {
        val first = UserIdProviderImpl(context).userId
        assertEquals(first, UserIdProviderImpl(context).userId)

        // commit() writes synchronously, so the next instance reads the emptied file and has to
        // make a new id.
        context.getSharedPreferences("Analytics", Context.MODE_PRIVATE).edit().clear().commit()
        assertNotEquals(first, UserIdProviderImpl(context).userId)
    }
}
