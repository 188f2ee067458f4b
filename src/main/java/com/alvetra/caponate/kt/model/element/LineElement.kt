/*
 * Reads a line element's font and line style from the binary stream, after the Element base
 * constructor has read its own part.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager

class LineElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : Element(binaryReader, parentInterface) {

    enum class Style(val value: Int) {
        NONE(0),
        SOLID(1),
        DASHED(2),
        DOTTED(3),
        SHADED(4);

        companion object {
            /**
             * Matches the stored code, e.g. 2 gives DASHED; any code outside 0 to 4 makes first
             * throw NoSuchElementException.
             */
            fun fromInt(value: Int) = Style.values().first { it.value == value }
        }
    }

    private var font: FontResource? = null
    private var style: Style? = null

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        // Only the short's low byte is kept as the font id.
        this.font = ResourceManager.getFontResource(reader.readShort().toByte())
        this.style = Style.fromInt(reader.readByte().toInt())
    }
}
