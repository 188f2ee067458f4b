/*
 * Holds a URL string that is read from the reader once the Resource constructor has run, or is
 * taken as given by the second constructor.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

class AudioResource : Resource {

    lateinit var url: String

    constructor(binaryReader: BinaryReader) : super(binaryReader) {
        decode(binaryReader)
    }

    constructor(url: String) : super(url) {
        this.url = url
    }

    private fun decode(reader: BinaryReader) {
        url = reader.readString()
    }

}
