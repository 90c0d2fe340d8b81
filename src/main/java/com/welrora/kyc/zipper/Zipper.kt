package com.welrora.kyc.zipper

import android.content.Context
import android.net.Uri
import com.welrora.kyc.KycInfo

sealed class ZipperError : Exception() {
    object KycNotValid : ZipperError()
    object CannotCreateZip : ZipperError()
    object ZipExceedMaximumSize : ZipperError()
    object NotEnoughSpace : ZipperError()
}

class Zipper {
    fun createZipFile(kycInfo: KycInfo, context: Context): Uri = TODO("KYC info jobs: validation and zip")
}
