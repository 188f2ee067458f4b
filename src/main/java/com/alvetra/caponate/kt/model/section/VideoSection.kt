/*
 * Decodes a video section: after Section reads its share of the stream, decode reads an action,
 * skips a short, then reads four single-byte layout fields in a fixed order.
 */
package com.alvetra.caponate.kt.model.section

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.resource.Resource
import java.io.IOException

class VideoSection( binaryReader: BinaryReader) : Section(binaryReader) {

   protected var halign_parent: Byte = 0
    protected var valign_parent: Byte = 0
    protected var per_w: Byte = 0
    protected var orientation: Byte = 0
    private var action: Action? = null
    private var resource: Resource? = null

    init {
        decode(binaryReader)
    }

    fun decode(binaryReader: BinaryReader) {
        try {
            action = Action(binaryReader)
            binaryReader.readShort()
            halign_parent = binaryReader.readByte()
            valign_parent = binaryReader.readByte()
            per_w = binaryReader.readByte()
            orientation = binaryReader.readByte()

        } catch (e: IOException) {
            // An IOException is only printed, so the section is still built, with any field after
            // the failure left at 0 or null.
            e.printStackTrace()
        }

    }
}
