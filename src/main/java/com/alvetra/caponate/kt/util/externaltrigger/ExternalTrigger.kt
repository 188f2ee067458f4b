/*
 * Reads a trigger from the reader as a name, then a one-byte count and that many key/value string
 * pairs, during construction so subclass initializers can read the map.
 */
package com.alvetra.caponate.kt.util.externaltrigger

import com.alvetra.caponate.kt.model.BinaryReader

open class ExternalTrigger(binaryReader: BinaryReader) {
    var name: String? = null
    var attributesMap = mutableMapOf<String, String>()
    
    init {
        decode(binaryReader)
    }
    
    fun decode(binaryReader: BinaryReader) {
        
        name = binaryReader.readString()
        val numAttributes = binaryReader.readByte()
        
        // A fresh map each call, so decoding again drops earlier attributes; a repeated key keeps
        // its last value.
        attributesMap = HashMap()
        for (i in 0 until numAttributes) {
            val key = binaryReader.readString()
            val value = binaryReader.readString()
            attributesMap.put(key, value)
        }
    }

}
