package com.welrora.vision.internal

import com.welrora.core.DocumentType
import com.welrora.vision.RecordingType
import com.welrora.vision.selfie.LivenessCheckType

data class SelfieConfigInternal(
    val livenessCheckType: LivenessCheckType,
    val recordingType: RecordingType,
    val useCameraX: Boolean = true
)

/**
 * [documentType] is null where the config names no type: the MRZ then tells it.
 */
data class DocumentConfigInternal(
    val documentType: DocumentType?,
    val includeAngledSteps: Boolean = true,
    val useCameraX: Boolean = true
)
