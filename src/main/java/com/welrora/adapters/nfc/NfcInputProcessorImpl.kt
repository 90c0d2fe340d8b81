/*
 * Parses an NFC config JSON string into an NfcStandaloneConfig. fromJson requires nfcType and a
 * configuration object. It reads an optional customization whose flavor goes through the flavor
 * deserializer, then picks one of three configuration parsers by nfcType. Each parser checks that
 * its required keys exist before reading them, so a missing key is reported as a missing value.
 * pathComponents is shared state that each step sets before it can throw, so every error names the
 * part of the JSON that was being read.
 */
package com.welrora.adapters.nfc

import com.welrora.adapters.common.DateFormat
import com.welrora.adapters.common.ExceptionMapper
import com.welrora.adapters.common.OrcaExceptionMapper
import com.welrora.adapters.serialization.FlavorDeserializer
import com.welrora.adapters.serialization.OrcaFlavorDeserializer
import com.welrora.orca.nfc.MrtdNfcDocumentType
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import com.welrora.scanners.config.orca.nfc.NfcOrcaCustomization
import com.welrora.scanners.config.orca.nfc.NfcOrcaStandaloneConfig
import com.welrora.scanners.config.orca.nfc.NfcOrcaStandaloneConfig.NfcIdlMrzConfig
import com.welrora.scanners.config.orca.nfc.NfcOrcaStandaloneConfig.NfcMrtdCanConfig
import com.welrora.scanners.config.orca.nfc.NfcOrcaStandaloneConfig.NfcMrtdDefaultConfig
import com.welrora.scanners.config.orca.nfc.NfcStandaloneConfig
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

public class NfcInputProcessorImpl : NfcInputProcessor {

  private val exceptionMapper: ExceptionMapper = OrcaExceptionMapper()

  private var flavorDeserializer: FlavorDeserializer = OrcaFlavorDeserializer(
    exceptionMapper = exceptionMapper
  )

  /**
   * Starts empty, so a missing nfcType is reported at the top level; later steps replace it with
   * ["customization"] or ["configuration"].
   */
  private var pathComponents: List<String> = emptyList()

  @Throws(
    CommonJsonError.DecodingError::class,
    CommonJsonError.IncorrectConfiguration::class,
    JSONException::class
  )
  override fun fromJson(config: String): NfcStandaloneConfig {
    // A string that isn't a JSON object makes JSONObject throw JSONException, which is passed on
    // unchanged.
    val jsonObject = JSONObject(config)

    if (!jsonObject.has("nfcType")) {
      throw CommonJsonError.DecodingError.errorMissingValueAtPath(
        valueName = "nfcType",
        pathComponents = pathComponents
      )
    }

    // Customization is parsed before configuration is checked, so a bad customization is reported
    // even when configuration is missing.
    val nfcOrcaCustomization: NfcOrcaCustomization? = deserializeCustomization(jsonObject)

    // optJSONObject gives null both when the key is absent and when its value isn't an object, and
    // both cases throw IncorrectConfiguration.
    val configuration = jsonObject.optJSONObject("configuration")
      ?: throw CommonJsonError.IncorrectConfiguration

    val standaloneConfig = deserializeConfiguration(
      nfcType = jsonObject.getString("nfcType"),
      configuration = configuration
    )

    return NfcStandaloneConfig(
      configuration = standaloneConfig,
      customization = nfcOrcaCustomization
    )
  }

  @Throws(CommonJsonError.DecodingError::class)
  private fun deserializeCustomization(configuration: JSONObject): NfcOrcaCustomization? {
    // With no customization object, null is returned and pathComponents is left as it was.
    val customizationJson = configuration.optJSONObject("customization") ?: return null
    return try {
      pathComponents = listOf("customization")
      if (!customizationJson.has("flavor")) {
        throw CommonJsonError.DecodingError.errorMissingValueAtPath(
          valueName = "flavor",
          pathComponents = pathComponents
        )
      }
      // The flavor deserializer gets the same path, so its own errors point under customization.
      val orcaFlavor = flavorDeserializer.deserializeOrcaFlavor(
        json = customizationJson,
        pathComponents = pathComponents
      )
      NfcOrcaCustomization(
        flavorConfig = orcaFlavor
      )
    } catch (exception: Exception) {
      // A JSON error, such as a missing flavor, stays; any other failure is reported as a
      // decoding error
      throw exception as? JsonError ?: CommonJsonError.DecodingError.errorDecodingValueAtPath(
        valueName = "flavor",
        pathComponents = pathComponents
      )
    }
  }

  @Throws(CommonJsonError.DecodingError::class, JSONException::class)
  private fun deserializeConfiguration(
    nfcType: String,
    configuration: JSONObject
  ): NfcOrcaStandaloneConfig {
    // The match is exact and case-sensitive: only mrtdDefault, mrtdCan and idlMrz are accepted, so
    // for example "MrtdCan" throws a decoding error for nfcType under configuration.
    pathComponents = listOf("configuration")
    return when (nfcType) {
      "mrtdDefault" -> deserializeMrtdDefaultConfiguration(configuration)
      "mrtdCan" -> deserializeMrtdCanConfiguration(configuration)
      "idlMrz" -> deserializeIdlMrzConfiguration(configuration)
      else -> throw CommonJsonError.DecodingError.errorDecodingValueAtPath(
        valueName = "nfcType",
        pathComponents = pathComponents
      )
    }
  }

  @Throws(CommonJsonError.DecodingError::class, JSONException::class)
  private fun deserializeMrtdCanConfiguration(
    configuration: JSONObject
  ): NfcMrtdCanConfig {
    pathComponents = listOf("configuration")
    // canNumber is checked before documentType is read, so a config missing both reports
    // canNumber.
    if (!configuration.has("canNumber")) {
      throw CommonJsonError.DecodingError.errorMissingValueAtPath(
        valueName = "canNumber",
        pathComponents = pathComponents
      )
    }
    val documentType = deserializeDocumentType(configuration)
    val canNumber = configuration.getString("canNumber")
    return NfcMrtdCanConfig(
      documentType = documentType,
      canNumber = canNumber
    )
  }

  @Throws(CommonJsonError.DecodingError::class, JSONException::class)
  private fun deserializeMrtdDefaultConfiguration(
    configuration: JSONObject
  ): NfcMrtdDefaultConfig {
    pathComponents = listOf("configuration")
    // The three keys are checked in this order, so a config missing expiryDate and birthDate
    // reports only expiryDate.
    if (!configuration.has("documentNumber")) {
      throw CommonJsonError.DecodingError.errorMissingValueAtPath(
        valueName = "documentNumber",
        pathComponents = pathComponents
      )
    }
    if (!configuration.has("expiryDate")) {
      throw CommonJsonError.DecodingError.errorMissingValueAtPath(
        valueName = "expiryDate",
        pathComponents = pathComponents
      )
    }
    if (!configuration.has("birthDate")) {
      throw CommonJsonError.DecodingError.errorMissingValueAtPath(
        valueName = "birthDate",
        pathComponents = pathComponents
      )
    }
    // documentType is only parsed once all three required keys are known to be present.
    val documentType = deserializeDocumentType(configuration)
    val documentNumber = configuration.getString("documentNumber")
    // Both dates are parsed with DateFormat.SHORT; a value that doesn't parse is reported under
    // its own key, expiryDate or birthDate.
    val expiryDate = configuration.parseDate(
      key = "expiryDate",
      pathComponents = pathComponents
    )
    val birthDate = configuration.parseDate(
      key = "birthDate",
      pathComponents = pathComponents
    )
    return NfcMrtdDefaultConfig(
      documentType = documentType,
      documentNumber = documentNumber,
      dateOfBirth = birthDate,
      dateOfExpiry = expiryDate
    )
  }

  @Throws(CommonJsonError.DecodingError::class, JSONException::class)
  private fun deserializeIdlMrzConfiguration(
    configuration: JSONObject
  ): NfcIdlMrzConfig {
    // Only mrz is required here; this type reads no documentType.
    pathComponents = listOf("configuration")
    if (!configuration.has("mrz")) {
      throw CommonJsonError.DecodingError.errorMissingValueAtPath(
        valueName = "mrz",
        pathComponents = pathComponents
      )
    }
    val mrz = configuration.getString("mrz")
    return NfcIdlMrzConfig(mrz = mrz)
  }

  @Throws(CommonJsonError.DecodingError::class, JSONException::class)
  private fun deserializeDocumentType(
    configuration: JSONObject
  ): MrtdNfcDocumentType {
    pathComponents = listOf("configuration")
    if (!configuration.has("documentType")) {
      throw CommonJsonError.DecodingError.errorMissingValueAtPath(
        valueName = "documentType",
        pathComponents = pathComponents
      )
    }
    // The value must exactly match idCard, residencePermit or passport; anything else throws a
    // decoding error for documentType.
    return when (configuration.getString("documentType")) {
      "idCard" -> MrtdNfcDocumentType.ID_CARD
      "residencePermit" -> MrtdNfcDocumentType.RESIDENCE_PERMIT
      "passport" -> MrtdNfcDocumentType.PASSPORT
      else -> throw CommonJsonError.DecodingError.errorDecodingValueAtPath(
        valueName = "documentType",
        pathComponents = pathComponents
      )
    }
  }

  @Throws(CommonJsonError.DecodingError::class)
  private fun JSONObject.parseDate(key: String, pathComponents: List<String>): Date {
    return try {
      // Any failure here, including a JSONException from getString, becomes a decoding error for
      // this key, so callers never see the raw parse exception.
      DateFormat.SHORT.fromDateFormat(getString(key))
    } catch (e: Exception) {
      throw CommonJsonError.DecodingError.errorDecodingValueAtPath(
        valueName = key,
        pathComponents = pathComponents
      )
    }
  }
}
