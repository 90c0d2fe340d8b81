/*
 * Copies data read from an NFC chip into KYC records. fillNfc makes sure a Document exists, then
 * fills the Person and the Document from the same NfcScannerResult. Each fill reads MRZ info first
 * and IDL basic info after it, so when a result carries both, the IDL values overwrite the MRZ
 * ones for the fields they share.
 */
package com.welrora.orca.nfc

import android.graphics.Bitmap
import com.welrora.core.mrz.MrtdMrzInfo
import com.welrora.core.mrz.MrzInfo
import com.welrora.kyc.Attachment
import com.welrora.kyc.Document
import com.welrora.kyc.KycInfo
import com.welrora.kyc.Person
import com.welrora.nfc.IdlBasicInfo
import com.welrora.nfc.NfcData
import com.welrora.nfc.NfcScannerResult

/**
 * Joins with single spaces: ["ANNA", "MARIA"] becomes "ANNA MARIA", and no names an empty string.
 */
private fun List<String>.joinWithSpaces(): String {
    return joinToString(" ")
}

fun KycInfo.fillNfc(result: NfcScannerResult) {
    // A missing document is created first so the NFC fields have somewhere to go; an existing one
    // is filled in place.
    if (document == null) {
        document = Document()
    }

    person.fill(result = result)
    document?.fill(result = result)
}

fun Person.fill(result: NfcScannerResult) {
    (result.getData(NfcData.NfcDataType.MRZ_INFO) as MrzInfo?)?.let { mrzInfo ->
        if (mrzInfo is MrtdMrzInfo) {
            // Only the exact string "D" is rewritten, to the three-letter code DEU; every other
            // nationality value is kept as given.
            nationalityCode = when (val nationality = mrzInfo.nationality) {
                "D" -> "DEU"
                else -> nationality
            }
            firstName = mrzInfo.firstNames.joinWithSpaces()
            lastName = mrzInfo.lastNames.joinWithSpaces()
            gender = mrzInfo.gender
            birthDate = mrzInfo.birthDate
        }
    }

    (result.getData(NfcData.NfcDataType.IDL_BASIC_INFO) as IdlBasicInfo?)?.let { idlBasicInfo ->
        firstName = idlBasicInfo.firstName
        lastName = idlBasicInfo.lastName
        birthDate = idlBasicInfo.birthDate
        birthPlace = idlBasicInfo.birthPlace
    }
}

fun Document.fill(result: NfcScannerResult) {
    // Replaces any earlier nfc attachment. Photo and rawMrz are null when the chip gave no such
    // data, and dataGroups keys each raw group by its number, so a repeated group number keeps the
    // last entry.
    nfc = Attachment.Nfc(
        photo = result.getData(NfcData.NfcDataType.PHOTO) as Bitmap?,
        rawMrz = (result.getData(NfcData.NfcDataType.MRZ_INFO) as MrzInfo?)?.rawMrz,
        timestamp = result.metadata.timestamp.time,
        location = result.metadata.location,
        dataGroups = result.dataGroups.associate { it.groupNumber to it.rawData },
    )

    (result.getData(NfcData.NfcDataType.MRZ_INFO) as? MrtdMrzInfo)?.let { mrtdMrzInfo ->
        number = mrtdMrzInfo.documentNumber
        expirationDate = mrtdMrzInfo.expirationDate
    }
    (result.getData(NfcData.NfcDataType.IDL_BASIC_INFO) as IdlBasicInfo?)?.let { idlBasicInfo ->
        number = idlBasicInfo.documentNumber
        expirationDate = idlBasicInfo.expirationDate
        // issueDate is set only from IDL data; an MRTD result leaves it as it was.
        issueDate = idlBasicInfo.issueDate
    }
}
