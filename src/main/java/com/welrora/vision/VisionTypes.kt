package com.welrora.vision

/**
 * How a scanner records video while it runs.
 */
enum class RecordingType {
    VIDEO_ONLY
}

/**
 * An event that the product sends to a running scanner.
 */
interface VisionScannerEvent

/**
 * Receives what a running scanner shows the user besides its result.
 */
interface OnVisionScannerEffect
