/*
 * Turns KYC domain objects into the serializable models of a KYC result: person, document,
 * secondary documents, selfie, NFC data and device metadata. Enums carry over by constant name
 * through valueOf, so a constant the model enum lacks throws IllegalArgumentException. Every
 * bitmap is written as a new PNG file by BitmapSerializer, and the model holds that file's URI.
 * Mapping therefore writes to storage: each call creates new files, even for a bitmap mapped
 * before, and KycInfoDeserializer needs those files later to read the images back.
 */
package com.welrora.adapters.kyc

import android.content.Context
import android.graphics.Bitmap
import com.welrora.adapters.serialization.BitmapSerializer
import com.welrora.core.Coordinate
import com.welrora.core.DeviceMetadata
import com.welrora.core.VideoRecording
import com.welrora.kyc.Attachment
import com.welrora.kyc.Document
import com.welrora.kyc.KycInfo
import com.welrora.kyc.Person
import com.welrora.scanners.config.orca.kyc.model.DataGroupModel
import com.welrora.scanners.config.orca.kyc.model.DocumentImageModel
import com.welrora.scanners.config.orca.kyc.model.DocumentModel
import com.welrora.scanners.config.orca.kyc.model.DocumentTypeModel
import com.welrora.scanners.config.orca.kyc.model.FileSideModel
import com.welrora.scanners.config.orca.kyc.model.GenderModel
import com.welrora.scanners.config.orca.kyc.model.KycInfoModel
import com.welrora.scanners.config.orca.kyc.model.LocationModel
import com.welrora.scanners.config.orca.kyc.model.MetadataLocationModel
import com.welrora.scanners.config.orca.kyc.model.MetadataModel
import com.welrora.scanners.config.orca.kyc.model.NfcModel
import com.welrora.scanners.config.orca.kyc.model.PersonModel
import com.welrora.scanners.config.orca.kyc.model.SecondaryDocumentModel
import com.welrora.scanners.config.orca.kyc.model.SelfieModel
import com.welrora.scanners.config.orca.kyc.model.VideoRecordingModel
import java.io.IOException

class PersonModelMapperImpl {
    /**
     * Gender is matched by constant name; a null gender stays null.
     */
    fun map(person: Person): PersonModel = PersonModel(
        firstName = person.firstName,
        lastName = person.lastName,
        birthDate = person.birthDate,
        birthPlace = person.birthPlace,
        nationalityCode = person.nationalityCode,
        gender = person.gender?.let { GenderModel.valueOf(it.name) }
    )
}

/**
 * Throws [IOException] when an image can't be written.
 */
class DocumentModelMapperImpl(private val context: Context) {
    fun map(document: Document): DocumentModel {
        // This mapper is separate from the one in KycInfoModelMapperImpl, so a document's images
        // and NFC photo go through their own serializer instance.
        val attachments = AttachmentModelMapper(context)
        return DocumentModel(
            type = document.type?.let { DocumentTypeModel.valueOf(it.name) },
            number = document.number,
            expirationDate = document.expirationDate,
            issueDate = document.issueDate,
            images = attachments.map(document.images),
            videoRecording = document.videoRecording?.toModel(),
            nfc = document.nfc?.let { attachments.map(it) }
        )
    }
}

/**
 * Throws [IOException] when an image can't be written.
 */
class KycInfoModelMapperImpl(private val context: Context) {
    /**
     * Writing images can fail partway; files written before the IOException remain on disk.
     */
    fun map(kycInfo: KycInfo): KycInfoModel {
        val attachments = AttachmentModelMapper(context)
        // The selfie and the secondary documents use the attachment mapper made above; the
        // document is mapped by DocumentModelMapperImpl.
        return KycInfoModel(
            person = PersonModelMapperImpl().map(kycInfo.person),
            document = kycInfo.document?.let { DocumentModelMapperImpl(context).map(it) },
            secondaryDocuments = kycInfo.secondaryDocuments.map {
                // A secondary document carries only its type, expiration date and images; its type
                // may be null.
                SecondaryDocumentModel(
                    type = it.type?.let { type -> DocumentTypeModel.valueOf(type.name) },
                    expirationDate = it.expirationDate,
                    images = attachments.map(it.images)
                )
            },
            selfie = kycInfo.selfie?.let { attachments.map(it) },
            metadata = kycInfo.metadata.toModel()
        )
    }
}

/**
 * Maps attachments, writing their images with [BitmapSerializer] and giving their file URIs.
 */
private class AttachmentModelMapper(context: Context) {
    /**
     * Each store call writes a new file with a random name, so mapping the same KYC info twice
     * gives different URIs.
     */
    private val bitmapSerializer = BitmapSerializer(context)

    /** The sides of a document; attachments of another kind have no place among them. */
    fun map(images: List<Attachment>): List<DocumentImageModel> =
        images.filterIsInstance<Attachment.Document>().map {
            // The order of the remaining sides is kept; fileSide is matched by constant name.
            DocumentImageModel(
                image = store(it.image),
                fileSide = FileSideModel.valueOf(it.fileSide.name),
                isAngled = it.isAngled,
                timestamp = it.timestamp,
                location = it.location?.toModel()
            )
        }

    /**
     * A selfie without an image keeps a null image, and no file is written for it.
     */
    fun map(selfie: Attachment.Selfie): SelfieModel = SelfieModel(
        image = selfie.image?.let(::store),
        timestamp = selfie.timestamp,
        location = selfie.location?.toModel(),
        videoRecording = selfie.videoRecording?.toModel()
    )

    /** Data groups in order of their number, each byte as two lower-case hex digits. */
    fun map(nfc: Attachment.Nfc): NfcModel = NfcModel(
        photo = nfc.photo?.let(::store),
        rawMrz = nfc.rawMrz,
        timestamp = nfc.timestamp,
        location = nfc.location?.toModel(),
        dataGroups = nfc.dataGroups.toSortedMap().map { (groupNumber, data) ->
            DataGroupModel(groupNumber, data.joinToString(separator = "") { "%02x".format(it) })
        }
    )

    /**
     * Gives the new PNG file's URI as text, the form that BitmapSerializer.deserialize reads back.
     */
    @Throws(IOException::class)
    private fun store(bitmap: Bitmap): String = bitmapSerializer.serialize(bitmap).toURI().toString()
}

/**
 * Latitude and longitude are copied unchanged.
 */
private fun Coordinate.toModel(): LocationModel = LocationModel(latitude, longitude)

/**
 * The URL is the file URI; the size is File.length(), 0 when the file is missing.
 */
private fun VideoRecording.toModel(): VideoRecordingModel =
    VideoRecordingModel(file.toURI().toString(), file.length())

/**
 * A missing location becomes MetadataLocationModel.NotProvided, not null; KycInfoDeserializer
 * turns any location that is not a LocationModel back into null.
 */
private fun DeviceMetadata.toModel(): MetadataModel = MetadataModel(
    location = location?.toModel() ?: MetadataLocationModel.NotProvided,
    ipAddress = ipAddress,
    language = language,
    region = region,
    model = model,
    osVersion = osVersion,
    sdkVersion = sdkVersion,
    osCompromised = osCompromised
)
