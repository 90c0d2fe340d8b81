package com.welrora.core.mrz

/**
 * Reads the text that a recognizer found on a document (or that a chip's DG1 holds) as an MRZ.
 */
object MrzParser {
    /** The MRZ that [text] holds, or null when it holds none. */
    fun parse(text: String): MrzInfo? = TODO("Document scan job")
}
