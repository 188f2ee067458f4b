/*
 * Reads one byte from the reader and discards it, advancing the stream.
 */
package com.alvetra.caponate.kt.model.popup

import com.alvetra.caponate.kt.model.BinaryReader

object PopUpManager {

    fun decode(binaryReader: BinaryReader) {
        binaryReader.readByte()
    }
}
