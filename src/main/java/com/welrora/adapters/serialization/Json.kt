package com.welrora.adapters.serialization

import kotlinx.serialization.json.Json

/**
 * The JSON of the bridge's results.
 */
val json = Json {
    encodeDefaults = true
    explicitNulls = false
}

/**
 * The JSON of a KYC result, which [KycInfoDeserializer] reads back; keys it does not know are
 * skipped.
 */
val outputJson = Json(json) {
    ignoreUnknownKeys = true
}
