package com.welrora.kyc.zipper

import android.content.Context
import android.net.Uri
import com.welrora.adapters.kyc.FourthlineKycInfoValidator
import com.welrora.adapters.kyc.KycInfoModelMapperImpl
import com.welrora.adapters.serialization.outputJson
import com.welrora.kyc.KycInfo
import com.welrora.scanners.config.orca.kyc.model.KycInfoModel
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

sealed class ZipperError : Exception() {
    object KycNotValid : ZipperError()
    object CannotCreateZip : ZipperError()
    object ZipExceedMaximumSize : ZipperError()
    object NotEnoughSpace : ZipperError()
}

/**
 * Packs a KYC info into one zip in the app's files dir: the KYC JSON (as the KYC bridge writes
 * it) as [INFO_ENTRY], and each file that JSON refers to (images, videos) as an entry named as
 * the file, the last segment of its URI.
 */
class Zipper {
    /**
     * Throws [ZipperError.KycNotValid] when [FourthlineKycInfoValidator] finds errors,
     * [ZipperError.ZipExceedMaximumSize] when the entries hold more than [MAX_SIZE] bytes,
     * [ZipperError.NotEnoughSpace] when the files dir has less room than that, and
     * [ZipperError.CannotCreateZip] when a file can't be read or written.
     */
    @Throws(ZipperError::class)
    fun createZipFile(kycInfo: KycInfo, context: Context): Uri {
        if (FourthlineKycInfoValidator.validate(kycInfo).isNotEmpty()) throw ZipperError.KycNotValid
        val directory = File(context.filesDir, DIRECTORY)
        val zipFile = File(directory, "kyc-${UUID.randomUUID()}.zip")
        try {
            val model = KycInfoModelMapperImpl(context).map(kycInfo)
            val info = outputJson.encodeToString(KycInfoModel.serializer(), model).toByteArray()
            val files = model.files()
            val size = info.size + files.sumOf { it.length() }
            if (size > MAX_SIZE) throw ZipperError.ZipExceedMaximumSize
            directory.mkdirs()
            if (directory.usableSpace < size) throw ZipperError.NotEnoughSpace

            ZipOutputStream(zipFile.outputStream()).use { zip ->
                zip.putNextEntry(ZipEntry(INFO_ENTRY))
                zip.write(info)
                files.forEach { file ->
                    zip.putNextEntry(ZipEntry(file.name))
                    file.inputStream().use { it.copyTo(zip) }
                }
            }
        } catch (e: IOException) {
            zipFile.delete()
            throw ZipperError.CannotCreateZip
        }
        return Uri.fromFile(zipFile)
    }

    /** The files that [this] refers to, each once. */
    private fun KycInfoModel.files(): List<File> =
        (listOfNotNull(selfie?.image, selfie?.videoRecording?.url, document?.videoRecording?.url, document?.nfc?.photo) +
            document?.images.orEmpty().map { it.image } +
            secondaryDocuments.flatMap { secondary -> secondary.images.map { it.image } })
            .map { File(URI(it)) }
            .distinct()

    companion object {
        /** The name of the KYC JSON in the zip. */
        const val INFO_ENTRY = "kycInfo.json"

        /**
         * The most bytes the entries of a zip may hold, 100 MiB: a KYC's images and short videos
         * stay well below it.
         */
        const val MAX_SIZE = 100L * 1024 * 1024

        private const val DIRECTORY = "kyc"
    }
}
