/*
 * Decodes a map place by resolving a collection-item reference against itemsMap for its position,
 * image and text. It then reads caller data and an Action from the same reader.
 */
package com.alvetra.caponate.kt.model.section.onlinemap

import com.google.android.gms.maps.model.LatLng
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.resource.ImageResource

class OnlineMapPlace(binaryReader: BinaryReader, itemsMap: Map<Int, MapCollectionItem>) {

    var latLng: LatLng? = null
    var imageResource: ImageResource? = null
    var text: String? = null
    var callerType: Byte = 0
    var callerParameter = ShortArray(2)
    var theAction: Action? = null

    init {
        decode(binaryReader, itemsMap)
    }

    fun decode(binaryReader: BinaryReader, itemsMap: Map<Int, MapCollectionItem>) {

        // The stored index is offset by one to match the itemsMap keys; for example, a stored 4
        // looks up key 5.
        val itemKey = (binaryReader.readShort() + 1).toShort()
        val item = itemsMap[itemKey.toInt()]

        if (item != null) {
            this.latLng = item.latLng
            this.imageResource = item.imageResource
            this.text = item.text
        } else {
            // An unknown key still yields a place at 0,0 with no image or text.
            this.latLng = LatLng(0.0, 0.0)
            this.imageResource = null
            this.text = null
        }

        this.callerType = binaryReader.readByte()
        // Only caller type 2 reads a short and a byte; other types read nothing here.
        if (this.callerType.toInt() == 2) {
            this.callerParameter[0] = binaryReader.readShort()
            this.callerParameter[1] = binaryReader.readByte().toShort()
        }

        this.theAction = Action(binaryReader)
        if (this.theAction!!.type === Action.Type.NOOP) {
            this.theAction = null
        }
    }
}
