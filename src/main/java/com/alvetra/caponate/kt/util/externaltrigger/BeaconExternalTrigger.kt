package com.alvetra.caponate.kt.util.externaltrigger

import com.alvetra.caponate.kt.model.BinaryReader

class BeaconExternalTrigger(binaryReader: BinaryReader) : ExternalTrigger(binaryReader) {
    
    /**
     * Fields stay null unless the "ref" attribute has exactly three parts.
     */
    var UUID: String? = null
    var major: String? = null
    var minor: String? = null
    var onEnter: String? = null
    var onExit: String? = null
    
    /**
     * The superclass constructor has read the name and attributes; property initializers run
     * after it, so the fields are filled from the attributes here.
     */
    init {
        decodeAttributes()
    }
    
    private fun decodeAttributes() {
        attributesMap["ref"]?.let { ref ->
            // "uuid;major;minor", trailing empty parts are ignored
            val splitRef = ref.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // "a;b;c;" gives three parts after trailing empties are dropped, but "a;b" leaves all
            // three fields null.
            if (splitRef.size == 3) {
                UUID = splitRef[0]
                major = splitRef[1]
                minor = splitRef[2]
            }
        }
        onEnter = attributesMap["onenter"]
        onExit = attributesMap["onexit"]
    }
}
