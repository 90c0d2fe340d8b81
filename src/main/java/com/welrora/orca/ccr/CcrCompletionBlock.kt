/*
 * Turns a collected CcrDataBundle into a CcrResult and fails fast when a required piece is
 * missing.
 */
package com.welrora.orca.ccr

import android.graphics.Bitmap
import com.welrora.core.DeviceMetadata
import com.welrora.core.VideoRecording
import com.welrora.orca.internal.CcrDataBundle

/**
 * A missing coordinate throws IllegalStateException rather than producing metadata without a
 * location.
 */
private fun CcrDataBundle.deviceMetadata(): DeviceMetadata =
    DeviceMetadata(
        location = coordinate ?: error("FL developer error. Data bundle doesn't contain all necessary data: deviceMetadata")
    )

/**
 * Takes the full image; a null selfie result or image throws.
 */
private fun CcrDataBundle.selfieImage(): Bitmap =
    selfieResult?.image?.full ?: error("FL developer error. Data bundle doesn't contain all necessary data: selfieImage")

/**
 * A null selfie result or recording throws IllegalStateException.
 */
private fun CcrDataBundle.selfieVideo(): VideoRecording =
    selfieResult?.videoRecording?.copy() ?: error("FL developer error. Data bundle doesn't contain all necessary data: selfieVideoRecording")

/**
 * Builds the CCR result from the collected data bundle.
 */
internal fun CcrDataBundle.getCcrResult(): CcrResult =
    CcrResult(
        selfieImage(),
        selfieVideo(),
        deviceMetadata()
    )
