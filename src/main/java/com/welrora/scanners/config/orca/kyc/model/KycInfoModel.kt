package com.welrora.scanners.config.orca.kyc.model

import com.welrora.adapters.common.DateFormat
import java.text.ParseException
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The JSON of a KYC result: the KYC bridge writes it and `KycInfoDeserializer` reads it back.
 * Images are file URIs, dates [DateFormat.SHORT], timestamps [DateFormat.ISO8601]. Every key may
 * be absent, so a prefilled KYC info can give only what it knows.
 */
@Serializable
data class KycInfoModel(
    val person: PersonModel = PersonModel(),
    val document: DocumentModel? = null,
    val secondaryDocuments: List<SecondaryDocumentModel> = emptyList(),
    val selfie: SelfieModel? = null,
    val metadata: MetadataModel? = null
)

@Serializable
data class PersonModel(
    val firstName: String? = null,
    val lastName: String? = null,
    @Serializable(with = ShortDateSerializer::class)
    val birthDate: Date? = null,
    val birthPlace: String? = null,
    val nationalityCode: String? = null,
    val gender: GenderModel? = null
)

@Serializable
data class DocumentModel(
    val type: DocumentTypeModel? = null,
    val number: String? = null,
    @Serializable(with = ShortDateSerializer::class)
    val expirationDate: Date? = null,
    @Serializable(with = ShortDateSerializer::class)
    val issueDate: Date? = null,
    val images: List<DocumentImageModel> = emptyList(),
    val videoRecording: VideoRecordingModel? = null,
    val nfc: NfcModel? = null
)

@Serializable
data class SecondaryDocumentModel(
    val type: DocumentTypeModel? = null,
    @Serializable(with = ShortDateSerializer::class)
    val expirationDate: Date? = null,
    val images: List<DocumentImageModel> = emptyList()
)

/**
 * One side of a document, as `com.welrora.kyc.Attachment.Document`.
 */
@Serializable
data class DocumentImageModel(
    val image: String,
    val fileSide: FileSideModel,
    val isAngled: Boolean = false,
    @Serializable(with = TimestampSerializer::class)
    val timestamp: Long,
    val location: LocationModel? = null
)

@Serializable
data class SelfieModel(
    val image: String? = null,
    @Serializable(with = TimestampSerializer::class)
    val timestamp: Long? = null,
    val location: LocationModel? = null,
    val videoRecording: VideoRecordingModel? = null
)

/**
 * What the document's chip gave; [dataGroups] hold their bytes as hex strings.
 */
@Serializable
data class NfcModel(
    val photo: String? = null,
    val rawMrz: String? = null,
    @Serializable(with = TimestampSerializer::class)
    val timestamp: Long,
    val location: LocationModel? = null,
    val dataGroups: List<DataGroupModel> = emptyList()
)

@Serializable
data class DataGroupModel(
    val groupNumber: Int,
    val data: String
)

/**
 * The `DeviceMetadata` of a KYC info.
 */
@Serializable
data class MetadataModel(
    val location: MetadataLocationModel = MetadataLocationModel.NotProvided,
    val ipAddress: String? = null,
    val language: String? = null,
    val region: String? = null,
    val model: String? = null,
    val osVersion: String? = null,
    val sdkVersion: String? = null,
    val osCompromised: Boolean? = null
)

/**
 * Where the device was: a [LocationModel], or [NotProvided], written as the string "notProvided".
 */
@Serializable(with = MetadataLocationSerializer::class)
sealed interface MetadataLocationModel {
    object NotProvided : MetadataLocationModel
}

@Serializable
data class LocationModel(
    val latitude: Double,
    val longitude: Double
) : MetadataLocationModel

/**
 * A video file, as `FourthlineOutputProcessor.provideJsonVideoRecording` writes it.
 */
@Serializable
data class VideoRecordingModel(
    val url: String,
    val size: Long? = null
)

/**
 * The names of `com.welrora.core.DocumentType`; each case has the name of its type.
 */
@Serializable
enum class DocumentTypeModel {
    @SerialName("passport") PASSPORT,
    @SerialName("idCard") ID_CARD,
    @SerialName("driversLicense") DRIVERS_LICENSE,
    @SerialName("residencePermit") RESIDENCE_PERMIT,
    @SerialName("paperId") PAPER_ID,
    @SerialName("frenchIdCard") FRENCH_ID_CARD,
    @SerialName("dutchDriversLicense") DUTCH_DRIVERS_LICENSE
}

/**
 * The names of `com.welrora.core.Gender`; each case has the name of its gender.
 */
@Serializable
enum class GenderModel {
    @SerialName("male") MALE,
    @SerialName("female") FEMALE,
    @SerialName("unknown") UNKNOWN
}

/**
 * The names of `com.welrora.core.DocumentFileSide`; each case has the name of its side.
 */
@Serializable
enum class FileSideModel {
    @SerialName("front") FRONT,
    @SerialName("back") BACK,
    @SerialName("insideLeft") INSIDE_LEFT,
    @SerialName("insideRight") INSIDE_RIGHT
}

/**
 * A date as [DateFormat.SHORT].
 */
object ShortDateSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ShortDate", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) =
        encoder.encodeString(DateFormat.SHORT.toUtcDateFormat(value))

    override fun deserialize(decoder: Decoder): Date =
        DateFormat.SHORT.parse(decoder.decodeString()).let(::Date)
}

/**
 * A time in milliseconds as [DateFormat.ISO8601].
 */
object TimestampSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Timestamp", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Long) =
        encoder.encodeString(DateFormat.ISO8601.toUtcDateFormat(value))

    override fun deserialize(decoder: Decoder): Long = DateFormat.ISO8601.parse(decoder.decodeString())
}

/**
 * The time of [value] in this format; a value in another format is a [SerializationException].
 */
private fun DateFormat.parse(value: String): Long = try {
    fromDateFormat(value).time
} catch (e: ParseException) {
    throw SerializationException("'$value' is not a $name date", e)
}

/**
 * A [MetadataLocationModel] as a [LocationModel] object or "notProvided". JSON only.
 */
object MetadataLocationSerializer : KSerializer<MetadataLocationModel> {
    private const val NOT_PROVIDED = "notProvided"

    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(encoder: Encoder, value: MetadataLocationModel) {
        val json = (encoder as JsonEncoder).json
        encoder.encodeJsonElement(
            when (value) {
                is LocationModel -> json.encodeToJsonElement(LocationModel.serializer(), value)
                MetadataLocationModel.NotProvided -> JsonPrimitive(NOT_PROVIDED)
            }
        )
    }

    override fun deserialize(decoder: Decoder): MetadataLocationModel {
        val json = (decoder as JsonDecoder).json
        val element = decoder.decodeJsonElement()
        return when {
            element is JsonObject -> json.decodeFromJsonElement(LocationModel.serializer(), element)
            element is JsonPrimitive && element.isString && element.content == NOT_PROVIDED ->
                MetadataLocationModel.NotProvided
            else -> throw SerializationException("Invalid location: $element")
        }
    }
}
