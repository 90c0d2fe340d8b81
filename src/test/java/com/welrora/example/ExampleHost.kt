package com.welrora.example

import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import com.welrora.adapters.ccr.CcrBridge
import com.welrora.adapters.cdr.CdrBridge
import com.welrora.adapters.common.Bridge
import com.welrora.adapters.common.DateFormat
import com.welrora.adapters.document.DocumentBridge
import com.welrora.adapters.kyc.FourthlineKycInfoProcessor
import com.welrora.adapters.kyc.KycBridge
import com.welrora.adapters.nfc.NfcBridge
import com.welrora.adapters.nfc.NfcOutputProcessorImpl
import com.welrora.adapters.selfie.SelfieBridge
import com.welrora.nfc.IdlBasicInfo
import com.welrora.nfc.NfcDataGroup
import com.welrora.nfc.NfcScannerSecurityKey
import com.welrora.nfc.StandInNfcChip
import com.welrora.testing.newActivity
import com.welrora.testing.runBridge
import com.welrora.testing.setLocation
import com.welrora.vision.internal.StandInCamera
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import java.io.File
import kotlin.system.exitProcess

/**
 * The README's example: plays the host app's part under Robolectric. It creates an Activity,
 * queues what the stand-in camera sees from the files named on the command line, calls a bridge
 * with the JSON config file named there, and prints the JSON that comes back.
 *
 * Arguments: `<selfie|ccr|document|cdr|kyc|nfc> <config.json> [--frame image.png[:recognized-text.txt]]...
 * [--video file] [--chip chip.json] [--no-nfc] [--location LAT,LON]`, `nfcAvailable [--no-nfc]`, or
 * `<validate|zip> <kyc-info.json>`. `--location` gives the phone that last known location; without
 * it the phone knows none. A chip file holds the key that opens it (`documentNumber`, `birthDate`,
 * `expiryDate` as yyyy-MM-dd, or `canNumber`, or `idlMrz`), and what it gives: `mrz` (the text of
 * DG1), `photo` (an image file), `dataGroups` (group number to hex) and `idlBasicInfo` (a driving
 * licence's `firstName`, `lastName`, `birthDate`, `birthPlace`, `documentNumber`, `issueDate` and
 * `expirationDate`, dates as yyyy-MM-dd, each optional).
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {

    @Test
    fun run() {
        val args = System.getProperty(ARGS_PROPERTY).orEmpty().split(SEPARATOR).filter { it.isNotEmpty() }
        println(host(args))
    }

    private fun host(args: List<String>): String {
        val activity = newActivity()
        setUpDevices(args)
        if ("--no-nfc" !in args) {
            ShadowNfcAdapter.setNfcHardwareExists(true)
            shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        }
        return when (val command = args.first()) {
            "nfcAvailable" -> NfcOutputProcessorImpl(activity)
                .produceNfcAvailabilityCheckResultJson(NfcBridge().isNfcAvailable(activity)).toString()
            "validate" -> FourthlineKycInfoProcessor.validate(File(args[1]).readText()).toString(2)
            "zip" -> runCatching { FourthlineKycInfoProcessor.createZip(File(args[1]).readText(), activity).toString(2) }
                .getOrElse { it.message.orEmpty() }
            else -> {
                val outcome = runBridge(bridges.getValue(command), File(args[1]).readText(), activity)
                outcome.success?.let { "onSuccess: $it" } ?: "onFailure: ${outcome.failure}"
            }
        }
    }

    private fun setUpDevices(args: List<String>) {
        StandInCamera.clear()
        args.zipWithNext().forEach { (option, value) ->
            when (option) {
                "--frame" -> {
                    val image = value.substringBefore(':')
                    val text = value.substringAfter(':', "").takeIf { it.isNotEmpty() }?.let { File(it).readText() }
                    StandInCamera.queue(BitmapFactory.decodeFile(image) ?: error("No image in $image"), text)
                }
                "--video" -> StandInCamera.videoFile = File(value)
                "--chip" -> StandInNfcChip.present(chip(JSONObject(File(value).readText())))
                "--location" -> value.split(',').map { it.trim().toDouble() }.let { (latitude, longitude) -> setLocation(latitude, longitude) }
            }
        }
    }

    private fun chip(json: JSONObject): StandInNfcChip {
        fun date(key: String) = DateFormat.SHORT.fromDateFormat(json.getString(key))
        val key = when {
            json.has("canNumber") -> NfcScannerSecurityKey.createWithMrtdCanNumber(json.getString("canNumber"))
            json.has("idlMrz") -> NfcScannerSecurityKey.createWithIdlMrz(json.getString("idlMrz"))
            else -> NfcScannerSecurityKey.createWithMrtdData(json.getString("documentNumber"), date("birthDate"), date("expiryDate"))
        }
        val groups = json.optJSONObject("dataGroups")
        return StandInNfcChip(
            key = key,
            dataGroups = groups?.keys()?.asSequence().orEmpty().map { number ->
                NfcDataGroup(number.toInt(), groups!!.getString(number).chunked(2).map { it.toInt(16).toByte() }.toByteArray())
            }.toList(),
            photo = json.optString("photo").takeIf { it.isNotEmpty() }?.let(BitmapFactory::decodeFile),
            mrz = json.optString("mrz").takeIf { it.isNotEmpty() },
            idlBasicInfo = json.optJSONObject("idlBasicInfo")?.let(::idlBasicInfo)
        )
    }

    private fun idlBasicInfo(json: JSONObject): IdlBasicInfo {
        fun text(key: String) = json.optString(key).takeIf { it.isNotEmpty() }
        fun date(key: String) = text(key)?.let(DateFormat.SHORT::fromDateFormat)
        return IdlBasicInfo(
            firstName = text("firstName"), lastName = text("lastName"), birthDate = date("birthDate"),
            birthPlace = text("birthPlace"), documentNumber = text("documentNumber"),
            issueDate = date("issueDate"), expirationDate = date("expirationDate")
        )
    }

    companion object {
        private const val ARGS_PROPERTY = "example.args"
        private const val SEPARATOR = "\u0000"

        private val bridges: Map<String, Bridge> = mapOf(
            "selfie" to SelfieBridge(), "ccr" to CcrBridge(), "document" to DocumentBridge(),
            "cdr" to CdrBridge(), "kyc" to KycBridge(), "nfc" to NfcBridge()
        )

        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty(ARGS_PROPERTY, args.joinToString(SEPARATOR))
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(ExampleHost::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
