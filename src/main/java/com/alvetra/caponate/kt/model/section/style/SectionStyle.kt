package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import java.io.IOException

/**
 * The default text style of sections: three bytes, the font id, then the shading ids of the font
 * colour and of the bold font colour.
 */
class SectionStyle @Throws(IOException::class) constructor(binaryReader: BinaryReader) {
    /**
     * Three signed bytes are read in this order: font, then the font colour, then the bold colour.
     */
    val font: FontResource? = ResourceManager.getFontResource(binaryReader.readByte())
    /**
     * Shadings must be decoded before this style; an out-of-range byte, -1 included, gives null.
     */
    val fontColor: Shading? = ShadingManager.getShading(binaryReader.readByte())
    val fontBoldColor: Shading? = ShadingManager.getShading(binaryReader.readByte())
}
