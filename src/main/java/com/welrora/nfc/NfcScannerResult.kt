package com.welrora.nfc

import com.welrora.core.Coordinate
import java.util.Date

/**
 * The kinds of content that a chip read can give.
 */
object NfcData {
    enum class NfcDataType {
        PHOTO,
        MRZ_INFO,
        IDL_BASIC_INFO
    }
}

data class NfcScannerMetadata(
    val timestamp: Date,
    val location: Coordinate?
)

/**
 * One data group of the chip, as its raw bytes.
 */
class NfcDataGroup(
    val groupNumber: Int,
    val rawData: ByteArray
)

/**
 * Basic info of a driving licence chip.
 */
data class IdlBasicInfo(
    val firstName: String?,
    val lastName: String?,
    val birthDate: Date?,
    val birthPlace: String?,
    val documentNumber: String?,
    val issueDate: Date?,
    val expirationDate: Date?
)

/**
 * What a chip read gave: the content by type ([getData]), its data groups and its metadata.
 */
class NfcScannerResult(
    private val data: Map<NfcData.NfcDataType, Any>,
    val dataGroups: List<NfcDataGroup>,
    val metadata: NfcScannerMetadata
) {
    fun getData(type: NfcData.NfcDataType): Any? = data[type]
}
