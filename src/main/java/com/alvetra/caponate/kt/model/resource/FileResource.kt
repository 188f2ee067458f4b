/*
 * Stores one string, read from the reader after Resource's constructor runs, as a private file
 * name.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

class FileResource(binaryReader: BinaryReader) : Resource(binaryReader) {

    private lateinit var fileName: String

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        fileName = reader.readString()
    }

}
