/*
 * Turns a configuration JSON string into a document scanner config, starts the document scanner
 * and reports the outcome as a JSON string through one of two callbacks. Configuration errors are
 * thrown out of launch before the scanner starts. Once the scanner returns, the result is
 * serialized in a coroutine on the activity's scope, and any error there goes to onFailure as
 * failure JSON.
 */
package com.welrora.adapters.document

import android.app.Activity
import com.welrora.adapters.common.Bridge
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import com.welrora.scanners.config.orca.document.DocumentLauncher
import kotlinx.coroutines.launch
import org.json.JSONException

class DocumentBridge : Bridge {

    @Throws(
        CommonJsonError.DecodingError::class,
        CommonJsonError.IncorrectConfiguration::class,
        JSONException::class
    )
    override suspend fun launch(
        activity: Activity,
        configJson: String,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val processor = DocumentInputProcessorImpl()
        val config = processor.fromJson(configJson)

        DocumentLauncher.launch(activity, config) { documentResult ->
            getCoroutineScope(activity).launch {
                try {
                    val processorWithFiles = DocumentOutputProcessorImpl(activity)
                    onSuccess(processorWithFiles.handle(documentResult))
                } catch (e: JsonError) {
                    onFailure(e.toFailJson().toString())
                } catch (e: Exception) {
                    // Any exception that is not a JsonError ends up here and is reported as a
                    // generic result serialization error. Examples are an IOException from writing
                    // images or the error thrown for an unnamed document type.
                    onFailure(CommonJsonError.ResultSerializationError.toFailJson().toString())
                }
            }
        }
    }
}
