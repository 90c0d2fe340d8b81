package com.welrora.adapters.kyc

import android.content.Context
import com.welrora.kyc.Document
import com.welrora.kyc.KycInfo
import com.welrora.kyc.Person
import com.welrora.scanners.config.orca.kyc.model.DocumentModel
import com.welrora.scanners.config.orca.kyc.model.KycInfoModel
import com.welrora.scanners.config.orca.kyc.model.PersonModel

class PersonModelMapperImpl {
    fun map(person: Person): PersonModel = TODO("KYC flow job")
}

class DocumentModelMapperImpl(private val context: Context) {
    fun map(document: Document): DocumentModel = TODO("KYC flow job")
}

class KycInfoModelMapperImpl(private val context: Context) {
    fun map(kycInfo: KycInfo): KycInfoModel = TODO("KYC flow job")
}
