/*
 * Rebuilds a KycInfo from the JSON of a KYC result. The text is first decoded into KycInfoModel
 * with outputJson, and each model is then mapped back to its domain type, with enums matched by
 * constant name. Any failure during decoding, mapping or image reading surfaces as a single
 * JSONException whose cause is the original error. Images are read from the files their URIs name,
 * so with readImages those files must still exist when the result is read back.
 */
package com.welrora.adapters.serialization

import android.graphics.Bitmap
import com.welrora.core.Coordinate
import com.welrora.core.DeviceMetadata
import com.welrora.core.DocumentFileSide
import com.welrora.core.DocumentType
import com.welrora.core.Gender
import com.welrora.core.VideoRecording
import com.welrora.kyc.Attachment
import com.welrora.kyc.Document
import com.welrora.kyc.KycInfo
import com.welrora.kyc.Person
import com.welrora.kyc.SecondaryDocument
import com.welrora.scanners.config.orca.kyc.model.DataGroupModel
import com.welrora.scanners.config.orca.kyc.model.DocumentImageModel
import com.welrora.scanners.config.orca.kyc.model.DocumentModel
import com.welrora.scanners.config.orca.kyc.model.KycInfoModel
import com.welrora.scanners.config.orca.kyc.model.LocationModel
import com.welrora.scanners.config.orca.kyc.model.MetadataModel
import com.welrora.scanners.config.orca.kyc.model.NfcModel
import com.welrora.scanners.config.orca.kyc.model.PersonModel
import com.welrora.scanners.config.orca.kyc.model.SelfieModel
import com.welrora.scanners.config.orca.kyc.model.VideoRecordingModel
import java.io.File
import java.net.URI
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads a KYC info JSON in the shape that the KYC bridge writes. With [readImages], its images
 * are read back from their file URIs; without, they are left out (an image a KYC info can't be
 * without, a document side, drops with its attachment).
 */
class KycInfoDeserializer(private val readImages: Boolean) {
    /**
     * Building the JSONObject from the string can throw JSONException directly, before the
     * wrapping below.
     */
    @Throws(JSONException::class)
    fun deserialize(kycInfo: String): KycInfo = deserialize(JSONObject(kycInfo))

    /**
     * Throws [JSONException] when [kycInfo] is not of that shape, or an image can't be read.
     */
    @Throws(JSONException::class)
    fun deserialize(kycInfo: JSONObject): KycInfo = try {
        // Mapping runs inside the try, so an IOException from an image or an
        // IllegalArgumentException from a data group is wrapped as well.
        outputJson.decodeFromString(KycInfoModel.serializer(), kycInfo.toString()).toKycInfo()
    } catch (e: Exception) {
        // The cause keeps the original exception for callers that need more than the message.
        throw JSONException("Invalid KYC info: ${e.message}", e)
    }

    /**
     * A missing metadata object becomes a DeviceMetadata whose values are this device's own, read
     * at the time of deserializing.
     */
    private fun KycInfoModel.toKycInfo(): KycInfo = KycInfo(
        person = person.toPerson(),
        document = document?.toDocument(),
        secondaryDocuments = secondaryDocuments.map {
            // A secondary document's images follow readImages too; without it, they are empty, and
            // FourthlineKycInfoValidator would then report DOCUMENT_IMAGES_MISSING for it.
            SecondaryDocument(it.type?.let { type -> DocumentType.valueOf(type.name) }, it.expirationDate, it.images.toAttachments())
        },
        selfie = selfie?.toSelfie(),
        metadata = metadata?.toDeviceMetadata() ?: DeviceMetadata()
    )

    /**
     * A gender name that Gender lacks makes valueOf throw, and that error is wrapped in
     * deserialize.
     */
    private fun PersonModel.toPerson(): Person = Person(
        firstName = firstName,
        lastName = lastName,
        birthDate = birthDate,
        birthPlace = birthPlace,
        nationalityCode = nationalityCode,
        gender = gender?.let { Gender.valueOf(it.name) }
    )

    /**
     * The video recording and the NFC data are kept without readImages; only their images are left
     * out.
     */
    private fun DocumentModel.toDocument(): Document = Document(
        type = type?.let { DocumentType.valueOf(it.name) },
        number = number,
        expirationDate = expirationDate,
        issueDate = issueDate,
        images = images.toAttachments(),
        videoRecording = videoRecording?.toVideoRecording(),
        nfc = nfc?.toNfc()
    )

    /**
     * With readImages, each side's file is decoded; a file that is gone or is not an image throws
     * IOException.
     */
    private fun List<DocumentImageModel>.toAttachments(): List<Attachment> =
        if (!readImages) emptyList() else map {
            Attachment.Document(
                image = BitmapSerializer.deserialize(it.image),
                location = it.location?.toCoordinate(),
                timestamp = it.timestamp,
                fileSide = DocumentFileSide.valueOf(it.fileSide.name),
                isAngled = it.isAngled
            )
        }

    /**
     * The selfie's timestamp, location and video survive without readImages; only its image is
     * null.
     */
    private fun SelfieModel.toSelfie(): Attachment.Selfie = Attachment.Selfie(
        image = image?.readImage(),
        timestamp = timestamp,
        location = location?.toCoordinate(),
        videoRecording = videoRecording?.toVideoRecording()
    )

    /**
     * Data groups become a map keyed by group number; when a number repeats, the last entry wins.
     */
    private fun NfcModel.toNfc(): Attachment.Nfc = Attachment.Nfc(
        photo = photo?.readImage(),
        rawMrz = rawMrz,
        timestamp = timestamp,
        location = location?.toCoordinate(),
        dataGroups = dataGroups.associate { it.groupNumber to it.bytes() }
    )

    private fun String.readImage(): Bitmap? = if (readImages) BitmapSerializer.deserialize(this) else null

    /** Throws [IllegalArgumentException] when [DataGroupModel.data] is not hex. */
    private fun DataGroupModel.bytes(): ByteArray {
        // Each byte takes two hex digits, so an odd length can't be hex; for example, "0a1" has 3
        // characters and fails here.
        require(data.length % 2 == 0) { "Data group $groupNumber is not hex" }
        // Example: "0aff" splits into "0a" and "ff", which give 10 and 255, and toByte makes these
        // 10 and -1. A chunk that is not hex throws NumberFormatException.
        return data.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    }

    private fun LocationModel.toCoordinate(): Coordinate = Coordinate(latitude, longitude)

    /**
     * The URL must be a file URI; File(URI) throws IllegalArgumentException for other schemes, and
     * deserialize wraps that error.
     */
    private fun VideoRecordingModel.toVideoRecording(): VideoRecording = VideoRecording(File(URI(url)))

    /**
     * A value the JSON leaves out is this device's own, but for the location and IP address,
     * which stay unknown.
     */
    private fun MetadataModel.toDeviceMetadata(): DeviceMetadata {
        // Building the defaults reads the network interfaces and checks the su paths, once for
        // each call.
        val device = DeviceMetadata()
        // Only a LocationModel yields a coordinate; NotProvided or any other location value gives
        // null.
        return DeviceMetadata(
            location = (location as? LocationModel)?.toCoordinate(),
            ipAddress = ipAddress,
            language = language ?: device.language,
            region = region ?: device.region,
            model = model ?: device.model,
            osVersion = osVersion ?: device.osVersion,
            sdkVersion = sdkVersion ?: device.sdkVersion,
            osCompromised = osCompromised ?: device.osCompromised
        )
    }
}
