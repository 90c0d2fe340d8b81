package com.welrora.orca.internal

import com.welrora.core.DocumentFileSide.BACK
import com.welrora.core.DocumentFileSide.FRONT
import com.welrora.core.DocumentType
import com.welrora.testing.bitmap
import com.welrora.vision.document.DocumentValidationError
import com.welrora.vision.internal.DocumentConfigInternal
import com.welrora.vision.internal.StandInCamera
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DocumentScanSessionTest {
    /**
     * StandInCamera is a shared singleton, so leftover frames or a video would leak between tests.
     */
    @Before
    fun setUp() = StandInCamera.clear()

    private fun scan() = runBlocking {
        DocumentScanSession(RuntimeEnvironment.getApplication(), DocumentConfigInternal(null), emptyList()).scan()
    }

    @Test
    fun withoutTypeTheMrzDecidesItAndItsSteps() {
        // The MRZ text rides on the second frame and marks the document as an ID card; three more
        // frames fill the remaining steps of the four-step front/back, flat/angled sequence.
        StandInCamera.queue(bitmap())
        StandInCamera.queue(bitmap(), "I<UTOD231458907<<<<<<<<<<<<<<<\n7408122F3404159UTO<<<<<<<<<<<2\nERIKSSON<<ANNA<MARIA<<<<<<<<<<")
        repeat(3) { StandInCamera.queue(bitmap()) }
        val result = scan().getOrThrow()
        assertEquals(DocumentType.ID_CARD, result.documentType)
        assertEquals(listOf(FRONT to false, BACK to false, FRONT to true, BACK to true), result.stepResults.map {
            it.metadata.fileSide to it.metadata.isAngled
        })

        // A single frame with no recognized text ends the scan before any MRZ is found.
        StandInCamera.queue(bitmap())
        val error = scan().exceptionOrNull() as DocumentProductError.Validation
        assertEquals(DocumentValidationError.MRZ_NOT_DETECTED, error.documentValidationError)
    }
}
