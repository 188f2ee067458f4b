/*
 * Decodes the push server settings: a server URL string, then, only when that read gave a non-null
 * URL, a second string that is discarded.
 */
package com.alvetra.caponate.kt.manager

import com.alvetra.caponate.kt.model.BinaryReader
import java.io.IOException

object FirebaseManager {

    var enabled: Boolean = false

    var serverURL: String? = null
    var gpsUpdatedChecked : Boolean = false

    @Throws(IOException::class)
    fun decode(binaryReader: BinaryReader) {
        serverURL = binaryReader.readString()
        if (serverURL == null)
            return

        // auth mode, read but not used
        binaryReader.readString()
    }


}
