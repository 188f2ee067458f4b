/*
 * Stores one string, read from the reader after Resource's constructor runs, as a private url.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

class FeedResource(binaryReader: BinaryReader) : Resource(binaryReader) {

    private lateinit var url: String

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        url = reader.readString()
    }

}
