package com.welrora.adapters.serialization

import org.json.JSONObject

/**
 * The boolean at [key], or null when it is absent or JSON null. Throws
 * [org.json.JSONException] when the value is no boolean.
 */
fun JSONObject.getOptBoolean(key: String): Boolean? =
    if (has(key) && !isNull(key)) getBoolean(key) else null

/**
 * The string at [key], or null when it is absent or JSON null (where Android's optString gives
 * an empty string or "null").
 */
fun JSONObject.getAndroidOptString(key: String): String? =
    if (has(key) && !isNull(key)) optString(key) else null
