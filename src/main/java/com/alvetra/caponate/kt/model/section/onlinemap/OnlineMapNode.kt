/*
 * Decodes one map node: two floats give latitude then longitude, widened to a LatLng, followed by
 * a caller-type byte.
 */
package com.alvetra.caponate.kt.model.section.onlinemap

import com.google.android.gms.maps.model.LatLng
import com.alvetra.caponate.kt.model.BinaryReader

class OnlineMapNode(binaryReader: BinaryReader) {

    var latLng: LatLng? = null
    var callerType: Byte = 0
    var callerParameter: ShortArray = ShortArray(2)

    init {
        decode(binaryReader)
    }

    fun decode(binaryReader: BinaryReader) {

        val latitude = binaryReader.readFloat()
        val longitude = binaryReader.readFloat()

        latLng = LatLng(latitude.toDouble(), longitude.toDouble())

        // Only type 2 carries a short and then a byte, stored into callerParameter; other types
        // leave both entries at 0.
        if (binaryReader.readByte().toInt() == 2) {
            callerParameter[0] = binaryReader.readShort()
            callerParameter[1] = binaryReader.readByte().toShort()
        }
    }
}
