/*
 * Adds one string, read after the base resource fields, as the zip's file name.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

class ZipResource(binaryReader: BinaryReader): Resource(binaryReader) {
    private lateinit var fileName: String

    init {
        decode(binaryReader)
    }

    fun decode(binaryReader: BinaryReader) {
        this.fileName = binaryReader.readString()
    }
}
