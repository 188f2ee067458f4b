/*
 * Reads one image-map node: x and y shorts, then a caller byte that may pull in two more fields.
 */
package com.alvetra.caponate.kt.model.section.imagemap

import com.alvetra.caponate.kt.model.BinaryReader
import java.io.IOException

class ImageMapNode @Throws(IOException::class) constructor(binaryReader: BinaryReader) {
    var x: Short = 0
    var y: Short = 0

    val CALLER_DEFAULT = 1.toByte()
    val CALLER_SECTION = 2.toByte()

    init {
        decode(binaryReader)
    }

    @Throws(IOException::class)
    fun decode(binaryReader: BinaryReader) {
        x = binaryReader.readShort()
        y = binaryReader.readShort()
        // Above CALLER_DEFAULT (1) a short and a byte follow and are skipped, so a caller of 2
        // makes the node 8 bytes long and 0 or 1 makes it 5.
        if (binaryReader.readByte() > CALLER_DEFAULT) {
            binaryReader.readShort()
            binaryReader.readByte()
        }
    }
}
