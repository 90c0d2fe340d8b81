/*
 * Starts the CCR flow from a CcrConfig, delivering the result to completionCallback; may throw
 * JSONException.
 */
package com.welrora.scanners.config.orca.ccr

import android.content.Context
import com.welrora.orca.ccr.CcrResult
import com.welrora.orca.core.OnProductCompleted
import org.json.JSONException

interface CcrLauncher {
    @Throws(JSONException::class)
    fun launch(context: Context, config: CcrConfig, completionCallback: OnProductCompleted<CcrResult>)
}
