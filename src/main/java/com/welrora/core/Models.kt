package com.welrora.core

import java.io.File

/**
 * Marker for the serializable feature switches of the products.
 */
interface FeatureConfig

enum class DocumentType {
    PASSPORT,
    ID_CARD,
    DRIVERS_LICENSE,
    RESIDENCE_PERMIT,
    PAPER_ID,
    FRENCH_ID_CARD,
    DUTCH_DRIVERS_LICENSE
}

enum class DocumentFileSide {
    FRONT,
    BACK,
    INSIDE_LEFT,
    INSIDE_RIGHT
}

enum class Gender {
    MALE,
    FEMALE,
    UNKNOWN
}

/**
 * How long the video of a document scan is recorded.
 */
enum class VideoDuration {
    DEFAULT
}

/**
 * A point on the earth, in degrees.
 */
data class Coordinate(
    val latitude: Double,
    val longitude: Double
)

/**
 * A video that the camera recorded during a scan.
 */
data class VideoRecording(
    val file: File
)

/**
 * A country and the document types that are accepted from it. An empty list of countries
 * restricts nothing.
 */
data class CountryNetworkModel(
    val countryCode: String,
    val supportedDocumentTypes: List<DocumentType>
)
