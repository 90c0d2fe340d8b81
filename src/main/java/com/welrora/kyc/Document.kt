package com.welrora.kyc

import com.welrora.core.DocumentType
import com.welrora.core.VideoRecording
import java.util.Date

/**
 * The primary identity document of a KYC info.
 */
data class Document(
    var type: DocumentType? = null,
    var number: String? = null,
    var expirationDate: Date? = null,
    var issueDate: Date? = null,
    var images: List<Attachment> = emptyList(),
    var videoRecording: VideoRecording? = null,
    var nfc: Attachment.Nfc? = null
)

/**
 * A further document, such as a proof of address.
 */
data class SecondaryDocument(
    var type: DocumentType? = null,
    var expirationDate: Date? = null,
    var images: List<Attachment> = emptyList()
)
