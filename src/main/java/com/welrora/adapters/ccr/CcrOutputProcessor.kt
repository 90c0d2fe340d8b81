package com.welrora.adapters.ccr

/**
 * result is typed Any to match the product callback. The keys are listed below, and failures
 * surface as thrown errors rather than as returned JSON.
 */
interface CcrOutputProcessor {
    /**
     * Parse CCR products [Result] to following structured json format:
     *
     * On success:
     * -----------
     * ```
     *   {
     *      "image": "// URI of the file where image was saved",
     *      "video": "// Video recording json",
     *      "metadata": {
     *          "ipAddress": "...",
     *          "location": "// Location json",
     *          "language": "...",
     *          "region": "...",
     *          "model": "...",
     *          "osVersion": "...",
     *          "sdkVersion": "...",
     *          "osCompromised": true | false
     *      }
     *   }
     * ```
     *
     * @param result received from CCR product
     * @return structured json string accordingly to rules defined above
     * @throws UserCanceled or Unexpected on a failed result.
     *         These exceptions produce a valid error string.
     */
    fun handle(result: Any): String
}
