/*
 * Error codes with their descriptions: 500 when the KYC module is not imported, and 600 to 603 for
 * failures while creating the zip of a KYC info.
 */
package com.welrora.adapters.errors

enum class MiscError(val errorCode: Int, val errorDescription: String) {
    FOURTHLINE_KYC_NOT_IMPORTED(500, "The KYC module is not imported")
}

enum class ZipperError(val errorCode: Int, val errorDescription: String) {
    KYC_NOT_VALID(600, "KYC info is not valid"),
    CAN_NOT_CREATE_ZIP(601, "Zip file can not be created"),
    ZIP_EXCEED_MAXIMUM_SIZE(602, "Zip file exceeds the maximum size"),
    NOT_ENOUGH_SPACE(603, "Not enough space to create the zip file")
}
