// Stand-in for the NFC chip of a document: no chip is reachable here.
// It holds what a document's chip gives after access (its data groups as bytes, the face photo,
// the MRZ text of DG1, or a driving licence's basic info) and the security key that opens it.
// The host presents a chip to the phone; a read takes it. No chip presented means the user
// canceled the read.
package com.welrora.nfc

import android.graphics.Bitmap

class StandInNfcChip(
    val key: NfcScannerSecurityKey,
    val dataGroups: List<NfcDataGroup> = emptyList(),
    val photo: Bitmap? = null,
    val mrz: String? = null,
    val idlBasicInfo: IdlBasicInfo? = null
) {
    companion object {
        private var presented: StandInNfcChip? = null

        /** Holds [chip] to the phone for the next read, or takes the held one away when null. */
        @Synchronized
        fun present(chip: StandInNfcChip?) {
            presented = chip
        }

        /** The chip held to the phone, which this read takes; null when none is held. */
        @Synchronized
        internal fun take(): StandInNfcChip? = presented.also { presented = null }
    }
}
