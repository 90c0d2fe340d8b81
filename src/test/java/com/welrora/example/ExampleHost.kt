package com.welrora.example

import android.graphics.BitmapFactory
import com.welrora.adapters.ccr.CcrBridge
import com.welrora.adapters.cdr.CdrBridge
import com.welrora.adapters.common.Bridge
import com.welrora.adapters.document.DocumentBridge
import com.welrora.adapters.kyc.FourthlineKycInfoProcessor
import com.welrora.adapters.kyc.KycBridge
import com.welrora.adapters.nfc.NfcBridge
import com.welrora.adapters.selfie.SelfieBridge
import com.welrora.testing.newActivity
import com.welrora.testing.runBridge
import com.welrora.vision.internal.StandInCamera
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import kotlin.system.exitProcess

/**
 * The README's example: plays the host app's part under Robolectric. It creates an Activity,
 * queues what the stand-in camera sees from the files named on the command line, calls a bridge
 * with the JSON config file named there, and prints the JSON that comes back.
 *
 * Arguments: `<selfie|ccr|document|cdr|kyc|nfc> <config.json> [--frame image.png[:recognized-text.txt]]... [--video file]`,
 * `nfcAvailable`, or `<validate|zip> <kyc-info.json>`.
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
        queueCamera(args)
        return when (val command = args.first()) {
            "nfcAvailable" -> NfcBridge().isNfcAvailable(activity).toString()
            "validate" -> FourthlineKycInfoProcessor.validate(File(args[1]).readText()).toString(2)
            "zip" -> runCatching { FourthlineKycInfoProcessor.createZip(File(args[1]).readText(), activity).toString(2) }
                .getOrElse { it.message.orEmpty() }
            else -> {
                val outcome = runBridge(bridges.getValue(command), File(args[1]).readText(), activity)
                outcome.success?.let { "onSuccess: $it" } ?: "onFailure: ${outcome.failure}"
            }
        }
    }

    private fun queueCamera(args: List<String>) {
        StandInCamera.clear()
        args.zipWithNext().forEach { (option, value) ->
            when (option) {
                "--frame" -> {
                    val image = value.substringBefore(':')
                    val text = value.substringAfter(':', "").takeIf { it.isNotEmpty() }?.let { File(it).readText() }
                    StandInCamera.queue(BitmapFactory.decodeFile(image) ?: error("No image in $image"), text)
                }
                "--video" -> StandInCamera.videoFile = File(value)
            }
        }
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
