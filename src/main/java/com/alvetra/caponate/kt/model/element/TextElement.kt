/*
 * Decodes a text element's content source, refresh interval, font, text size and two colours from
 * the stream. For the font and both colours, -1 means the value is taken from the section's
 * default style, which leaves the field null when there is no default style. Other ids are looked
 * up in ResourceManager or ShadingManager. The reads must keep exactly the written order, as each
 * one advances the shared reader.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager

class TextElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : Element(binaryReader, parentInterface) {

    private var fontBoldColor: Shading? = null
    private var fontColor: Shading? = null
    private var fontResource: FontResource? = null
    private var src: SourceType? = null
    private var ref: String? = null
    private var refreshTime: Int = 0
    private var textSize: String? = null
    private var textGravity: Int = 0

    init {
        decode(binaryReader)
    }

    /**
     * Replaces the gravity; decode never sets it, so it stays 0 until this is called.
     */
    fun setTextGravity(textGravity: Int) {
        this.textGravity = textGravity
    }

    private fun decode(reader: BinaryReader) {

       src = SourceType.fromInt(reader.readByte().toInt())

       ref = reader.readString()
       refreshTime = reader.readInt()
       // One byte here is read and discarded to keep the reader aligned with the fields after it.
       reader.readByte()

       // The short is narrowed to a byte, as font ids are, so only its low 8 bits are compared
       // with -1 (e.g. 0x00FF and 0xFFFF both become -1).
       val fontId = reader.readShort().toByte();
       // -1 takes the section default font; any other id is looked up among the resources.
       if (fontId.toInt() == -1) {
           fontResource = Section.getSectionDefaultStyle()?.font
       } else {
           fontResource = ResourceManager.getFontResource(fontId)
       }

       textSize = reader.readString()

       val b = reader.readByte()
       if (b.toInt() != -1) {
           fontColor = ShadingManager.getShading(b)
       } else {
           fontColor = Section.getSectionDefaultStyle()?.fontColor
       }

       val c = reader.readByte()

       if (c.toInt() != -1) {
           fontBoldColor = ShadingManager.getShading(c)
       } else {
           fontBoldColor = Section.getSectionDefaultStyle()?.fontBoldColor
       }
    }

}
