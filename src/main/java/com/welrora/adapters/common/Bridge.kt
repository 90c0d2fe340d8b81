package com.welrora.adapters.common

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import java.util.WeakHashMap

/**
 * What the plugin calls to run a product: [launch] parses the config JSON, runs the product and
 * hands the result JSON to [launch]'s onSuccess, or a fail JSON to its onFailure.
 */
interface Bridge {

    suspend fun launch(
        activity: Activity,
        configJson: String,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    )

    /**
     * The main-thread scope that results of this activity are handled in.
     */
    fun getCoroutineScope(activity: Activity): CoroutineScope =
        synchronized(activityScopes) { activityScopes.getOrPut(activity) { MainScope() } }
}

private val activityScopes = WeakHashMap<Activity, CoroutineScope>()
