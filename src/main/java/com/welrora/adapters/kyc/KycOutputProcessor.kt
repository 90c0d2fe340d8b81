/*
 * Turns a KYC result into either a JSON string or a thrown JSON error, working on the IO
 * dispatcher. handle sorts failures: a Canceled KycError becomes UserCanceled, any other KycError
 * becomes KycFailed, and any other exception becomes Unexpected with its text. A success goes to
 * handleKycInfo, which maps it with KycInfoModelMapperImpl and encodes the model with outputJson.
 */
package com.welrora.adapters.kyc

import android.content.Context
import com.welrora.adapters.serialization.outputJson
import com.welrora.kyc.KycInfo
import com.welrora.orca.kyc.Canceled
import com.welrora.orca.kyc.KycError
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.kyc.KycJsonError
import com.welrora.scanners.config.orca.kyc.model.KycInfoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

public class KycOutputProcessor(private val context: Context) {

  public suspend fun handle(orcaResult: Result<KycInfo>): String =
    withContext(Dispatchers.IO) {
      // The exception is checked first, so getOrThrow below only runs on a success and never
      // rethrows the original exception.
      val e = orcaResult.exceptionOrNull()
      if (e != null) {
        throw when (e) {
          is KycError -> when (e) {
            is Canceled -> CommonJsonError.UserCanceled
            else -> KycJsonError.KycFailed(e)
          }

          else -> CommonJsonError.Unexpected("KYC finished with error which is not KycError: $e")
        }
      } else {
        val kycResult = orcaResult.getOrThrow()
        handleKycInfo(kycResult)
      }
    }

  private suspend fun handleKycInfo(orcaResult: KycInfo): String =
    withContext(Dispatchers.IO) {
      try {
        val result = KycInfoModelMapperImpl(context).map(orcaResult)
        outputJson.encodeToString<KycInfoModel>(result)
      } catch (e: Exception) {
        // A mapping or encoding failure, such as an image that can't be written, is thrown as
        // ResultSerializationError, so the caller reports it as a failure.
        throw CommonJsonError.ResultSerializationError
      }
    }
}
