/*
 * Holds the selfie product settings, passed to the flow as a ProductConfig.
 */
package com.welrora.orca.selfie

import com.welrora.orca.core.ProductConfig
import com.welrora.vision.RecordingType
import com.welrora.vision.selfie.LivenessCheckType

/**
 * Both fields have defaults, so SelfieConfig() as used by configure() gives HEAD_TURN liveness and
 * VIDEO_ONLY recording.
 */
data class SelfieConfig(
    internal val livenessCheckType: LivenessCheckType = LivenessCheckType.HEAD_TURN,
    internal val recordingType: RecordingType = RecordingType.VIDEO_ONLY,
): ProductConfig
