/*
 * Exercises the KYC info JSON from both ends. A KycInfo is mapped by KycInfoModelMapperImpl to a
 * KycInfoModel and encoded with outputJson. That text is fed to
 * FourthlineKycInfoProcessor.validate, to createZip and to KycInfoDeserializer. kycInfo builds a
 * complete info with a passport, one document image, an NFC read and a selfie, and the tests null
 * or alter parts of it to reach each error path. The deserializer is run both with images loaded
 * and without them.
 */
package com.welrora.adapters.kyc

import android.content.Context
import android.net.Uri
import com.welrora.adapters.common.DateFormat
import com.welrora.adapters.serialization.KycInfoDeserializer
import com.welrora.adapters.serialization.outputJson
import com.welrora.core.Coordinate
import com.welrora.core.DeviceMetadata
import com.welrora.core.DocumentFileSide
import com.welrora.core.DocumentType
import com.welrora.core.Gender
import com.welrora.kyc.Attachment
import com.welrora.kyc.Document
import com.welrora.kyc.KycInfo
import com.welrora.kyc.Person
import com.welrora.scanners.config.orca.kyc.model.KycInfoModel
import com.welrora.testing.bitmap
import java.io.File
import java.net.URI
import java.util.zip.ZipFile
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FourthlineKycInfoProcessorTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One fixed epoch-millisecond timestamp shared by every attachment, so read-back timestamps
     * can be compared exactly.
     */
    private val time = 1_700_000_000_000

    /**
     * Turns text such as 1990-01-31 into a Date using DateFormat.SHORT.
     */
    private fun date(value: String) = DateFormat.SHORT.fromDateFormat(value)

    private fun kycInfo() = KycInfo(
        person = Person("Anna Maria", "Muster", date("1990-01-31"), "Berlin", "DEU", Gender.FEMALE),
        document = Document(
            DocumentType.PASSPORT, "C01X00T47", date("2099-12-31"), date("2020-01-02"),
            images = listOf(Attachment.Document(bitmap(), Coordinate(52.5, 13.4), time, DocumentFileSide.FRONT, true)),
            nfc = Attachment.Nfc(bitmap(0xFF00FF00.toInt()), "P<D<<MUSTER", time, null, mapOf(1 to byteArrayOf(0x0a, -1)))
        ),
        selfie = Attachment.Selfie(bitmap(), time, null),
        metadata = DeviceMetadata(location = null)
    )

    private fun json(kycInfo: KycInfo): String =
        outputJson.encodeToString(KycInfoModel.serializer(), KycInfoModelMapperImpl(context).map(kycInfo))

    private fun objects(array: JSONArray): List<JSONObject> = (0 until array.length()).map { array.getJSONObject(it) }

    @Test
    fun `validate gives no errors for a complete info, and each broken part with its errors`() {
        val complete = FourthlineKycInfoProcessor.validate(json(kycInfo()))
        assertEquals(0, complete.getJSONArray("validationErrors").length())

        val incomplete = kycInfo().apply {
            person.firstName = null
            person.gender = null
            selfie = null
            document!!.expirationDate = date("2001-01-01")
        }
        // Flattens the nested errors into a map from container code to its list of field codes, so
        // one assertion checks grouping and order together.
        val errors = objects(FourthlineKycInfoProcessor.validate(json(incomplete)).getJSONArray("validationErrors"))
            .associate { entry ->
                entry.getJSONObject("containerError").getInt("errorCode") to
                    objects(entry.getJSONArray("validationErrors")).map { it.getInt("errorCode") }
            }
        // Three containers report errors: 700 with two codes for the two cleared person fields,
        // 701 with one for the removed selfie, and 702 with one for the past expiration date.
        assertEquals(mapOf(700 to listOf(710, 714), 701 to listOf(720), 702 to listOf(734)), errors)

        assertThrows(JSONException::class.java) {
            // An unknown gender value is not reported as a validation error; parsing throws
            // JSONException.
            FourthlineKycInfoProcessor.validate("""{"person":{"gender":"robot"}}""")
        }
    }

    @Test
    fun `createZip holds the info and its images, and refuses an invalid info`() {
        val info = json(kycInfo())
        // zipFileUrl is a URI string, and Uri.parse(...).path turns it into a file path for
        // ZipFile.
        val zipUrl = FourthlineKycInfoProcessor.createZip(info, context).getString("zipFileUrl")

        val entries = ZipFile(File(Uri.parse(zipUrl).path!!)).use { zip ->
            zip.entries().toList().associate { it.name to zip.getInputStream(it).readBytes() }
        }
        val zipped = JSONObject(String(entries.getValue("kycInfo.json")))
        val images = listOf(
            zipped.getJSONObject("selfie").getString("image"),
            zipped.getJSONObject("document").getJSONArray("images").getJSONObject(0).getString("image"),
            zipped.getJSONObject("document").getJSONObject("nfc").getString("photo")
        ).map { File(URI(it)) }
        // The zip must hold exactly kycInfo.json plus one entry per referenced image, each named
        // after its file's own name and holding the same bytes.
        assertEquals(setOf("kycInfo.json") + images.map { it.name }, entries.keys)
        images.forEach { assertArrayEquals(it.readBytes(), entries[it.name]) }
        assertEquals("Anna Maria", zipped.getJSONObject("person").getString("firstName"))

        val invalid = json(kycInfo().apply { document = null })
        // An info without a document is refused with a JSONException whose message is itself JSON
        // carrying errorCode 600.
        val error = assertThrows(JSONException::class.java) {
            FourthlineKycInfoProcessor.createZip(invalid, context)
        }
        assertEquals(600, JSONObject(error.message!!).getInt("errorCode"))
    }

    @Test
    fun `a KYC result reads back with its fields and images, or without images for a prefill`() {
        val original = kycInfo()
        val text = json(original)
        assertEquals("notProvided", JSONObject(text).getJSONObject("metadata").getString("location"))

        // true makes the deserializer load the images; the false below leaves them out.
        val read = KycInfoDeserializer(true).deserialize(text)
        assertEquals(original.person, read.person)
        val document = read.document!!
        assertEquals(listOf(DocumentType.PASSPORT, "C01X00T47", date("2099-12-31"), date("2020-01-02")),
            listOf(document.type, document.number, document.expirationDate, document.issueDate))
        val side = document.images.single() as Attachment.Document
        // The document image's first pixel must read back as 0xFF3366CC, so the image file is
        // actually decoded on read.
        assertEquals(listOf(Coordinate(52.5, 13.4), time, DocumentFileSide.FRONT, true, 0xFF3366CC.toInt()),
            listOf(side.location, side.timestamp, side.fileSide, side.isAngled, side.image.getPixel(0, 0)))
        val nfc = document.nfc!!
        assertEquals(listOf("P<D<<MUSTER", time, 0xFF00FF00.toInt()), listOf(nfc.rawMrz, nfc.timestamp, nfc.photo!!.getPixel(1, 1)))
        // The data group bytes survive encoding and decoding unchanged.
        assertArrayEquals(byteArrayOf(0x0a, -1), nfc.dataGroups.getValue(1))
        assertEquals(time, read.selfie!!.timestamp)
        assertEquals(original.metadata, read.metadata)

        // copy keeps every other field, so only the location differs from the first round trip.
        val located = json(original.copy(metadata = original.metadata.copy(location = Coordinate(1.5, 2.0))))
        val prefill = KycInfoDeserializer(false).deserialize(located)
        assertEquals(Coordinate(1.5, 2.0), prefill.metadata.location)
        // With images off, the document images come back as an empty list and the selfie is still
        // present but has a null image.
        assertTrue(prefill.document!!.images.isEmpty())
        assertNull(prefill.selfie!!.image)
    }
}
