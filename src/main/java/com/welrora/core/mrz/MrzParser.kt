package com.welrora.core.mrz

import com.welrora.core.Gender
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Reads the text that a recognizer found on a document (or that a chip's DG1 holds) as an MRZ.
 *
 * The layouts of ICAO 9303: TD3, two lines of 44 characters (passports, code starting with 'P');
 * TD2, two lines of 36, and TD1, three lines of 30 (ID cards and residence permits, code starting
 * with 'I', 'A', 'C' or 'R'). A driving licence has one line of 30 starting with 'D': 'D', its
 * configuration digit, the issuing country (2-4), the document number (5-14), further data
 * (15-28) and a check digit over the 29 characters before it.
 *
 * Blank lines and spaces around a line are ignored, and the MRZ may stand among other text. A
 * line of 72, 88 or 90 characters, as DG1 holds it, is read as its two or three lines.
 */
object MrzParser {

    private val mrzLine = Regex("[A-Z0-9<]+")
    private val checkWeights = intArrayOf(7, 3, 1)

    /** The MRZ that [text] holds, or null when it holds none. */
    fun parse(text: String): MrzInfo? {
        val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }.flatMap {
            when (it.length) {
                72, 88 -> it.chunked(it.length / 2)
                90 -> it.chunked(30)
                else -> listOf(it)
            }
        }
        for (start in lines.indices) {
            val rest = lines.subList(start, lines.size)
            (parseTwoLines(rest, 44, "P") ?: parseTwoLines(rest, 36, "IACR") ?: parseTd1(rest) ?: parseIdl(rest))
                ?.let { return it }
        }
        return null
    }

    /** TD3 ([length] 44) or TD2 ([length] 36): code, country and names; then number and dates. */
    private fun parseTwoLines(lines: List<String>, length: Int, codes: String): MrtdMrzInfo? {
        if (!lines.isMrz(2, length, codes)) return null
        val (first, second) = lines
        return mrtd(
            lines = lines.take(2),
            header = first.substring(0, 5),
            names = first.substring(5),
            number = second.substring(0, 9),
            numberCheck = second[9],
            optional = listOf(second.substring(28, if (length == 44) 42 else 35)),
            nationality = second.substring(10, 13),
            dates = second.substring(13, 28),
            composite = second.substring(0, 10) + second.substring(13, 20) + second.substring(21)
        )
    }

    /** TD1: code, country, number and optional data; dates and nationality; names. */
    private fun parseTd1(lines: List<String>): MrtdMrzInfo? {
        if (!lines.isMrz(3, 30, "IACR")) return null
        val (first, second, third) = lines
        return mrtd(
            lines = lines.take(3),
            header = first.substring(0, 5),
            names = third,
            number = first.substring(5, 14),
            numberCheck = first[14],
            optional = listOf(first.substring(15), second.substring(18, 29)),
            nationality = second.substring(15, 18),
            dates = second.substring(0, 15),
            composite = first.substring(5) + second.substring(0, 7) + second.substring(8, 15) + second.substring(18)
        )
    }

    private fun parseIdl(lines: List<String>): IdlMrzInfo? {
        if (!lines.isMrz(1, 30, "D")) return null
        val line = lines[0]
        val number = line.substring(5, 15).trim('<')
        return IdlMrzInfo(
            rawMrz = line,
            issuingCountry = line.substring(2, 5).trim('<'),
            documentNumber = number,
            validationErrors = listOfNotNull(
                IdlMrzInfoValidationError.INVALID_DOCUMENT_NUMBER.takeIf { number.isEmpty() || '<' in number },
                IdlMrzInfoValidationError.INVALID_CHECK_DIGIT.takeIf { !checks(line.substring(0, 29), line[29]) }
            )
        )
    }

    private fun List<String>.isMrz(count: Int, length: Int, codes: String): Boolean =
        size >= count && take(count).all { it.length == length && mrzLine.matches(it) } && this[0][0] in codes

    /**
     * [header] is the code and the issuing country, [dates] the birth date, its check digit, the
     * sex, the expiration date and its check digit, [composite] the composite check's characters
     * followed by its digit. On a TD1 or TD2, a number whose check digit is '<' goes on in the
     * first optional field, up to its check digit (ICAO 9303 for numbers longer than 9 characters).
     */
    private fun mrtd(
        lines: List<String>,
        header: String,
        names: String,
        number: String,
        numberCheck: Char,
        optional: List<String>,
        nationality: String,
        dates: String,
        composite: String
    ): MrtdMrzInfo {
        var fullNumber = number
        var fullNumberCheck = numberCheck
        val optionalData = optional.toMutableList()
        if (lines[0].length != 44 && numberCheck == '<' && optional[0][0] != '<') {
            val extension = optional[0].substringBefore('<')
            fullNumber = number + extension.dropLast(1)
            fullNumberCheck = extension.last()
            optionalData[0] = optional[0].substring(extension.length)
        }
        val birthDigits = dates.substring(0, 6)
        val birthDate = date(birthDigits, 2000)?.takeIf { !it.after(Date()) } ?: date(birthDigits, 1900)
        val expirationDate = date(dates.substring(8, 14), 2000)
        return MrtdMrzInfo(
            rawMrz = lines.joinToString("\n"),
            documentCode = header.substring(0, 2).trim('<'),
            issuingCountry = header.substring(2, 5).trim('<'),
            documentNumber = fullNumber.trim('<'),
            firstNames = names.substringAfter("<<", "").split('<').filter { it.isNotEmpty() },
            lastNames = names.substringBefore("<<").split('<').filter { it.isNotEmpty() },
            nationality = nationality.trim('<'),
            birthDate = birthDate ?: Date(0),
            expirationDate = expirationDate ?: Date(0),
            gender = when (dates[7]) {
                'M' -> Gender.MALE
                'F' -> Gender.FEMALE
                else -> Gender.UNKNOWN
            },
            optionalData = optionalData.map { it.trim('<') }.filter { it.isNotEmpty() }.joinToString(" "),
            validationErrors = listOfNotNull(
                MrtdMrzInfoValidationError.INVALID_DOCUMENT_NUMBER.takeIf { !checks(fullNumber, fullNumberCheck) },
                MrtdMrzInfoValidationError.INVALID_BIRTH_DATE.takeIf {
                    birthDate == null || !checks(birthDigits, dates[6])
                },
                MrtdMrzInfoValidationError.INVALID_EXPIRATION_DATE.takeIf {
                    expirationDate == null || !checks(dates.substring(8, 14), dates[14])
                },
                MrtdMrzInfoValidationError.INVALID_COMPOSITE.takeIf { !checks(composite.dropLast(1), composite.last()) }
            )
        )
    }

    /** Whether [check] is the 7-3-1 check digit of [field] ('<' is 0, A is 10 … Z is 35). */
    private fun checks(field: String, check: Char): Boolean {
        val sum = field.withIndex().sumOf { (index, char) ->
            val value = when (char) {
                in '0'..'9' -> char - '0'
                in 'A'..'Z' -> char - 'A' + 10
                else -> 0
            }
            value * checkWeights[index % 3]
        }
        return (if (check == '<') 0 else check - '0') == sum % 10
    }

    /** The UTC date of [yymmdd] in the century starting at [century], or null when it is none. */
    private fun date(yymmdd: String, century: Int): Date? {
        if (!yymmdd.all { it in '0'..'9' }) return null
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear()
            isLenient = false
            set(
                century + yymmdd.substring(0, 2).toInt(),
                yymmdd.substring(2, 4).toInt() - 1,
                yymmdd.substring(4).toInt()
            )
        }
        return try {
            calendar.time
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
