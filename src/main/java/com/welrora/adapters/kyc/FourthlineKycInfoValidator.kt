package com.welrora.adapters.kyc

import com.welrora.adapters.common.DateFormat
import com.welrora.adapters.common.FourthlineOutputProcessor
import com.welrora.kyc.KycInfo
import java.util.Date
import org.json.JSONObject

/**
 * The rules a KYC info must meet to be zipped (the Zipper asks here too):
 * - person: first name, last name, birth date, nationality and gender;
 * - selfie: an image;
 * - document: present, with type, number, an expiration date that has not passed, and at least
 *   one image;
 * - each secondary document: at least one image (a proof of address may have no type).
 */
object FourthlineKycInfoValidator {
    enum class ContainerError(val errorCode: Int, val errorDescription: String) {
        PERSON(700, "Person is not valid"),
        SELFIE(701, "Selfie is not valid"),
        DOCUMENT(702, "Document is not valid"),
        SECONDARY_DOCUMENT(703, "Secondary document is not valid")
    }

    /**
     * The errors within a [ContainerError].
     */
    enum class ValidationError(val errorCode: Int, val errorDescription: String) {
        FIRST_NAME_MISSING(710, "First name is missing"),
        LAST_NAME_MISSING(711, "Last name is missing"),
        BIRTH_DATE_MISSING(712, "Birth date is missing"),
        NATIONALITY_MISSING(713, "Nationality is missing"),
        GENDER_MISSING(714, "Gender is missing"),
        SELFIE_IMAGE_MISSING(720, "Selfie image is missing"),
        DOCUMENT_MISSING(730, "Document is missing"),
        DOCUMENT_TYPE_MISSING(731, "Document type is missing"),
        DOCUMENT_NUMBER_MISSING(732, "Document number is missing"),
        DOCUMENT_EXPIRATION_DATE_MISSING(733, "Document expiration date is missing"),
        DOCUMENT_EXPIRED(734, "Document is expired"),
        DOCUMENT_IMAGES_MISSING(735, "Document images are missing")
    }

    /**
     * Each part of [kycInfo] that breaks a rule, with its errors as fail JSONs; empty when
     * [kycInfo] is valid. A secondary document's errors also carry its "index" in the list.
     */
    fun validate(kycInfo: KycInfo): Map<ContainerError, List<JSONObject>> {
        val person = kycInfo.person
        val document = kycInfo.document
        // A document is valid through its expiration date, which is a day in UTC.
        val today = DateFormat.SHORT.fromDateFormat(DateFormat.SHORT.toUtcDateFormat(Date()))
        val errors = mapOf(
            ContainerError.PERSON to listOfNotNull(
                ValidationError.FIRST_NAME_MISSING.takeIf { person.firstName.isNullOrBlank() },
                ValidationError.LAST_NAME_MISSING.takeIf { person.lastName.isNullOrBlank() },
                ValidationError.BIRTH_DATE_MISSING.takeIf { person.birthDate == null },
                ValidationError.NATIONALITY_MISSING.takeIf { person.nationalityCode.isNullOrBlank() },
                ValidationError.GENDER_MISSING.takeIf { person.gender == null }
            ).map { it.toFailJson() },
            ContainerError.SELFIE to listOfNotNull(
                ValidationError.SELFIE_IMAGE_MISSING.takeIf { kycInfo.selfie?.image == null }
            ).map { it.toFailJson() },
            ContainerError.DOCUMENT to if (document == null) {
                listOf(ValidationError.DOCUMENT_MISSING.toFailJson())
            } else {
                listOfNotNull(
                    ValidationError.DOCUMENT_TYPE_MISSING.takeIf { document.type == null },
                    ValidationError.DOCUMENT_NUMBER_MISSING.takeIf { document.number.isNullOrBlank() },
                    ValidationError.DOCUMENT_EXPIRATION_DATE_MISSING.takeIf { document.expirationDate == null },
                    ValidationError.DOCUMENT_EXPIRED.takeIf { document.expirationDate?.before(today) == true },
                    ValidationError.DOCUMENT_IMAGES_MISSING.takeIf { document.images.isEmpty() }
                ).map { it.toFailJson() }
            },
            ContainerError.SECONDARY_DOCUMENT to kycInfo.secondaryDocuments.flatMapIndexed { index, secondary ->
                listOfNotNull(
                    ValidationError.DOCUMENT_IMAGES_MISSING.takeIf { secondary.images.isEmpty() }
                ).map { it.toFailJson().put("index", index) }
            }
        )
        return errors.filterValues { it.isNotEmpty() }
    }

    private fun ValidationError.toFailJson(): JSONObject =
        FourthlineOutputProcessor.toFailJson(errorCode, errorDescription)
}
